package com.iap.tstore;

import android.content.Context;
import android.content.Intent;

import com.talsaren.android.TalsaRen;

/**
 * A One store purchase from the product list to delivery.
 */
public class TalsaRenPurchaseTstore {

	public static void LMTstore(Context ctx, String uid, String serverId, String roleId, TalsaRen.ITstoreListener listener) {
		// Written by issue 6 (purchases).
	}

	public static void onActivityResults(int requestCode, int resultCode, Intent data) {
		// Written by issue 6 (purchases).
	}
}
