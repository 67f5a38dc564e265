/*
 * Stand-in for the Facebook SDK's Graph API request, which is not rebuilt: there is no Graph API
 * server, so executing a request writes it to the log (tag "GraphRequest") and sends nothing.
 */
package com.facebook;

import android.util.Log;

import org.json.JSONObject;

public class GraphRequest {
	private final AccessToken mToken;
	private final String mPath;

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private GraphRequest(AccessToken token, String path) {
		mToken = token;
		mPath = path;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me");
	}

	public void executeAsync() {
		Log.i("GraphRequest", "executeAsync " + mPath + " token " + mToken);
	}
}
