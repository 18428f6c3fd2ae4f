/*
 * Sends a Google purchase's item, package name and token as a POST to TalsaRen.Google_Verify + "/"
 * + TalsaRen.GAME_ID + "?", and only logs the reply.
 */
package com.iap.googleinapp.googleverify;

import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenGooglePurchaseVerify {
	private static String TAG = "TalsaRenGooglePurchaseVerify";

	public static void TalsaRenGooglePurchaseVerify(String item,
			String package_name, String token) {
		Bundle bundle = new Bundle();
		bundle.putString("item", item);
		bundle.putString("package_name", package_name);
		bundle.putString("token", token);
		// The three error callbacks are empty, so failed requests produce no log or result here.
		TalsaRen.asyncRequestWithoutTicket(TalsaRen.Google_Verify + "/"
				+ TalsaRen.GAME_ID + "?", bundle, "POST",
				new TalsaRen.IRequestWithoutTicketListener() {

					@Override
					public void onComplete(String response) {

						TalsaRenLogUtil.i(TAG, response);
					}

					@Override
					public void onIOException(IOException e) {
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
					}

				});
	}
}
