/*
 * Stand-in for Google Play in-app billing, which is not rebuilt: a small store kept in memory.
 * Setup succeeds. The store lists no product and owns nothing until a test's own call puts products
 * (SKU -> price) in listed or leaves a purchase owned (paid and not yet consumed) in owned. The
 * purchase screen is never shown: only a test's own RESULT_OK pays. Answers come on the main thread.
 * As with the real helper, a query, consumption or purchase flow started while another is pending
 * throws IllegalStateException.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static final Map<String, String> listed = new HashMap<String, String>();
	public static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mRequestCode;
	private String mSku;
	private String mPayload;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;
	private String mPending = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	private void start(String operation) {
		if (mPending != null) {
			throw new IllegalStateException("Cannot start " + operation + " while " + mPending + " is pending.");
		}
		mPending = operation;
	}

	/**
	 * Answers what the store owns and, with querySkuDetails, the details of moreSkus; a product that
	 * the store does not list is left out.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		start("inventory query");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPending = null;
				Inventory inv = new Inventory(owned);
				for (int i = 0; querySkuDetails && i < moreSkus.size(); i++) {
					String price = listed.get(moreSkus.get(i));
					if (price != null) {
						inv.mSkuDetails.put(moreSkus.get(i), new SkuDetails(price));
					}
				}
				listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
			}
		});
	}

	/**
	 * Succeeds for a purchase the store owns, which it then no longer owns; fails for any other.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		start("consumption");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPending = null;
				if (owned.get(purchase.mSku) == purchase) {
					owned.remove(purchase.mSku);
					listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.mSku));
				} else {
					listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.mSku));
				}
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		start("purchase flow");
		mRequestCode = requestCode;
		mSku = sku;
		mPayload = extraData;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent("billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	/**
	 * Answers the pending purchase flow of requestCode: RESULT_OK pays, and the store then owns the
	 * purchase; any other result leaves it unpaid. False for any other request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		mPending = null;
		if (resultCode == Activity.RESULT_OK) {
			Purchase purchase = new Purchase(mSku, mPayload);
			owned.put(mSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid"), null);
		}
		return true;
	}

	/**
	 * A disposed helper answers nothing more.
	 */
	public void dispose() {
		mPurchaseListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}
}
