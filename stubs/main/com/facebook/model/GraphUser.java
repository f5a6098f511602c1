/* Stand-in for the Facebook SDK (a sign-in service): a Graph API user. */
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
