/*
 * Stand-in for the Facebook SDK's share content, which is not rebuilt: what is shared, as the extras
 * of the share screen's intent.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
	public final Bundle values = new Bundle();
}
