/*
 * Stand-in for Google Play in-app billing's inventory, which is not rebuilt: what the stand-in store
 * owned when it was asked, and the details of the products asked for.
 */
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases;
	final Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();

	Inventory(Map<String, Purchase> owned) {
		mPurchases = new HashMap<String, Purchase>(owned);
	}

	public boolean hasPurchase(String sku) {
		return mPurchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}
}
