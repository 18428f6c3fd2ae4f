/*
 * Handles guest sign-in from the login panel. When the guest radio button is tapped under LANG
 * "ko-kr" with a connection available, it builds a signed registration request and posts it
 * asynchronously. On success it stores the returned user id and token in TalsaRen's static login
 * fields and writes the account to TalsaRenLemonLoginCenters.db. The shared rootView and db of
 * TalsaRenLemonLoginCenters must exist before lemonLoginCenterFirst runs. Every request outcome
 * stops the progress dialog and, when a listener was given, reports through onComplete with the
 * type "guest".
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.iap.TalsaRenADPurchase;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenConnectionDetector;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.tapjoy.Tapjoy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TalsaRenLemonLoginCenterFirst {
	private static final String TAG = "TalsaRenLemonLoginCenterFirst";
	private static LinearLayout layout;

	/**
	 * Wires the guest radio button found in TalsaRenLemonLoginCenters.rootView, so rootView must
	 * be inflated before this is called. The click does nothing unless LANG is "ko-kr" and the
	 * device is online.
	 */
	public static void lemonLoginCenterFirst(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		((RadioButton) TalsaRenLemonLoginCenters.rootView.findViewById(TalsaRenRhelper.getIdResIDByName(
				context, "com_funapps_guest")))
				.setOnClickListener(new View.OnClickListener() {

					// Taps under any LANG other than "ko-kr" return at once, with no toast and no
					// listener call.
					@Override
					public void onClick(View v) {

						// 仅韩语环境下处理游客登录
						if (TalsaRen.LANG.equals("ko-kr")) {
							// Connectivity picks between sending the request and showing the
							// localized network-error toast in the else branch.
							TalsaRenConnectionDetector cd = new TalsaRenConnectionDetector(
									context);
							if (cd.isConnectingToInternet()) {
								// 请求游客帐号注册
								TalsaRenProgressDialogUtil.getInstance()
										.startProgressDialog(context);
								Bundle params = new Bundle();
								// mobId keeps the same value put into mob_id, so the signature
								// covers the id the server receives; mob_id and udid both fall
								// back to getLocalMacAddress when TalsaRen.UUID is null.
								String mobId=null;
								if (TalsaRen.UUID != null) {
									params.putString("mob_id", TalsaRen.UUID);
									mobId =TalsaRen.UUID;
								} else {
									params.putString("mob_id", TalsaRenUtil
											.getLocalMacAddress(context));
									mobId =TalsaRenUtil
											.getLocalMacAddress(context);
								}
								params.putString("ip", TalsaRenUtil
										.getLocalIpAddress(context));
								if (TalsaRen.UUID != null) {
									params.putString("udid", TalsaRen.UUID);
								} else {
									params.putString("udid", TalsaRenUtil
											.getLocalMacAddress(context));
								}
								// udid2 is always LMGooggleID, whether or not UUID is set.
								params.putString("udid2",
										TalsaRen.LMGooggleID);
								params.putString("product_id", TalsaRen.GAME_ID);
								params.putString("union_id",
										TalsaRen.UNION_ID);
								params.putString("child_union_id",
										TalsaRen.UNION_SUB_ID);
								params.putString("game_code",
										TalsaRen.GAMECODE);
								params.putString("clientVersion", "Android2.0.2");
	                            // Plain string concatenation fed to md5; for example mobId "abc",
	                            // GAMECODE "g1" and KEY "k" hash "abcg1k". A null part is
	                            // concatenated by Java as the text "null".
	                            String sign = mobId + TalsaRen.GAMECODE + TalsaRen.KEY;  //md5(mob_id + GAMECODE + KEY)
								params.putString("sign",
										TalsaRenUtil.md5(sign));
								// The result arrives on exactly one callback: onComplete for any
								// server reply, or one of the three exception handlers below.
								TalsaRen.asyncRequest(
										TalsaRen.API_FREGIST_URL, params,
										"POST",
										new TalsaRen.IRequestListener() {
											// 当访问接口成功后的回调，需进行JSON解析
											@Override
											public void onComplete(int status_code,
													String status_msg,
													String response) {
												// The dialog is stopped before the status is
												// checked, so it closes on success and failure
												// alike.
												TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
												// Only status_code 0 counts as success here; any
												// other code shows status_msg as a toast.
												if (status_code == 0) {
													// 通知调整登陆成功
													TalsaRenADPurchase.adLogin(context);
													// Message code 2 carrying rootView goes to
													// TalsaRenHandler before the JSON is parsed, so it
													// is sent even if parsing later throws.
													Message msgSuc = new Message();
													msgSuc.what = 2;
													msgSuc.obj = TalsaRenLemonLoginCenters.rootView;
													TalsaRen.TalsaRenHandler
															.sendMessage(msgSuc);
													// Any exception below, such as a missing key or a
													// need_bind that is not numeric, lands in the catch;
													// fields already assigned before the failure stay
													// set.
													try {
														JSONObject json = TalsaRenUtil
																.parseJson(response);
														String user_id = json
																.getString("user_id");
														String sign = json
																.getString("sign");
														// 保存登陆信息
														TalsaRen.LOGIN_AUTH_USERID = user_id;
														// The token stored is the "sign" value from the
														// response, not the request signature.
														TalsaRen.LOGIN_AUTH_TOKEN = sign;
														TalsaRen.LOGIN_AUTH_DATA = response;
														//日志统计
														Map<String, Object>eventMap = new HashMap<String, Object>();
														eventMap.put("userid", TalsaRen.LOGIN_AUTH_USERID);
														TalsaRen.AfEvent(context, "Login_Account", eventMap);
														TalsaRen.LemonTapjoyEvent("login");
														Tapjoy.setUserID(TalsaRen.LOGIN_AUTH_USERID);
														//判断是否需要绑定
														int need_bind = Integer.parseInt(json.getString("need_bind"));
														// need_bind 0 stores the server's user_name under
														// type "lemon"; any other value builds a local guest
														// name and stores it under type "guest".
														if (need_bind == 0) {
															String user_name = json.getString("user_name");
															//保存游客的帐号密码
															if (TalsaRenLemonLoginCenters.db.isHaveLemonColumn(user_id)) {
																TalsaRenLemonLoginCenters.db.insert_lemonaccount_pwd("lemon",user_name, "guest", TalsaRen.LOGIN_AUTH_TOKEN,user_id);
															} else if (!TalsaRenLemonLoginCenters.db.isHaveLemonColumn(user_id)) {
																TalsaRenLemonLoginCenters.db.updateLemonData("lemon",user_name, "guest",TalsaRen.LOGIN_AUTH_TOKEN, user_id);
															}
															
															// The second table is kept in step: insert when
															// select_lemonaccountTwice returns no rows, update
															// otherwise; the cursor is closed after the check.
															Cursor twice = TalsaRenLemonLoginCenters.db.select_lemonaccountTwice();
															if(twice.getCount() ==0){
																TalsaRenLemonLoginCenters.db.insert_lemonaccount_pwdTwice("lemon",user_name, "guest", TalsaRen.LOGIN_AUTH_TOKEN,user_id);
															}else{
																TalsaRenLemonLoginCenters.db.updateLemonDataTwice("lemon",user_name, "guest", TalsaRen.LOGIN_AUTH_TOKEN,user_id);
															}
															twice.close();
															
														} else {
															StringBuffer userName=new StringBuffer();
															// LANG was "ko-kr" at the tap, so if it is unchanged
															// the last branch applies: user_id "1001" gives
															// "Guest1001".
															if(TalsaRen.LANG.equals("zh-cn")||TalsaRen.LANG.equals("zh-sg")){
																userName.append("游客");
																userName.append(user_id);
															}else if(TalsaRen.LANG.equals("zh-tw")||TalsaRen.LANG.equals("zh-tw2")){
																userName.append("遊客");
																userName.append(user_id);
															}else{
																userName.append("Guest");
																userName.append(user_id);
															}
															//保存游客的帐号密码
															if (TalsaRenLemonLoginCenters.db.isHaveLemonColumn(user_id)) {
																// TalsaRen.UUID is stored as the password here.
																// When it was null, mob_id came from the MAC address
																// instead.
																TalsaRenLemonLoginCenters.db.insert_lemonaccount_pwd("guest",userName.toString(), TalsaRen.UUID, TalsaRen.LOGIN_AUTH_TOKEN,user_id);
															} else if (!TalsaRenLemonLoginCenters.db.isHaveLemonColumn(user_id)) {
																// Same insert-or-update choice as the first branch,
																// but with TalsaRen.UUID in the password position.
																TalsaRenLemonLoginCenters.db.updateLemonData("guest", userName.toString(),TalsaRen.UUID, TalsaRen.LOGIN_AUTH_TOKEN,user_id);
															}
															
															Cursor twice = TalsaRenLemonLoginCenters.db.select_lemonaccountTwice();
															if(twice.getCount() ==0){
																TalsaRenLemonLoginCenters.db.insert_lemonaccount_pwdTwice("guest", userName.toString(),TalsaRen.UUID, TalsaRen.LOGIN_AUTH_TOKEN,user_id);
															}else{
																TalsaRenLemonLoginCenters.db.updateLemonDataTwice("guest", userName.toString(),TalsaRen.UUID, TalsaRen.LOGIN_AUTH_TOKEN,user_id);
															}
															twice.close();
														}
													} catch (Exception e) {
														// The parse error is only logged; the listener below
														// is still called with the original status_code and
														// raw response.
														TalsaRenUtil.logd(
																TAG,
																":Parse Json error:"
																		+ e.getMessage());
														TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
													}
												} else {
													TalsaRenMyToast.showMessage(context,
																	status_msg);

												}
												// The listener is called after local handling for
												// every server reply, success or not.
												if (lemonloginCenterListener == null) {
													TalsaRenLogUtil
															.i("TalsaRenLemonLoginCenterFirst",
																	"lemonloginCenterListener is null");
												} else {
													// 回调客户端
													lemonloginCenterListener.onComplete(
															"guest", status_code,
															status_msg, response);
												}
											}

											// Transport failures send code -2 with the exception
											// message and an empty response; no toast is shown.
											@Override
											public void onIOException(
													IOException e) {
												// 请求失败，回调错误
												TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
												if (lemonloginCenterListener != null) {
													lemonloginCenterListener
															.onComplete("guest", -2,
																	e.getMessage(),
																	"");
												}
											}

											@Override
											public void onFileNotFoundException(
													FileNotFoundException e) {
												// 请求失败，回调错误
												TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
												// A file-not-found failure sends code -3.
												if (lemonloginCenterListener != null) {
													lemonloginCenterListener
															.onComplete("guest", -3,
																	e.getMessage(),
																	"");
												}

											}

											@Override
											public void onMalformedURLException(
													MalformedURLException e) {
												// 请求失败，回调错误
												TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
												// A malformed URL sends code -4.
												if (lemonloginCenterListener != null) {
													lemonloginCenterListener
															.onComplete("guest", -4,
																	e.getMessage(),
																	"");
												}

											}
										});
							} else {
								// 网络不通，提示网络错误
								TalsaRenLogUtil.i(
										"TalsaRenLemonLoginCenterFirst",
										"当前网络不通，请检查网络");
								// Offline taps only log and toast; the listener is not called.
								TalsaRenMyToast
										.showMessage(
												context,
												TalsaRenLemonLanguageManage
														.TalsaRenLanguageManageNetWrokIsError(context));
								
							}
						}
					}
				});

	}
}
