/*
 * Stand-in for the Facebook SDK's callback manager, which is not rebuilt: it hands an activity
 * result to the callback that the share dialog registered for its request code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	private final Map<Integer, FacebookCallback<Sharer.Result>> mCallbacks = new HashMap<Integer, FacebookCallback<Sharer.Result>>();

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
		mCallbacks.put(requestCode, callback);
	}

	/**
	 * A result whose data carries an "error" goes to onError, RESULT_OK to onSuccess, any other to
	 * onCancel. False when no callback is registered for requestCode.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookCallback<Sharer.Result> callback = mCallbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		if (data != null && data.hasExtra("error")) {
			callback.onError(new FacebookException(data.getStringExtra("error")));
		} else if (resultCode == Activity.RESULT_OK) {
			callback.onSuccess(new Sharer.Result());
		} else {
			callback.onCancel();
		}
		return true;
	}
}
