package com.iap.tstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iap.TalsaRenProductOptions;
import com.iap.tstore.helper.Converter;
import com.iap.tstore.helper.GsonConverter;
import com.iap.tstore.pdu.Response;
import com.onestore.iap.OneStoreIapService;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import org.json.JSONObject;

/**
 * A One store purchase from the product list to delivery: the chosen product is paid on One store's
 * payment screen with a developer payload uid|serverId|roleId, then TalsaRenTstoreFinish delivers it.
 */
public class TalsaRenPurchaseTstore {
	private static String TAG = "TalsaRenPurchaseTstore";
	static final int RC_PURCHASE = 10002;
	private static final Converter converter = new GsonConverter();
	private static Context mContext;
	private static String mAppId;
	private static String mServerId;
	private static TalsaRen.ITstoreListener mListener;

	public static void LMTstore(final Context ctx, final String uid, final String serverId, final String roleId,
			final TalsaRen.ITstoreListener listener) {
		TalsaRen.googletype = 3;
		mContext = ctx;
		mServerId = serverId;
		mListener = listener;
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(ctx);
		TalsaRenProductOptions.choose(ctx, TalsaRen.Tstore_BpInfo_URL, serverId, new TalsaRenProductOptions.IProductListener() {
			@Override
			public void onChosen(JSONObject list, JSONObject product) {
				mAppId = list.optString("appid");
				Intent intent = OneStoreIapService.getPurchaseIntent(mAppId, product.optString("product_id"),
						product.optString("name"), uid + "|" + serverId + "|" + roleId);
				((Activity) ctx).startActivityForResult(intent, RC_PURCHASE);
			}

			@Override
			public void onFailed(String message) {
				listener.onComplete(TalsaRen.IAP_FAILED, message);
			}
		});
	}

	/** The payment screen's result: response code, purchase data and signature. */
	public static void onActivityResults(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_PURCHASE) {
			return;
		}
		int response = data == null ? -1 : data.getIntExtra(OneStoreIapService.EXTRA_RESPONSE_CODE, -1);
		TalsaRenLogUtil.i(TAG, "One store 支付结果：" + resultCode + "/" + response);
		if (resultCode != Activity.RESULT_OK || response != 0) {
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			mListener.onComplete(TalsaRen.IAP_FAILED, "支付失败");
			return;
		}
		Response purchase = converter.fromJson(data.getStringExtra(OneStoreIapService.EXTRA_PURCHASE_DATA));
		TalsaRenTstoreFinish.LMTsotreFinsh(mContext, mContext.getPackageName(), mAppId, purchase.purchaseId,
				purchase.productId, mServerId, purchase.developerPayload, purchase.orderId,
				data.getStringExtra(OneStoreIapService.EXTRA_SIGNATURE));
	}
}
