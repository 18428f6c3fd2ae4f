/*
 * Starts a Google Play in-app purchase and passes the later activity result to the purchase
 * helper. googles sets TalsaRen.googletype to 4 and shows a progress dialog. It then hands the
 * three strings and TalsaRen.googleplayv3Listener to TalsaRenGoogleInAppPurchaseV3. The host's
 * onActivityResult must call ongoogleResult.
 */
package com.iap.googleinapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

/**
 * 
 * InApp接入
 * **/

public class TalsaRenGooglePlayV3Activity {

	LinearLayout layout;
	private static final String TAG = "LemonGameGooglePlayV3Activity";

	static TalsaRenGooglePlayV3Activity ctx = null;
	static boolean bCreated = false; // 是否已经创建

	/**
	 * 
	 * 发起Google Play购买。
	 * **/

	public static void googles(Context context, String a, String b, String c) {
		TalsaRen.googletype = 4;
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
		TalsaRenGoogleInAppPurchaseV3.googleInAppPurchasev3(context, a, b, c,
				TalsaRen.googleplayv3Listener);
	}

	/**
	 * onActivityResult回调
	 * **/
	public static void ongoogleResult(int request, int respond, Intent data) {
		TalsaRenLogUtil.i(TAG, "执行onActivityResult方法");
		try {
			// When the purchase helper is not set, the result is ignored.
			if (TalsaRenGoogleInAppPurchaseV3.mHelper == null)
				return;
			// Both branches only log; handleActivityResult decides whether the result belonged to
			// the purchase flow.
			if (!TalsaRenGoogleInAppPurchaseV3.mHelper.handleActivityResult(
					request, respond, data)) {

				TalsaRenLogUtil.i(TAG, "onActivityResult1");
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
				TalsaRenLogUtil.i(TAG, "onActivityResult2");

			}

		} catch (Exception e) {
			// Exceptions are logged and passed to TalsaRenExceptionUtil, not thrown to the caller.
			if (ctx != null) {
				TalsaRenLogUtil.i(TAG,
						"TalsaRenGooglePlayV3Activity.this.finish");
			}
			TalsaRenLogUtil.i(TAG, "onActivityResult3");
			TalsaRenExceptionUtil.handle(e);
		}
	}
}
