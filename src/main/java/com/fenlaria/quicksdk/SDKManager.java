/*
 * Acts as a single shared bridge between the game and several third-party SDKs: Facebook sharing
 * and event logging, Chartboost, Flurry, Google Analytics, MobileAppTracker, and Google Play
 * in-app billing through IabHelper. The host activity must call onCreate first, which stores the
 * activity, opens the "recharge" preferences and runs init; the other lifecycle hooks then forward
 * to the SDKs and rely on the trackers that init set. Results go back to the game through
 * mCallback. Purchases flow from doRealPay to an inventory query, then either consumption of an
 * owned item or a purchase flow followed by consumption, and finally a receipt report to the
 * server. A receipt saved in preferences before consumption is resent by init on the next start.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager{
	/**
	 * Created lazily on the first getInstance call and never reset in this class; getContext
	 * yields null before that call.
	 */
	private static SDKManager sManager = null;
	/**
	 * Set only by onCreate; every SDK call here that needs a Context or Activity reads it, so most
	 * methods need onCreate to have run first.
	 */
	private Activity mContext = null;
	
	/**
	 * Receives every result sent back to the game: share states, recharge info and receipts for
	 * server confirmation; doLogin replaces it.
	 */
	private SDKCallback mCallback = new SDKBridge();
	
    /**
     * Passed to launchPurchaseFlow; onActivityResult only logs it and then hands every result to
     * iabHelper anyway.
     */
    static final int RC_REQUEST = 42001;
	private AppEventsLogger logger;
	
	private Tracker mTracker;
	private MobileAppTracker mobileAppTracker;
	/**
	 * Shared by the purchase and consume listeners; each takes a fresh editor before writing.
	 */
	SharedPreferences.Editor edit;
	
	private boolean iap_is_ok; 
	
	/**
	 * The check and the assignment are not synchronized; the same instance is returned on every
	 * later call.
	 */
	public static SDKManager getInstance(){
		if (sManager == null) {
			sManager = new SDKManager();
		}
		return sManager;
	}
	
	public static Activity getContext(){
		return sManager == null ? null : sManager.mContext;
	}
	
	// App生命周期回调函数
	public void onAppCreate(Application application){
	}
	
	public void onAppTerminate(Application application){
	}
	
	public void onAppAttachBaseContext(SDKApplication application,Context base){
	}
	
	public void onAppConfigurationChanged(SDKApplication application,Configuration newConfig){
	
	}
	
	// Activity生命周期回调函数
	public void onCreate(Activity activity, Bundle savedInstanceState){
		// The activity must be stored before the preference lookup and init, because both read
		// mContext.
		mContext = activity;
		
		// The pending receipt and its order id are kept in this file; init reads them back before
		// any new purchase runs.
		sharedPreferences = mContext.getSharedPreferences("recharge", Context.MODE_PRIVATE);
		init();
	}

	public void onStart(Activity activity){
		Chartboost.onStart(activity);
		FlurryAgent.onStartSession(activity);
		
	}
	
	public void onResume(Activity activity){
		Chartboost.onResume(activity);
		// mTracker and mobileAppTracker are assigned in init, so onResume relies on onCreate
		// having already run for this manager.
		AppEventsLogger.activateApp(mContext);
		
		mTracker.setScreenName("mainActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		mobileAppTracker.setReferralSources(mContext);
		mobileAppTracker.measureSession();
	}
	
	public void onPause(Activity activity){
		AppEventsLogger.deactivateApp(activity);
		Chartboost.onPause(activity);
	}
	
	public void onStop(Activity activity){
		Chartboost.onStop(activity);
		FlurryAgent.onEndSession(activity);
	}
	
	public void onRestart(Activity activity){

	}
	
	public void onDestroy(Activity activity){
		Chartboost.onDestroy(activity);
		if (iabHelper != null)
			iabHelper.dispose();
		// A later onCreate runs init again, and init builds a fresh helper.
		iabHelper = null;
		
	}
	
	public void onNewIntent(Activity activity,Intent intent){
	}
	
	// onActivityResult activity 回调函数
	public void onActivityResult(Activity activity,int requestCode,int resultCode,Intent data){
		// Results with this request code go to the Facebook callback manager, which passes them to
		// the share callback registered in init.
		if (requestCode == 64207) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}else if (requestCode == RC_REQUEST){
			Log.e(TAG, "RC_REQUEST");
		}
		// Pass on the activity result to the helper for handling
	    if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
	    	Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }
	}
	
	// SDK相关接口(预留接口，不同渠道SDK需要的方法不同，有些不需要往下看)
	String orderId = null;
    /**
     * SKU chosen by the latest doRealPay; the purchase flow buys it, and doCallBackWhenDiamondsIn
     * reports it as the Facebook content id.
     */
    String rechargeId = null;
	/**
	 * Called from onCreate. Later steps depend on earlier ones: the share callback needs
	 * callbackManager, and the receipt resend at the end needs sharedPreferences, which onCreate
	 * opens before calling here.
	 */
	public  void init(){
		// facebook
		FacebookSdk.sdkInitialize(mContext.getApplicationContext()); 
		logger = AppEventsLogger.newLogger(mContext);

		// chartboost
		Chartboost.startWithAppId(mContext, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(mContext);
		
 		// FACEBOOK 分享
 		shareDialog = new ShareDialog(mContext);
 		callbackManager = CallbackManager.Factory.create();
 		// The three outcomes become share states 0 for success, 1 for error and 2 for cancel,
 		// which doShareAppCallback sends to the game.
 		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.e(TAG, result.toString());
				doShareAppCallback(0);
			}
			
			@Override
			public void onError(FacebookException error) {
				Log.e(TAG, error.getMessage());
				doShareAppCallback(1);
				
			}
			
			@Override
			public void onCancel() {
				Log.e(TAG, "onCancel");
				doShareAppCallback(2);
				
			}
		});
		
        String base64EncodedPublicKey = "YOUR_LICENSE_PUBLIC_KEY";
        // Create the helper, passing it our context and the public key to verify signatures with
        iabHelper = new IabHelper(mContext, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);
        // iap_is_ok becomes true only after setup succeeds; doRealPay and getRechargeInfo check
        // it. The startup query sets the same busy flag they check.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()){
					iap_is_ok = true;
					Log.d(TAG, "Setup successful. Querying inventory.");
		        	isQueryInventoryAsync = true;
		            iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
						
						@Override
						public void onQueryInventoryFinished(IabResult result, Inventory inv) {
								isQueryInventoryAsync = false;
								// Only the first owned SKU in this order is consumed per query;
								// any other owned item stays owned until a later query finds it.
								if (!result.isFailure()) {
						        	// consume any purchase still owned
						        	if (inv.hasPurchase(DIAMONDS_100)){
						        		Log.d(TAG, "We have gas. Consuming it.");
						            	isConsumeAsync = true;
						                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_100), mConsumeFinishedListener);
						        	}else if (inv.hasPurchase(DIAMONDS_300)){
						        		isConsumeAsync = true;
						                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_300), mConsumeFinishedListener);
						        	}else if (inv.hasPurchase(DIAMONDS_980)){
						        		isConsumeAsync = true;
						                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_980), mConsumeFinishedListener);
						        	}else if (inv.hasPurchase(DIAMONDS_1980)){
						        		isConsumeAsync = true;
						                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_1980), mConsumeFinishedListener);
						        	}else if (inv.hasPurchase(DIAMONDS_3280)){
						        		isConsumeAsync = true;
						                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_3280), mConsumeFinishedListener);
						        	}else if (inv.hasPurchase(DIAMONDS_6480)){
						        		isConsumeAsync = true;
						                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_6480), mConsumeFinishedListener);
						        	}
						        }
							}
		        });
				}
			}
		});
        
        
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(mContext, "YOUR_FLURRY_API_KEY");

		// The cast requires the app's Application class to be SDKApplication; otherwise a
		// ClassCastException ends init here, before MobileAppTracker starts.
		SDKApplication application = (SDKApplication) mContext.getApplication();
		mTracker = application.getDefaultTracker();
		mobileAppTracker = MobileAppTracker.init(mContext.getApplicationContext(), "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY"); 
		// resend a receipt that was stored but not yet confirmed
		try {
			// The purchase listener writes these two keys together. The receipt is resent only
			// when both exist, using the same callback and URL as the consume listener.
			String receiptdata = sharedPreferences.getString("receiptdata", null);
			// This local shadows the orderId field, which stays unchanged.
			String orderId = sharedPreferences.getString("orderId", null);
			if (receiptdata != null && orderId != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("receiptdata", receiptdata);
				jsonObject.put("orderId", orderId);
				jsonObject.put("rechargeUrl", "/action/elink/rechargeNotify");
				mCallback.doAppstoreConfirmToServer(jsonObject.toString());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 释放资源
	public  void release(){
	}
	
	// 登录
	public  void doLogin(SDKCallback callback){
		// Only swaps the result target; listeners read mCallback when they fire, so results from
		// requests already in flight also reach the new object.
		mCallback = callback;
		
	}

	// 注销
	public  void doLogout(){

	}
	
	// 退出游戏
	public  void doExitGame(){

	}
	
	
	/**
	 * Only type 1 does anything: it fires a Graph "me" request whose result is ignored and logs
	 * login_server to Facebook. It then parses json for the role and server fields used by Flurry
	 * and Google Analytics. A missing key throws JSONException, which skips those two events but
	 * not the Facebook one already logged.
	 */
	public  void doSubmitData(int type, String json){
		switch (type) {
		case 1:{
			
			//facebook 
			GraphRequest request = GraphRequest.newMeRequest(
					AccessToken.getCurrentAccessToken(),
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject object, GraphResponse response) {
						}
					});
			request.executeAsync();
			
			logger.logEvent("login_server");
			
			// flurry
			Map<String, String> eventParams = new HashMap<String, String>();

			try {
				JSONObject job = new JSONObject(json);
				eventParams.put("roleName", job.getString("role_name"));
				eventParams.put("roleLevel", job.getString("role_level"));
				eventParams.put("zoneId", job.getString("server_id"));
				eventParams.put("zoneName", job.getString("server_name"));
				
				FlurryAgent.logEvent("login_server", eventParams);
				
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("login_server").build());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		default:
			break;
		}
	}


	/**
	 * The sData value itself becomes the Facebook event name, e.g. {"sData":"step3"} logs an event
	 * named step3; a missing sData key ends in the catch with nothing logged.
	 */
	public void doNewbieGuide(String jsonString){
		try {
			Log.e("新手引导统计", jsonString);
			JSONObject job = new JSONObject(jsonString);
			Bundle bundle = new Bundle();
			bundle.putString("novice_guide", job.getString("sData"));
			logger.logEvent(job.getString("sData"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the price to a SKU by exact float comparison, e.g. 5.99f selects DIAMONDS_300; any
	 * other amount returns with no toast and no callback. order is sent with the purchase as its
	 * developer payload, and later goes to the server as orderId.
	 */
	public  void doRealPay(String account, String server, int type, float money, String data, String order){
		this.mOrder = order;
		if(money==1.99f){
			rechargeId = DIAMONDS_100;
		}else if(money==5.99f){
			rechargeId = DIAMONDS_300;
		}else if(money==16.99f){
			rechargeId = DIAMONDS_980;
		}else if(money==33.99f){
			rechargeId = DIAMONDS_1980;
		}else if(money==54.99f){
			rechargeId = DIAMONDS_3280;
		}else if(money==99.99f){
			rechargeId = DIAMONDS_6480;
		}else {
			return;
		}
	    if (iap_is_ok) {
	    	Log.e("iap_is_ok", rechargeId);
	    	
			// While a query or consumption is pending, no new query starts; the user sees a toast
			// and must call again later.
			if (isQueryInventoryAsync || isConsumeAsync){
				Toast.makeText(mContext, "Is the communication, please wait.", Toast.LENGTH_SHORT).show();
			}else {
				// Set before the async call; mGotInventoryListener clears it as its first step.
				isQueryInventoryAsync = true;
				iabHelper.queryInventoryAsync(mGotInventoryListener);
			}
	    } else {
			Toast.makeText(mContext,"Binding google service failure",Toast.LENGTH_SHORT).show();
		}
	}
	


	public  void doPay(String json){

	}

	private void onPayCallback(){
		mCallback.onPayCallback();
	}

	
	
	/**
	 * An empty sLink selects a photo share from a bundled file, and a non-empty one selects a link
	 * share. All four keys must be present, even if empty, or getString throws and no dialog is
	 * shown.
	 */
	public  void doShareApp(String json){
		
		try {
			JSONObject job = new JSONObject(json);
			String sImgPath = job.getString("sImgPath");
			String sContent = job.getString("sContent");
			String sLink = job.getString("sLink");
			String sTitle = job.getString("sTitle");

			if (sLink.length() == 0) { // 情况1：分享图片
				// With neither a link nor an image, nothing is shown and no share callback fires.
				if (sImgPath.length() > 0) {
					// Read as a class-path resource, so sImgPath is relative, e.g. "share.png"
					// loads /assets/res/share.png.
					InputStream imageStream = this.getClass().getResourceAsStream("/assets/res/" + sImgPath);
					Bitmap bm = BitmapFactory.decodeStream(imageStream);
					if (imageStream != null) {
						try {
							imageStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					SharePhoto.Builder builder = new SharePhoto.Builder();
					builder.setBitmap(bm);
					if (sContent.length() > 0) {
						builder.setCaption(sContent);
					}
					SharePhoto photo = builder.build();
					SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
					
					shareDialog.show(content);
				}
			} else { // 情况2：分享文字， 图文混合
				ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
				if (sTitle.length() > 0) {
					builder.setContentTitle(sTitle);
				}
				if (sContent.length() > 0) {
					builder.setContentDescription(sContent);
				}
				if (sLink.length() > 0) {
					builder.setContentUrl(Uri.parse(sLink));
				}
				if (sImgPath.length() > 0) {
					// Here sImgPath is parsed as a URL, unlike the photo branch where it names a
					// bundled file.
					builder.setImageUrl(Uri.parse(sImgPath));
				}
				ShareLinkContent content = builder.build();
				
				shareDialog.show(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The state is sent as a string, e.g. 2 becomes {"state":"2"}.
	 */
	private void doShareAppCallback(int state){
		try {
			JSONObject job = new JSONObject();
			job.put("state", state + "");
			mCallback.doShareAppCallback(job.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * money must parse as a float for the Facebook purchase event, e.g. "1.99". A non-numeric
	 * string throws NumberFormatException after the Flurry and Analytics events have already been
	 * sent. The content id is the SKU from the latest doRealPay.
	 */
	public  void doCallBackWhenDiamondsIn(String money, String diamond){
		// flurry
	   Map<String, String> eventParams = new HashMap<String, String>();
	   eventParams.put("money", money);
	   eventParams.put("diamond", diamond);
	   
	   FlurryAgent.logEvent("user_recharge", eventParams);
	   mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("user_recharge").build());
	   
	   //facebook
	    Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "USD");
        parameters.putString("fb_content_type", "product");
        parameters.putString("fb_content_id", rechargeId);

	    logger.logEvent("fb_mobile_purchase",
        Float.parseFloat(money),
        parameters);
	  }

	// Callbacks
	private ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	
	
	private static String jsonString(String jsonString) {
		char[] temp = jsonString.toCharArray();
		int n = temp.length;
		// replace quotes inside string values with a typographic quote
		for (int i = 0; i < n; i++) {
			if (temp[i] == ':' && temp[i + 1] == '"') {
				for (int j = i + 2; j < n; j++) {
					if (temp[j] == '"') {
						if (temp[j + 1] == ',' || temp[j + 1] == '}') {
							break;
						} else {
							temp[j] = '\u201d';
						}
					}
				}
			}
		}
		return new String(temp);
	}
	
	
	/**
	 * Opened in onCreate; it holds at most one pending receipt with its order id.
	 */
	SharedPreferences sharedPreferences;
	String mOrder;
	public IabHelper iabHelper;
	/**
	 * Busy flags shared by the startup query, doRealPay, getRechargeInfo and both listeners. Each
	 * flag is set before an async billing call and cleared when the matching listener runs.
	 */
	boolean isQueryInventoryAsync = false;
	boolean isConsumeAsync = false;
    /**
     * Store product ids; doRealPay picks one by price, and both inventory listeners check them in
     * this declared order.
     */
    String DIAMONDS_100 = "com.elinkent.airforcefury.hardcurrency_xsmall";
    String DIAMONDS_300 = "com.elinkent.airforcefury.hardcurrency_small";
    String DIAMONDS_980 = "com.elinkent.airforcefury.hardcurrency_medium";
    String DIAMONDS_1980 = "com.elinkent.airforcefury.hardcurrency_large";
    String DIAMONDS_3280 = "com.elinkent.airforcefury.hardcurrency_xlarge";
    String DIAMONDS_6480 = "com.elinkent.airforcefury.hardcurrency_xxlarge";
    /**
     * Built after the SKU fields because instance fields are initialized in textual order;
     * declaring it earlier would fill it with nulls.
     */
    List<String> skuList = Arrays.asList(DIAMONDS_100,DIAMONDS_300,DIAMONDS_980,DIAMONDS_1980,DIAMONDS_3280,DIAMONDS_6480);

    /** Listeners   监听器*/

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.d(TAG, "Query inventory finished.");
			// Cleared before the failure check, so a failed query does not leave doRealPay
			// blocked.
			isQueryInventoryAsync = false;

			// Is it a failure?
			if (result.isFailure()) {
				// A failed query ends the pay attempt without telling the user or the game.
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			
			// consume an owned purchase first, otherwise start buying the selected item
        	if (inv.hasPurchase(DIAMONDS_100)){
        		Log.d(TAG, "We have gas. Consuming it.");
            	isConsumeAsync = true;
                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_100), mConsumeFinishedListener);
        	}else if (inv.hasPurchase(DIAMONDS_300)){
        		isConsumeAsync = true;
                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_300), mConsumeFinishedListener);
        	}else if (inv.hasPurchase(DIAMONDS_980)){
        		isConsumeAsync = true;
                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_980), mConsumeFinishedListener);
        	}else if (inv.hasPurchase(DIAMONDS_1980)){
        		isConsumeAsync = true;
                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_1980), mConsumeFinishedListener);
        	}else if (inv.hasPurchase(DIAMONDS_3280)){
        		isConsumeAsync = true;
                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_3280), mConsumeFinishedListener);
        	}else if (inv.hasPurchase(DIAMONDS_6480)){
        		isConsumeAsync = true;
                iabHelper.consumeAsync(inv.getPurchase(DIAMONDS_6480), mConsumeFinishedListener);
        	}
        	else {
        		// The purchase starts only when no diamond SKU is owned. A doRealPay that finds a
        		// leftover item just consumes it, and buying rechargeId takes another doRealPay.
        		// mOrder goes in as the developer payload and returns as mDeveloperPayload.
        		iabHelper.launchPurchaseFlow(mContext, rechargeId, RC_REQUEST,
        		        new IabHelper.OnIabPurchaseFinishedListener() {
        		        @Override
        		        public void onIabPurchaseFinished(IabResult result, Purchase info) {
        	        		if(!result.isFailure()){
        	        			// The receipt is saved before consumption, so init can resend it
        	        			// if the app stops before the consume listener reports it.
        	        			edit = sharedPreferences.edit();
        	        			edit.putString("receiptdata", info.myToString());
        	        			edit.putString("orderId", info.mDeveloperPayload);
        	        			edit.commit();

        	        			isConsumeAsync = true;
        	        			iabHelper.consumeAsync(info, mConsumeFinishedListener);
        	        		}
        				}
        			}, mOrder);
        	}
		}

	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			// Cleared before the result is checked, so a failed consumption also unblocks
			// doRealPay and getRechargeInfo.
			isConsumeAsync = false;
            if (result.isSuccess()) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject();
					jsonObject.put("receiptdata", purchase.myToString());
					jsonObject.put("orderId", purchase.mDeveloperPayload);
					jsonObject.put("rechargeUrl", "/action/elink/rechargeNotify");
					mCallback.doAppstoreConfirmToServer(jsonObject.toString());


					// drop the stored receipt once it has been sent
					edit = sharedPreferences.edit();
					// The file is cleared only when the stored receipt matches this purchase, so
					// consuming an older leftover item keeps a newer pending receipt. clear also
					// removes orderId.
					String storedReceipt = sharedPreferences.getString("receiptdata", null);
					if(purchase.myToString().equals(storedReceipt)){
						edit.clear();
					}
					edit.commit();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
            }

            else {
            	// On failure nothing is sent to the server, and any stored receipt stays for init
            	// to resend.
            	Toast.makeText(mContext, "Error while consuming: " + result, Toast.LENGTH_SHORT).show();
            }
		}
	};

	
	public void getRechargeInfo(){
		if (iap_is_ok){
			// While an inventory query or a consumption is pending, no second query is started
			// and the empty object "{}" is sent, as for a failed query.
			if (isQueryInventoryAsync || isConsumeAsync){
				mCallback.getRechargeInfoSuccess(new JSONObject().toString());
				return;
			}
			isQueryInventoryAsync = true;
			// The true argument requests product details for each SKU in skuList; the listener
			// reads its prices from those details.
			iabHelper.queryInventoryAsync(true,skuList,
		            new IabHelper.QueryInventoryFinishedListener() {
		                // Fields of the anonymous listener, rebuilt on each callback rather than
		                // shared between queries.
		                JSONObject js;
						JSONObject jsonObject;
		                @Override
		                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		                	isQueryInventoryAsync = false;
		                	jsonObject = new JSONObject();
		                    if (result.isFailure()) {
		                    	mCallback.getRechargeInfoSuccess(jsonObject.toString());
		                        Log.v(TAG," - FAILED TO GET IAP ITEMS FROM GOOGLE PLAY - ");
		                    } else {
		                        Log.v(TAG," - RETRIEVED PRODUCTS -");
		                        // Keys are "1" to "6" in skuList order, each holding rechid and
		                        // price; a product the store did not return is left out. The failure
		                        // branch above reports an empty object "{}".
		                        for(int i = 0; i < skuList.size(); i ++){
		                        	if (inv.getSkuDetails(skuList.get(i)) == null) {
		                        		continue;
		                        	}
		                        	try {
										js = new JSONObject();
		                        		js.put("rechid", skuList.get(i));
		                        		// getPrice returns the price string as the store formats
		                        		// it, not a number.
		                        		js.put("price", inv.getSkuDetails(skuList.get(i)).getPrice());
		                        		jsonObject.put((i + 1) + "", js);
		                        	} catch (JSONException e) {
										e.printStackTrace();
									}
			                        Log.v(TAG,"Product :" + skuList.get(i) + "  Price: " +inv.getSkuDetails(skuList.get(i)).getPrice());
								}
		                        mCallback.getRechargeInfoSuccess(jsonObject.toString());
		                    }
		                }
		            }
		        );
		}else {
			Toast.makeText(mContext,"Binding google service failure",Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Both are created in init; doShareApp shows the dialog, and onActivityResult passes results
	 * to the manager.
	 */
	ShareDialog shareDialog;
	CallbackManager callbackManager;
	/**
	 * Log tag shared by the billing and share log lines in this class.
	 */
	String TAG = "55";
}
