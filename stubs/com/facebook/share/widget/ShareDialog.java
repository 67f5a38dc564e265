/*
 * Stand-in for the Facebook SDK's share dialog, which is not rebuilt: show starts the share screen
 * for a result under request code 64207, whose answer the callback manager hands to the callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
	private static final int REQUEST_CODE = 64207;
	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback);
	}

	public void show(ShareContent content) {
		Log.i("ShareDialog", "show " + content.values);
		mActivity.startActivityForResult(new Intent("com.facebook.share").putExtras(content.values), REQUEST_CODE);
	}
}
