package com.talsaren.android.utils;

import android.util.Log;

/**
 * Caught exceptions are logged with their stack trace and go no further.
 */
public class TalsaRenExceptionUtil {

	public static void handle(Throwable e) {
		Log.e("TalsaRenException", String.valueOf(e.getMessage()), e);
	}
}
