/*
 * Sends a delete-user POST request and reports the outcome to an IPersonCenterListener under the
 * tag "deleteuid". The parameters and a signature go into a Bundle. The response JSON's code picks
 * the path: 0 closes the personal-center views and logs out, passing on the logout result, while
 * any other code is passed straight through. Parse and transport failures map to fixed negative
 * codes (-1 JSON, -2 IO, -3 file not found, -4 malformed URL), and each callback path shown stops
 * the shared progress dialog.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;
import com.quavoto.TalsaRenLemonLogout;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  删除用户
 *
 */
public class TalsaRenDelete {
	private static final String TAG = "TalsaRen";

	// 删除用户
	public static void deleteUser(final Context context, String passport,
			String userId, String mob_id, String gameCode, 
			final TalsaRen.IPersonCenterListener listener) {
		final Bundle bundle = new Bundle();
		bundle.putString("username", passport);
		bundle.putString("userId", userId);
		bundle.putString("mob_id", mob_id);
		bundle.putString("gameCode", gameCode);
		// The signature covers only mob_id, then gameCode, then TalsaRen.KEY, joined with no
		// separator; username and userId are not part of it.
		bundle.putString("sign", TalsaRenUtil.md5(mob_id + gameCode + TalsaRen.KEY));// 游戏签名

		Log.i(TAG, passport + "...." + userId + "...." + mob_id + "...." + gameCode);

		// 发起POST 请求
		TalsaRen.asyncRequestWithoutTicket(TalsaRen.DELETE_USERNAME, bundle,
				"POST", new TalsaRen.IRequestWithoutTicketListener() {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject json =new JSONObject(response);
							// getInt and getString throw JSONException when a key is missing or of
							// the wrong type, which lands in the catch below and reports -1.
							int code = json.getInt("code");
							String message = json.getString("message");
							// On success the listener is not called with 0 here; it receives the
							// logout callback's ResultCode and msg instead.
							if(code == 0){
								// Both dismissals act on static fields of TalsaRenPersoncenter, so
								// they close whatever views it last stored.
								TalsaRenPersoncenter.rootView.dismiss(); // 关闭个人中心界面
									// 退出登录
									TalsaRenPersoncenter.dialog.dismiss(); // 关闭个人中心悬浮窗
									TalsaRenLemonLogout.logout(context, new TalsaRen.ILogoutListener() {
										@Override
										public void onComplete(int ResultCode,String msg) {
											listener.oncomplete("deleteuid",ResultCode, msg);
										}
									});
								
							}else{
								listener.oncomplete("deleteuid",code, message);
							}

						TalsaRenLogUtil.i(TAG, "非init广告请求：" + response);
						// Runs for both code 0 and other codes, so on success the dialog is
						// stopped right after logout is called, not when its callback fires.
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();

						} catch (JSONException e) {
							e.printStackTrace();
							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
							listener.oncomplete("deleteuid", -1, e.getMessage());
						}
					}

					// Each transport failure stops the progress dialog first, then reports its
					// fixed negative code with the exception's message.
					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						listener.oncomplete("deleteuid", -4, e.getMessage());
					}

					@Override
					public void onIOException(IOException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						listener.oncomplete("deleteuid", -2, e.getMessage());
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						listener.oncomplete("deleteuid", -3, e.getMessage());
					}

				});


	}

}
