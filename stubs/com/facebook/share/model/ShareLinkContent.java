/*
 * Stand-in for the Facebook SDK's link share, which is not rebuilt.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

	public static class Builder {
		private final ShareLinkContent mContent = new ShareLinkContent();

		public Builder setContentTitle(String title) {
			mContent.values.putString("title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			mContent.values.putString("description", description);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			mContent.values.putString("url", url.toString());
			return this;
		}

		public Builder setImageUrl(Uri url) {
			mContent.values.putString("image", url.toString());
			return this;
		}

		/**
		 * Returns the same instance on every call, unlike the SDK, which builds anew.
		 */
		public ShareLinkContent build() {
			return mContent;
		}
	}
}
