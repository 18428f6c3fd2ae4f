/*
 * Keeps a single dialog behind a lazily created singleton. Start and stop post their work to a
 * main-looper handler, so calls from any thread run on the main thread in the order they were
 * made.
 */
package com.talsaren.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talsaren.android.utils.TalsaRenRhelper;

/**
 * The SDK's one progress dialog. Requests start and stop it from their own threads, so the work
 * is done on the main looper.
 */
public class TalsaRenProgressDialogUtil {
	private static TalsaRenProgressDialogUtil instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Dialog progressDialog;

	/**
	 * synchronized, so two threads calling at the same moment still get one instance.
	 */
	public static synchronized TalsaRenProgressDialogUtil getInstance() {
		if (instance == null) {
			instance = new TalsaRenProgressDialogUtil();
		}
		return instance;
	}

	public void startProgressDialog(final Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A start while the dialog is showing does nothing, so repeated starts show one
				// dialog and a single stop closes it.
				if (progressDialog != null && progressDialog.isShowing()) {
					return;
				}
				progressDialog = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "Custom_Progress"));
				progressDialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_progress_custom"));
				// Not cancelable, so only stopProgressDialog closes it.
				progressDialog.setCancelable(false);
				ImageView spinner = (ImageView) progressDialog.findViewById(
						TalsaRenRhelper.getIdResIDByName(context, "loadingImageView"));
				spinner.startAnimation(AnimationUtils.loadAnimation(context,
						TalsaRenRhelper.getAnimResIDByName(context, "com_talsaren_spinner")));
				progressDialog.show();
			}
		});
	}

	public void stopProgressDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Clearing the field lets the next start build a fresh dialog with its own
				// context; a stop with nothing shown does nothing.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}
}
