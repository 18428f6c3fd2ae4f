package com.talsaren.android.ad;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/**
 * Reports the game's actions to the publisher and keeps the configuration its answer brings.
 */
public class TalsaRenAdstrack {
	public static String AppId_fb;
	public static String APPSecret_fb;
	public static String callbackurl_fb;
	public static String cafe_clientId;
	public static String cafe_clientSecret;
	public static String cafe_cafeId;
	public static String customer_url;
	public static String AdId_fb;
	public static int LemonRsaORNot = 0;

	public static void initGet_adsTrack(Context ctx, String gameId, String unionId, String actionName,
			TalsaRen.IInitCallbackListener listener) {
		// Written by issue 3 (SDK start-up).
	}

	public static void get_adsTrack(Context ctx, String gameId, String unionId, String actionName) {
		// Written by issue 3 (SDK start-up).
	}
}
