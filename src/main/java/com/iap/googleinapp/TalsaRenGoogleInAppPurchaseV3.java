package com.iap.googleinapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iap.TalsaRenADPurchase;
import com.iap.TalsaRenProductOptions;
import com.iap.googleinapp.googleverify.TalsaRenGooglePurchaseVerify;
import com.iap.googleinapp.util.IabHelper;
import com.iap.googleinapp.util.Purchase;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenResponse;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * A Google Play purchase from the product list to delivery: the chosen product is bought with a
 * developer payload that carries the order (uid|serverId|roleId), consumed, verified, delivered and
 * tracked. A delivery the server never answered is saved for check_lose_order.
 */
public class TalsaRenGoogleInAppPurchaseV3 {
	private static String TAG = "TalsaRenGoogleInAppPurchaseV3";
	static final int RC_REQUEST = 10001;
	public static IabHelper mHelper;

	public static void googleInAppPurchasev3(final Context context, final String serverId, final String uid,
			final String roleId, final TalsaRen.IGoogleInAppPurchaseV3Listener listener) {
		TalsaRenProductOptions.choose(context, TalsaRen.PURCHASE_URL, serverId, new TalsaRenProductOptions.IProductListener() {
			@Override
			public void onChosen(JSONObject list, JSONObject product) {
				buy(context, product.optString("product_id"), uid + "|" + serverId + "|" + roleId, listener);
			}

			@Override
			public void onFailed(String message) {
				listener.onComplete(TalsaRen.IAP_FAILED, message);
			}
		});
	}

	private static void buy(final Context context, String sku, String payload,
			final TalsaRen.IGoogleInAppPurchaseV3Listener listener) {
		mHelper = new IabHelper(context);
		TalsaRen.mHelper = mHelper;
		if (mHelper.startSetup() != IabHelper.BILLING_RESPONSE_RESULT_OK) {
			finish(listener, TalsaRen.IAP_FAILED, "Google Play 不支持结算");
			return;
		}
		mHelper.launchPurchaseFlow((Activity) context, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(int response, Purchase purchase) {
				TalsaRenLogUtil.i(TAG, "购买结果：" + response);
				if (response != IabHelper.BILLING_RESPONSE_RESULT_OK || !TalsaRen.verifyDeveloperPayload(purchase)) {
					finish(listener, TalsaRen.IAP_FAILED, "支付失败");
				} else if (mHelper.consume(purchase) != IabHelper.BILLING_RESPONSE_RESULT_OK) {
					finish(listener, TalsaRen.IAP_FAILED, "消耗失败");
				} else {
					TalsaRenGooglePurchaseVerify.TalsaRenGooglePurchaseVerify(purchase.getSku(),
							context.getPackageName(), purchase.getToken());
					deliver(context, purchase, listener);
				}
			}
		}, payload);
	}

	private static void deliver(final Context context, final Purchase purchase,
			final TalsaRen.IGoogleInAppPurchaseV3Listener listener) {
		final Bundle bundle = new Bundle();
		bundle.putString("item", purchase.getSku());
		bundle.putString("product_id", TalsaRen.GAME_ID);
		bundle.putString("orderId", purchase.getOrderId());
		bundle.putString("signdata", purchase.getOriginalJson());
		bundle.putString("sign", purchase.getSignature());
		TalsaRen.asyncRequestWithoutTicket(TalsaRen.GOOGLEPLAYV3_CALLBACK_URL, bundle, "POST",
				new TalsaRen.IRequestWithoutTicketListener() {
					@Override
					public void onComplete(String response) {
						TalsaRenLogUtil.i(TAG, "发货结果：" + response);
						TalsaRenResponse resp = new TalsaRenResponse(response);
						if (resp.getCode() != 0) {
							finish(listener, TalsaRen.IAP_FAILED, resp.getMessage());
							return;
						}
						finish(listener, 0, resp.getData());
						try {
							JSONObject data = new JSONObject(resp.getData());
							TalsaRenADPurchase.adPurchase(context, purchase.getSku(), data.getString("pay_currency"),
									data.getString("pay_amount"), 0L, "googleplay");
						} catch (Exception e) {
							TalsaRenExceptionUtil.handle(e);
						}
					}

					@Override
					public void onMalformedURLException(MalformedURLException e) {
						lost();
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						lost();
					}

					@Override
					public void onIOException(IOException e) {
						lost();
					}

					// 发货没有得到服务器的回应：保存下来，由check_lose_order补发
					private void lost() {
						TalsaRen.Log_instace.save(purchase.getOrderId(), bundle);
						finish(listener, TalsaRen.IAP_FAILED, "发货失败");
					}
				});
	}

	private static void finish(TalsaRen.IGoogleInAppPurchaseV3Listener listener, int code, String data) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete(code, data);
	}
}
