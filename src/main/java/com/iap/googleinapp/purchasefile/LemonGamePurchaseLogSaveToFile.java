package com.iap.googleinapp.purchasefile;

import android.content.Context;

/**
 * Keeps the deliveries that failed in app storage.
 */
public class LemonGamePurchaseLogSaveToFile {

	public static LemonGamePurchaseLogSaveToFile getInsatnce(Context context) {
		// Written by issue 6 (purchases).
		return new LemonGamePurchaseLogSaveToFile();
	}
}
