/*
 * Stand-in for the Facebook SDK's photo share, which is not rebuilt.
 */
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {

	public static class Builder {
		private final SharePhotoContent mContent = new SharePhotoContent();

		public Builder addPhoto(SharePhoto photo) {
			mContent.values.putAll(photo.values);
			return this;
		}

		public SharePhotoContent build() {
			return mContent;
		}
	}
}
