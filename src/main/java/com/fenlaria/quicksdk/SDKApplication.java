/*
 * Forwards application-level events (attach, create, configuration change, terminate) to the
 * SDKManager singleton and lazily creates one Google Analytics tracker.
 */
package com.fenlaria.quicksdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class SDKApplication extends Application
{
    private Tracker mTracker;
    /**
     * Synchronized so that concurrent first calls still create and share a single tracker.
     */
    synchronized public Tracker getDefaultTracker()
    {
        if (mTracker == null)
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		SDKManager.getInstance().onAppCreate(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		SDKManager.getInstance().onAppTerminate(this);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called after super so the base context is already attached when SDKManager receives it.
		SDKManager.getInstance().onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKManager.getInstance().onAppConfigurationChanged(this, newConfig);
	}
	
}
