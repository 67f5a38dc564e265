/*
 * Stand-in for Google Play in-app billing's product details, which is not rebuilt: the price the
 * stand-in store lists.
 */
package com.example.android.trivialdrivesample.util;

public class SkuDetails {
	private final String mPrice;

	SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}
