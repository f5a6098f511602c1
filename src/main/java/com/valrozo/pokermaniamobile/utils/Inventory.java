package com.valrozo.pokermaniamobile.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's details of the queried items, by SKU.
 */
public class Inventory {
	public final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
}
