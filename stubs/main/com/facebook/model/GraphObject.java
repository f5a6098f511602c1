/* Stand-in for the Facebook SDK (a sign-in service): a Graph API object. */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
