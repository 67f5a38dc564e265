/*
 * Stand-in for the Facebook SDK's access token, which is not rebuilt: Facebook sign-in is not
 * rebuilt either, so no one is signed in.
 */
package com.facebook;

public class AccessToken {

	public static AccessToken getCurrentAccessToken() {
		return null;
	}
}
