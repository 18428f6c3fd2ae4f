/*
 * Logs a completed purchase, then reports it to the Tapjoy and AppsFlyer tracking libraries. The
 * init and login methods do nothing.
 */
package com.iap;

import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.tapjoy.Tapjoy;

import java.util.HashMap;
import java.util.Map;

public class TalsaRenADPurchase {
	private static String TAG = "TalsaRenADPurchase";

	/**
	 * iap init
	 */
	public static void adInit(Context paramContext) {

	}

	/**
	 * iap login
	 */
	public static void adLogin(Context paramContext) {

	}

	/**
	 * iap purchase
	 */

	public static void adPurchase(Context paramContext, String paramString1,

			String paramString2, String paramString3, long paramString4,

			String paramString5) {

		// 后台配置时的商品名

		TalsaRenLogUtil.i(TAG, "LemonAD商品ID：" + paramString1);

		// 支付销售币种类型

		TalsaRenLogUtil.i(TAG, "LemonAD货币类型：" + paramString2);

		// 支付销售币种的价格

		TalsaRenLogUtil.i(TAG, "LemonAD货币钱数：" + paramString3);

		// paramString3 carries the price as text and must parse as a double, for example "0.99". A
		// bad value throws here, outside the try, so the AppsFlyer event is not sent.
		Tapjoy.trackPurchase(paramString1, paramString2,
				Double.valueOf(paramString3.toString()).doubleValue(), null);

		try {

			// Any exception from the AppsFlyer calls is printed and swallowed. The event carries
			// the price text as revenue, paramString5 as content type, the item id and the
			// currency.
			AppsFlyerLib.getInstance().setCurrencyCode(paramString2);

			TalsaRenLogUtil.i(TAG, "Appsflyer Add to cart event");

			Map<String, Object> eventValue = new HashMap<String, Object>();

			eventValue.put(AFInAppEventParameterName.REVENUE, paramString3);

			eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,
					paramString5);

			eventValue.put(AFInAppEventParameterName.CONTENT_ID, paramString1);

			eventValue.put(AFInAppEventParameterName.CURRENCY, paramString2);

			AppsFlyerLib.getInstance().trackEvent(paramContext,
					AFInAppEventType.PURCHASE, eventValue);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}
}
