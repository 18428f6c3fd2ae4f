package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

/**
 * The Google button: sign-in, then login or binding with the account.
 */
public class TalsaRenLemonBtnGoogle {

	private static final String TAG = "TalsaRenLemonBtnGoogle";
	private static final int RC_SIGN_IN = 9001;
	private static String type;	// "login" 登录, "bands" 绑定

	public static void googlelogin(Context context, String type) {
		TalsaRenLemonBtnGoogle.type = type;
		TalsaRen.googletype = 1;
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail().build();
		Intent signInIntent = GoogleSignIn.getClient((Activity) context, gso).getSignInIntent();
		((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	public static void googleonActivityResult(int requestCode, int resultCode, Intent data, Context context) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		try {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
			TalsaRenLogUtil.i(TAG, "google account:" + account.getId());
			if ("bands".equals(type)) {
				TalsaRenLemonGoogleHttpRequest.googlePlusBund(context, account.getId(), account.getDisplayName(),
						account.getIdToken(), TalsaRen.web_Person_CenterListener);
			} else {
				TalsaRenLemonGoogleHttpRequest.googlePlusAutoRegister(context, account.getId(), account.getDisplayName(),
						account.getIdToken(), TalsaRen.iLemonLoginCenterListener);
			}
		} catch (ApiException e) {
			// 取消或登录失败
			TalsaRenLogUtil.i(TAG, "google sign-in failed:" + e.getStatusCode());
			if ("bands".equals(type)) {
				TalsaRen.web_Person_CenterListener.oncomplete("googleplus", e.getStatusCode(), e.getMessage());
			} else {
				TalsaRen.iLemonLoginCenterListener.onComplete("googleplus", e.getStatusCode(), e.getMessage(), "");
			}
		}
	}

	// The sign-in client keeps no connection open, so starting and stopping need nothing of it.
	public static void onStart() {
	}

	public static void onStop() {
	}
}
