/*
 * Sends one game action as a POST to the event-log address, with the game, union and action names
 * and the device identifiers taken from TalsaRen. On a zero result code it parses the answer and
 * stores its values in the static fields below, where other code reads them; ThirdPluginSDKProxy,
 * for example, reads customer_url. initGet_adsTrack reports the outcome through answer, and
 * get_adsTrack makes the same request with no listener. TalsaRen.ADD_EVENT_LOG must be set by
 * TalsaRenURLMessage.getUrlMessage before a request goes out.
 */
package com.talsaren.android.ad;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.galdeno.TalsaRenDBHelper;
import com.unionconfig.TalsaRenUnionConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the game's actions to the publisher and keeps the configuration its answer brings.
 */
public class TalsaRenAdstrack {
	private static final String TAG = "TalsaRenAdstrack";
	public static String AppId_fb;
	public static String APPSecret_fb;
	public static String callbackurl_fb;
	public static String cafe_clientId;
	public static String cafe_clientSecret;
	public static String cafe_cafeId;
	public static String customer_url;
	public static String AdId_fb;
	/**
	 * Set from an integer field of the answer; it stays 0 until an answer has been kept.
	 */
	public static int LemonRsaORNot = 0;

	public static void initGet_adsTrack(final Context ctx, String gameId, String unionId, String actionName,
			final TalsaRen.IInitCallbackListener listener) {
		Bundle params = new Bundle();
		params.putString("game_id", gameId);
		params.putString("union_id", unionId);
		params.putString("action_name", actionName);
		// The event index and the device identifiers are read from TalsaRen's statics at call
		// time, so they must already be filled in.
		params.putString("event_index", String.valueOf(TalsaRen.eventindex));
		params.putString("udid", TalsaRen.UUID);
		params.putString("udid2", TalsaRen.LMGooggleID);
		params.putString("mac", TalsaRenUtil.getLocalMacAddress(ctx));
		params.putString("platform", "android");
		TalsaRen.asyncRequest(TalsaRen.ADD_EVENT_LOG, params, "POST", new TalsaRen.IRequestListener() {
			@Override
			public void onComplete(int code, String message, String data) {
				TalsaRenLogUtil.i(TAG, "adsTrack:" + code + " " + message + " " + data);
				// A nonzero code from the request layer is passed on unchanged, and nothing is
				// stored.
				if (code != 0) {
					answer(listener, code, message);
					return;
				}
				try {
					// keep reads each key with getString or getInt, which throw JSONException when
					// a key is missing, so a partial answer ends in code -1. Fields assigned
					// before the missing key keep their new values.
					keep(ctx, TalsaRenUtil.parseJson(data));
					// The caller gets code 0 and the raw answer text only after every value has
					// been stored.
					answer(listener, 0, data);
				} catch (JSONException e) {
					answer(listener, -1, e.getMessage());
				}
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				// Transport failures map to fixed codes: -4 for a malformed address, -3 for not
				// found, -2 for other I/O, and -1 above for an answer that cannot be parsed.
				answer(listener, -4, e.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				answer(listener, -3, e.getMessage());
			}

			@Override
			public void onIOException(IOException e) {
				answer(listener, -2, e.getMessage());
			}
		});
	}

	public static void get_adsTrack(Context ctx, String gameId, String unionId, String actionName) {
		initGet_adsTrack(ctx, gameId, unionId, actionName, null);
	}

	// 保存服务器下发的配置，facebook的配置同时存入数据库
	private static void keep(Context ctx, JSONObject json) throws JSONException {
		AppId_fb = json.getString("AppId_fb");
		APPSecret_fb = json.getString("APPSecret_fb");
		callbackurl_fb = json.getString("callbackurl_fb");
		AdId_fb = json.getString("AdId_fb");
		cafe_clientId = json.getString("cafe_clientId");
		cafe_clientSecret = json.getString("cafe_clientSecret");
		cafe_cafeId = json.getString("cafe_cafeId");
		customer_url = json.getString("customer_url");
		LemonRsaORNot = json.getInt("LemonRsaORNot");
		// The _fb values go to the union-config table under the segment and channel keys of
		// TalsaRenUnionConfig. The result of isHaveColumn for those keys picks which of the two
		// database calls runs.
		TalsaRenDBHelper db = TalsaRenDBHelper.getInsatnce(ctx);
		if (db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.facebook_channel)) {
			db.insert_account_unionConfig(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.facebook_channel,
					AppId_fb, APPSecret_fb, callbackurl_fb);
		} else {
			db.updateData(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.facebook_channel,
					AppId_fb, APPSecret_fb, callbackurl_fb);
		}
	}

	/**
	 * A null listener is allowed, as get_adsTrack passes one; the result is then dropped.
	 */
	private static void answer(TalsaRen.IInitCallbackListener listener, int code, String data) {
		if (listener != null) {
			listener.onComplete(code, data);
		}
	}
}
