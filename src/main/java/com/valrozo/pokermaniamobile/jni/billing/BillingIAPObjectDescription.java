package com.valrozo.pokermaniamobile.jni.billing;

/**
 * Provides name, description and price
 * for an IAP content object presented in the
 * app
 */
public class BillingIAPObjectDescription
{
	String description; /* Localized description for the object */
	String name;
	String localizedPrice; /* Localized strings describing the cost of buying the object */
	/**
	 * Empty unless the store description has a non-empty third '-'-separated part.
	 */
	String optional_localizedOldPrice;
	/**
	 * Store SKU, passed back to start a purchase.
	 */
	String purchaseIdentifier;
}
