package com.quavoto.authorization.TalsaRenLemonBtn;

import android.content.Context;
import android.content.Intent;

/**
 * The Google button: sign-in, then login or binding with the account.
 */
public class TalsaRenLemonBtnGoogle {

	public static void googlelogin(Context context, String type) {
		// Written by issue 5 (accounts).
	}

	public static void googleonActivityResult(int requestCode, int resultCode, Intent data, Context context) {
		// Written by issue 5 (accounts).
	}

	public static void onStart() {
		// Written by issue 5 (accounts).
	}

	public static void onStop() {
		// Written by issue 5 (accounts).
	}
}
