package com.fenlaria.quicksdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

	/**
	 * The value of the meta-data entry key of the manifest's application, or "" when there is none.
	 */
	public static String getPackageData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			if (value != null) {
				return value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
