package com.quavoto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the preferences file TrineaAndroidCommon.
 */
public class UtiUtils {
	public static final String PREFERENCE_NAME = "TrineaAndroidCommon";

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.edit().putString(key, value).commit();
	}

	/** Returns null when the key was never stored. */
	public static String getString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}
}
