package com.iap.googleinapp.purchasefile;

import android.content.Context;

/**
 * Resends the deliveries that failed.
 */
public class LemonGamePurchaseLogManager {

	public static LemonGamePurchaseLogManager getInsatnce(Context context) {
		// Written by issue 6 (purchases).
		return new LemonGamePurchaseLogManager();
	}
}
