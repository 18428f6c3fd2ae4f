package com.iap.googleinapp.purchasefile;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenResponse;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Resends the deliveries that failed and forgets each one delivered.
 */
public class LemonGamePurchaseLogManager {
	private static String TAG = "LemonGamePurchaseLogManager";
	private final LemonGamePurchaseLogSaveToFile log;

	private LemonGamePurchaseLogManager(Context context) {
		log = LemonGamePurchaseLogSaveToFile.getInsatnce(context);
	}

	public static LemonGamePurchaseLogManager getInsatnce(Context context) {
		return new LemonGamePurchaseLogManager(context);
	}

	public interface ILostOrderListener {
		/** true when the game already has the order: it is forgotten without a resend. */
		boolean isHeld(String orderId);

		void onDelivered(String orderId, String data);
	}

	public void resend(final ILostOrderListener listener) {
		JSONObject saved = log.read();
		Iterator<String> orderIds = saved.keys();
		while (orderIds.hasNext()) {
			final String orderId = orderIds.next();
			if (listener.isHeld(orderId)) {
				log.remove(orderId);
				continue;
			}
			JSONObject entry = saved.optJSONObject(orderId);
			Bundle bundle = new Bundle();
			Iterator<String> keys = entry.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				bundle.putString(key, entry.optString(key));
			}
			TalsaRen.asyncRequestWithoutTicket(TalsaRen.GOOGLEPLAYV3_CALLBACK_URL, bundle, "POST",
					new TalsaRen.IRequestWithoutTicketListener() {
						@Override
						public void onComplete(String response) {
							TalsaRenLogUtil.i(TAG, "补发 " + orderId + "：" + response);
							TalsaRenResponse resp = new TalsaRenResponse(response);
							if (resp.getCode() == 0) {
								log.remove(orderId);
								listener.onDelivered(orderId, resp.getData());
							} else if (resp.getCode() == 110) {
								// 服务器已发过货（首次发货的应答丢失），不再补发
								log.remove(orderId);
							}
						}

						@Override
						public void onMalformedURLException(MalformedURLException e) {
						}

						@Override
						public void onFileNotFoundException(FileNotFoundException e) {
						}

						@Override
						public void onIOException(IOException e) {
						}
					});
		}
	}
}
