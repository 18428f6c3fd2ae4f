/*
 * Opens the Glink cafe home page and wires its screenshot and recording callbacks so captured
 * media goes back to the SDK for posting. startCafeHomePage reads the client ID, secret and cafe
 * ID from TalsaRenAdstrack's static fields, and only logs them when any is null. Once the page is
 * open, a screenshot click calls screenshot. That method renders the current window to a PNG in
 * app-private storage and returns its file URI for Glink.startImageWrite.
 */
package com.quavoto.cafe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.naver.glink.android.sdk.Glink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LongtuCafeHomePage {
	private static final String TAG = "LongtuCafeHomePage";

	/**
	 * When all three IDs are set, the context must be an Activity, because it is cast to one for
	 * each SDK call and again inside both callbacks; any other Context fails with
	 * ClassCastException.
	 */
	public static void startCafeHomePage(final Context context) {
		Log.e(TAG, "into-LongtuCafeHomePage-startCafeHomePage");
		if (TalsaRenAdstrack.cafe_clientId != null
				&& TalsaRenAdstrack.cafe_clientSecret != null &&
				TalsaRenAdstrack.cafe_cafeId != null) {// 以上参数缺一不可

			// 初始化SDK (context, clientId, clientSecret, cafeId)
			Activity activity = (Activity)context;
			Glink.init(activity, TalsaRenAdstrack.cafe_clientId, TalsaRenAdstrack.cafe_clientSecret, Integer.valueOf(TalsaRenAdstrack.cafe_cafeId));
			// Passes the user ID as it is read from TalsaRen.LOGIN_AUTH_USERID at the moment of
			// this call.
			Glink.syncGameUserId(activity, TalsaRen.LOGIN_AUTH_USERID);

			// 关闭录屏功能
			Glink.setUseVideoRecord(activity, false);
			// 关闭截屏按钮
			Glink.setUseScreenshot(activity, false);

			// 打开咖啡页
			Glink.startHome(activity);

			// 截屏回调：截屏后把图片交给咖啡SDK发帖
			Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
				@Override
				public void onScreenshotClick() {
					// screenshot returns null if writing the file throws, and then nothing is posted.
					String path = screenshot((Activity) context);
					if (path != null) {
						Glink.startImageWrite(((Activity) context), path);
					}
				}
			});

			// 录屏完成回调：录屏完成后把视频交给咖啡SDK发帖
			Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
				@Override
				public void onRecordFinished(String filePath) {
					// The SDK supplies the recorded file's path, which is forwarded unchanged.
					Glink.startVideoWrite((Activity) context, filePath);
				}
			});
		} else {
			// Reached when any one of the three IDs is null; each is logged so the missing one can
			// be spotted.
			Log.e(TAG, "id is null");
			Log.e(TAG, "cafe_clientId="
					+ TalsaRenAdstrack.cafe_clientId);
			Log.e(TAG, "cafe_clientSecret="
					+ TalsaRenAdstrack.cafe_clientSecret);
			Log.e(TAG, "cafe_cafeId="
					+ TalsaRenAdstrack.cafe_cafeId);
		}
	}

	/**
	 * 方法描述：screenshot方法, 截屏，生成本地文件，返回文件的路径给咖啡SDK
	 */
	public static String screenshot(Activity activity) {
		// 1通过decorview获取。
		View view = activity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// getRootView climbs from the content view to the top of the window's view tree, so the
		// capture covers the whole decor view, not only the app layout.
		View rootview = view.getRootView();
		// 2开启cache并获取bitmap
		rootview.setDrawingCacheEnabled(true);
		rootview.buildDrawingCache(true);
		// The bitmap is the view's own drawing cache, so it must be compressed before the cache is
		// disabled below, which releases it.
		Bitmap bitmap = rootview.getDrawingCache(true);

		// 3压缩，转换为文件
		String fileName = "screenshot" + System.currentTimeMillis() + ".png";
		// Null if creating or writing the file throws.
		String uri = null;
		try {
			// Written to the app's private files directory; the millisecond timestamp gives each
			// capture a new name, e.g. screenshot12345.png, unless two land in the same
			// millisecond.
			File file = new File(activity.getFilesDir(), fileName);
			file.createNewFile();
			// This is a file: URI string, not a plain path, and it is set before writing, so the
			// catch below has to clear it.
			uri = file.toURI().toString(); // 获取文件的路径URI
			OutputStream stream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			uri = null;
		}

		// 4取消cache
		rootview.setDrawingCacheEnabled(false);

		// Null after an IOException; the drawing cache has been disabled in either case.
		return uri;
	}
}
