/*
 * Bridges game script calls and SDKManager in both directions. Static do methods post work to the
 * Android UI thread through SDKMgr.getContext() and call SDKManager. The SDKCallback methods post
 * to the Cocos2d-x GL thread, found through SDKManager.getContext(), and call a named Lua global
 * with one string. Both contexts must return the running Cocos2dxActivity.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenlaria.plane.sdkmgr.SDKMgr;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBridge implements SDKCallback{

	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		SDKManager.getInstance().onCreate(activity, savedInstanceState);
	}
	
	public static void onStart(Activity activity) {
		SDKManager.getInstance().onStart(activity);
	}
	
	public static void onResume(Activity activity) {
		SDKManager.getInstance().onResume(activity);
	}
	
	public static void onPause(Activity activity) {
		SDKManager.getInstance().onPause(activity);
	}
	
	public static void onStop(Activity activity) {
		SDKManager.getInstance().onStop(activity);
	}
	
	public static void onRestart(Activity activity) {
		SDKManager.getInstance().onRestart(activity);
	}
	
	public static void onDestroy(Activity activity) {
		SDKManager.getInstance().onDestroy(activity);
	}
	
	/**
	 * No-op; Airfight handles back presses itself.
	 */
	public static void onBackPressed(Activity activity) {
	}
	
	public static void onNewIntent(Activity activity, Intent intent) {
		SDKManager.getInstance().onNewIntent(activity, intent);
	}
	
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		SDKManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public static void doLogin() {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				// A fresh bridge is passed as the callback; the instance holds no state.
				SDKManager.getInstance().doLogin(new SDKBridge());
			}
		});
	}

	@Override
	public void onLoginCallback(final String data) {
		// Results may arrive on any thread, so Lua is only called from the GL thread.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.e("airfight",data);
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKLoginSuccessNew", data);
			}
		});		
	}
	@Override
    public void gotoRecharge(){
    	runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Lua always receives "1" here.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("gotoRecharge", "1");
			}
		});
    }
	
	public static void doLogout() {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().doLogout();
			}
		});
	}

	@Override
	public void onLogoutCallback() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.e("airfight", "on logout success");
				// Lua receives the fixed string "nodata" because the bridge call always passes one
				// string.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKLogoutSuccess", "nodata");
			}
		});
	}

	
	@Override
	public void onChangeAccountCallback(final String data) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKChangeAccountSuccessNew", data);
			}
		});		
	}
	
	public static void doNewbieGuide(final String jsonData) {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().doNewbieGuide(jsonData);
			}
		});
	}
	
	public static void doExitGame() {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().doExitGame();
			}
		});
	}
	
	@Override
	public void onExitGameCallback() {
		runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSdkExitGame", "exit");
			}
		});
	}
	
	public static void doSubmitData(final int dataType, final String jsonData) {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().doSubmitData(dataType, jsonData);
			}
		});
	}
	
	public static void doRealPay(final String playerId, final String playerName, final int playerLv, final float payAmount, final String outOrderNo, final String appleProductId) {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().doRealPay(playerId, playerName, playerLv, payAmount, outOrderNo, appleProductId);
			}
		});
	}
	
	public static void doPay(final String jsonData) {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().doPay(jsonData);
			}
		});
	}

	@Override
	public void onPayCallback() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKPayDone", "pay done");
			}
		});
	}
	
	public static void doShareApp(final String jsonData) {
		runOnUIThread(new Runnable() {

			@Override
			public void run() {
				SDKManager.getInstance().doShareApp(jsonData);
			}});
	}
	
	/**
	 * Runs synchronously on the caller's thread, unlike the posted methods.
	 */
	public static String getPackageData(String key) {
		return Utils.getPackageData(SDKManager.getContext(), key);
	}
	
	private static void runOnUIThread(Runnable run) {
		SDKMgr.getContext().runOnUiThread(run);
    }
	
	private static void runOnGLThread(Runnable run) {
		((Cocos2dxActivity) SDKManager.getContext()).runOnGLThread(run);
	}
	
	public static void clearWhenLeft() {
	}

	@Override
	public void doShareAppCallback(final String data) {
		runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doShareAppCallback", data);
			}
		});
	}
	
	/**
	 * Count and callback id pass through as strings, unchanged.
	 */
	public static void doCallBackWhenDiamondsIn(final String count, final String callBackId) {
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().doCallBackWhenDiamondsIn(count, callBackId);
			}
		});
	}
	
	/**
	 * Returns a fixed JSON config with platformId, platformUrl and orderUrl, or null if building
	 * it throws JSONException.
	 */
	public static String doInit(){
		String json = null;
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("platformId", "elink");
			jObj.put("platformUrl", "/action/elink/login");
			jObj.put("orderUrl", "/action/elink/createOrder");
			json = jObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public void doAppstoreConfirmToServer(final String json) {
		runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doAppstoreConfirmToServer", json);
			}
		});
	}
	
	public static void getRechargeInfo(){
		runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				SDKManager.getInstance().getRechargeInfo();
			}
		});
	}
	
	 @Override
    public void getRechargeInfoSuccess(final String jsonData) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("getRechargeInfoSuccess", jsonData);
            }
        });
    }
}
