/*
 * Stand-in for the Facebook SDK's shared photo, which is not rebuilt.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

public class SharePhoto {
	final Bundle values = new Bundle();

	public static class Builder {
		private final SharePhoto mPhoto = new SharePhoto();

		public Builder setBitmap(Bitmap bitmap) {
			mPhoto.values.putParcelable("bitmap", bitmap);
			return this;
		}

		public Builder setCaption(String caption) {
			mPhoto.values.putString("caption", caption);
			return this;
		}

		public SharePhoto build() {
			return mPhoto;
		}
	}
}
