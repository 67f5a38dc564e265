/*
 * Stand-in for Google Play in-app billing's purchase, which is not rebuilt: the stand-in store gives
 * each one its own order id and token.
 */
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Purchase {
	final String mSku;
	public final String mDeveloperPayload;
	private final String mOrderId = UUID.randomUUID().toString();
	private final String mToken = UUID.randomUUID().toString();

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	/**
	 * The receipt: order id, SKU, developer payload and token as JSON.
	 */
	public String myToString() {
		try {
			return new JSONObject().put("orderId", mOrderId).put("productId", mSku)
					.put("developerPayload", mDeveloperPayload).put("purchaseToken", mToken).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
