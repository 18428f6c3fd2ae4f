/*
 * Shows messages through one shared Toast, posted to the main looper so calls from any thread run
 * on the UI thread. The first call creates it with the application context; later calls reuse it,
 * so a new message replaces the one showing.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class TalsaRenMyToast {

	private static Toast toast;
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Object synObj = new Object();

	public static void showMessage(final Context context, final String msg) {
		showMessage(context, msg, Toast.LENGTH_LONG);
	}


	public static void showMessage(final Context context, final String msg, final int len) {

		handler.post(new Runnable() {
			public void run() {
				synchronized (synObj) {
					if (toast == null) {
						toast = Toast.makeText(context.getApplicationContext(), msg, len);
					} else {
						toast.setText(msg);
						toast.setDuration(len);
					}
					toast.show();
				}
			}
		});
	}
}
