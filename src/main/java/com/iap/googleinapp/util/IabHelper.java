package com.iap.googleinapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

/**
 * Google Play in-app billing (API version 3): set-up, the purchase screen and its result, consume.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String ITEM_TYPE_INAPP = "inapp";

	String mPackageName;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx) {
		mPackageName = ctx.getPackageName();
	}

	/** The store's answer whether it sells in-app products to this app. */
	public int startSetup() {
		return InAppBillingService.isBillingSupported(3, mPackageName, ITEM_TYPE_INAPP);
	}

	/** Opens the store's purchase screen; its result reaches handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		Bundle buyIntentBundle = InAppBillingService.getBuyIntent(3, mPackageName, sku, ITEM_TYPE_INAPP, extraData);
		int response = buyIntentBundle.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(response, null);
			return;
		}
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		act.startActivityForResult((Intent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT), requestCode);
	}

	/** Takes the purchase screen's result: response code, purchase data and signature. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		Purchase purchase = null;
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
				: data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			try {
				purchase = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA),
						data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
			} catch (Exception e) {
				response = BILLING_RESPONSE_RESULT_ERROR;
			}
		} else if (response == BILLING_RESPONSE_RESULT_OK) {
			response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		}
		listener.onIabPurchaseFinished(response, purchase);
		return true;
	}

	/** Uses the purchase up so the product can be bought again. */
	public int consume(Purchase purchase) {
		return InAppBillingService.consumePurchase(3, mPackageName, purchase.getToken());
	}

	public void dispose() {
		mPurchaseListener = null;
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(int response, Purchase info);
	}
}
