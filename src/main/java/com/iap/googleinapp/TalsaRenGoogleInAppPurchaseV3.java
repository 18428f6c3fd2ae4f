package com.iap.googleinapp;

import android.content.Context;

import com.iap.googleinapp.util.IabHelper;
import com.talsaren.android.TalsaRen;

/**
 * A Google Play purchase from the product list to delivery.
 */
public class TalsaRenGoogleInAppPurchaseV3 {
	public static IabHelper mHelper;

	public static void googleInAppPurchasev3(Context context, String serverId, String uid, String roleId,
			TalsaRen.IGoogleInAppPurchaseV3Listener listener) {
		// Written by issue 6 (purchases).
	}
}
