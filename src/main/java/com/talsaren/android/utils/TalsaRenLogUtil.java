package com.talsaren.android.utils;

import android.util.Log;

/**
 * SDK log: every value is written as text at info level under the caller's tag.
 */
public class TalsaRenLogUtil {

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
