/*
 * Keeps one SDKMgr, created on first getInstance call, and the Activity passed to onCreate, which
 * static getContext returns; onResume and onPause do nothing.
 */
package com.fenlaria.plane.sdkmgr;

import android.app.Activity;

public class SDKMgr {
	private static SDKMgr sMgr = null;
	private Activity mActivity = null;

	public static SDKMgr getInstance() {
		if (sMgr == null) {
			sMgr = new SDKMgr();
		}
		return sMgr;
	}

	/**
	 * The game activity, or null until onCreate.
	 */
	public static Activity getContext() {
		return sMgr == null ? null : sMgr.mActivity;
	}

	public void onCreate(Activity activity) {
		mActivity = activity;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
