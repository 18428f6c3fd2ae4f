package com.iap.googleinapp.purchasefile;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Keeps the deliveries that failed in app storage: one JSON object, order id -> the delivery's
 * parameters.
 */
public class LemonGamePurchaseLogSaveToFile {
	private static final String FILE_NAME = "talsaren_purchase_log";
	private static final Object LOCK = new Object();
	private final File file;

	private LemonGamePurchaseLogSaveToFile(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
	}

	public static LemonGamePurchaseLogSaveToFile getInsatnce(Context context) {
		return new LemonGamePurchaseLogSaveToFile(context);
	}

	public void save(String orderId, Bundle params) {
		synchronized (LOCK) {
			try {
				JSONObject entry = new JSONObject();
				for (String key : params.keySet()) {
					entry.put(key, params.getString(key));
				}
				write(read().put(orderId, entry));
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			}
		}
	}

	public void remove(String orderId) {
		synchronized (LOCK) {
			JSONObject saved = read();
			saved.remove(orderId);
			write(saved);
		}
	}

	/** Every saved delivery; empty when there is none. */
	public JSONObject read() {
		synchronized (LOCK) {
			if (!file.exists()) {
				return new JSONObject();
			}
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				try {
					return new JSONObject(reader.readLine());
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
				return new JSONObject();
			}
		}
	}

	private void write(JSONObject saved) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(saved.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
	}
}
