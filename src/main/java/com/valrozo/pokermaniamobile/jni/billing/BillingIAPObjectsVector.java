package com.valrozo.pokermaniamobile.jni.billing;

import java.util.ArrayList;

/**
 * Array of BillingIAPObjectDescription
 * returned by BillingJNI.getIAPObjects()
 */
public class BillingIAPObjectsVector 
{
	
	/**
	 * Filled in HashMap iteration order, which is not the SKU order.
	 */
	public ArrayList<BillingIAPObjectDescription> objects = new ArrayList<BillingIAPObjectDescription>();
	
}
