/*
 * Re-logs in the account last saved in the local "twice" table, with no user input. It checks
 * connectivity, starts a progress dialog and reads that table into the static db_* fields, then
 * copies them into person_*. It then posts a signed request to the registration URL, shaped by the
 * stored type ("guest", "facebook" or "googleplus"). On code 0 each response handler publishes the
 * returned user id, sign and raw data through TalsaRen's static auth fields, fires analytics
 * events, and writes the account back to both the main and "twice" account tables, so the next
 * call replays the same account. All static fields outlive a call, so values from an earlier run
 * stay until overwritten.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.iap.TalsaRenADPurchase;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenConnectionDetector;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.galdeno.TalsaRenDBHelper;
import com.tapjoy.Tapjoy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TalsaRenLemonLoginCenterTwice {
	private static final String TAG = "TalsaRenLemonLoginCenterTwice";
	/**
	 * The person_* fields are the values the request is built from; they are copied from db_*
	 * after the cursor is read.
	 */
	static String person_type;
	static String person_nick;
	static String person_pwd;
	static String person_name;
	/**
	 * The db_* fields are filled from the cursor; if the table has no rows they keep whatever an
	 * earlier call left, or null on the first call.
	 */
	static String db_type;
	static String db_nick;
	static String db_pwd;
	static String db_name;
	static String db_userid;
	/**
	 * The helper is fetched again on every call, and the response callbacks read this static
	 * reference later, when the request finishes.
	 */
	public static TalsaRenDBHelper db;
	static ImageView EditTextImage;

	/**
	 * Returns at once and reports the result later through the listener, which gets the account
	 * type, a result code, a message and the response data. The listener is not called when the
	 * device is offline or when no account type is stored.
	 */
	public static void lemonLoginCenter(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		TalsaRenLogUtil
				.i(TAG, "person_type1:" + TalsaRenLemonLoginCenterTwice.person_type);
		boolean isConnect = new TalsaRenConnectionDetector(context)
				.isConnectingToInternet();
		// When offline it shows a toast and returns before the progress dialog is started, so
		// there is nothing to stop.
		if (isConnect == false) {
			TalsaRenLogUtil.i(TAG, "当前网络不通，请检查网络");
			TalsaRenMyToast.showMessage(context,TalsaRenLemonLanguageManage.TalsaRenLanguageManageNetWrokIsError(context));
			return;
		}
		// Once the dialog is shown, each request callback and the no-type branch stop it again.
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
		TalsaRenLemonLoginCenterTwice.db = TalsaRenDBHelper
				.getInsatnce(context);

		// Read the last account saved in the "twice" table
		Cursor cursor1 = TalsaRenLemonLoginCenterTwice.db
				.select_lemonaccountTwice_Cursor();
		// The inner while loop reads every row on the first outer pass, so later passes find
		// moveToNext false and do nothing. With three rows, for example, db_* ends up holding the
		// third row's values.
		for (int i = 0; i < cursor1.getCount(); i++) {
			if (cursor1 == null) {
				break;
			}
			while (cursor1.moveToNext()) {
				// Column indexes are looked up by name on each row; the names must match the
				// "twice" table's schema.
				int type = cursor1.getColumnIndex("type");
				int nick = cursor1.getColumnIndex("nick");
				int account = cursor1
						.getColumnIndex("account");
				int pwd = cursor1.getColumnIndex("pwd");
				int userid = cursor1
						.getColumnIndex("user_id");
				TalsaRenLemonLoginCenterTwice.db_type = cursor1.getString(type);

				TalsaRenLemonLoginCenterTwice.db_nick = cursor1.getString(nick);

				TalsaRenLemonLoginCenterTwice.db_name = cursor1
						.getString(account);

				TalsaRenLemonLoginCenterTwice.db_pwd = cursor1.getString(pwd);

				TalsaRenLemonLoginCenterTwice.db_userid = cursor1
						.getString(userid);
				Log.d(TAG, TalsaRenLemonLoginCenterTwice.db_type);
				Log.d(TAG, TalsaRenLemonLoginCenterTwice.db_nick);
				Log.d(TAG, TalsaRenLemonLoginCenterTwice.db_name);
				Log.d(TAG, TalsaRenLemonLoginCenterTwice.db_userid);
			}
		}
		// The cursor is closed once here, after every row has been read.
		cursor1.close();

		// The stored pwd is reused as the access_token for the facebook and googleplus requests,
		// and the stored account name becomes mob_id.
		person_nick = db_nick;

		person_pwd = db_pwd;

		person_name = db_name;

		person_type = db_type;
		TalsaRenLogUtil.i(TAG, "person_type2:" + person_type);
		// Each known type below sends its own request with its own callbacks; a null type skips
		// all requests and only stops the dialog.
		if (person_type != null) {
			if (person_type.equals("guest")) {

				// The guest request identifies the device: udid is TalsaRen.UUID when set,
				// otherwise the local MAC address. The sign is the md5 of the account name, then
				// GAMECODE, then KEY, concatenated in that order.
				Bundle mBundle = new Bundle();
				mBundle.putString("mob_id", person_name);
				mBundle.putString("ip",
						TalsaRenUtil.getLocalIpAddress(context));
				if (TalsaRen.UUID != null) {
					mBundle.putString("udid", TalsaRen.UUID);
				} else {
					mBundle.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
				}
				mBundle.putString("udid2", TalsaRen.LMGooggleID);
				mBundle.putString("product_id", TalsaRen.GAME_ID);
				mBundle.putString("union_id", TalsaRen.UNION_ID);
				mBundle.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				mBundle.putString("game_code", TalsaRen.GAMECODE);
				// Guest requests send the client version under "clientVersion", while the facebook
				// and googleplus requests use the key "v".
				mBundle.putString("clientVersion", "Android2.0.2");
				mBundle.putString("sign", TalsaRenUtil.md5(person_name
						+ TalsaRen.GAMECODE + TalsaRen.KEY));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, mBundle, "POST",
						new TalsaRen.IRequestListener() {
							// Transport failures give fixed codes: -2 for IOException, -3 for
							// FileNotFoundException and -4 for MalformedURLException. The
							// exception message goes in the message slot, and the data is empty.
							@Override
							public void onIOException(IOException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("guest", -2,
										e.getMessage(), "");
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("guest", -3,
										e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("guest", -4,
										e.getMessage(), "");
							}

							@Override
							public void onComplete(int code, String msg,
									final String data) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								// Code 0 means the server accepted the login. Any other code shows
								// the server's message as a toast, and the listener is still
								// called below.
								if (code == 0) {
									TalsaRenADPurchase.adLogin(context);


									TalsaRenAdstrack.get_adsTrack(context,
											TalsaRen.GAME_ID, TalsaRen.UNION_ID, 
											TalsaRen.ActionNameAutoRegist);

									// Sends message what 7, with the context as obj, to TalsaRen's
									// handler. It goes out before the JSON is parsed, so the
									// handler receives it even if parsing fails.
									int msg_auth_success = 7;
									Message msg1 = new Message();
									msg1.what = msg_auth_success;
									msg1.obj = context;
									TalsaRen.TalsaRenHandler.sendMessage(msg1);

									try {
										// user_id and sign must be present. A missing key throws,
										// and the catch below swallows it, so the auth globals and
										// the local tables are left unchanged.
										JSONObject json = TalsaRenUtil
												.parseJson(data);

										// 注册成功
										String userId = json.getString("user_id");
										String token = json.getString("sign");
										// These static fields publish the session, with the
										// server's sign as the token, for code elsewhere in the
										// SDK.
										TalsaRen.LOGIN_AUTH_USERID = userId;
										TalsaRen.LOGIN_AUTH_TOKEN = token;
										TalsaRen.LOGIN_AUTH_DATA = data;
										final Map<String, Object> ValueMap = new HashMap<String, Object>();
										ValueMap.put("userid", userId);
										TalsaRen.AfEvent(context,"Login_Account",ValueMap);
										TalsaRen.LemonTapjoyEvent("login");
										Tapjoy.setUserID(userId);

										// need_bind is parsed as an int, so a non-numeric value
										// also ends in the catch. A value of 0 stores a bound
										// account: type "lemon", the server's user_name as nick,
										// "guest" as name and the token as password. Any other
										// value stores a guest account.
										String needbind = json
												.getString("need_bind");

										if (Integer.parseInt(needbind) == 0) {

											String user_name = json
													.getString("user_name");

											// Where the main table gets a new row or an update
											// depends on two helper checks: one keyed on the user
											// id and one on the "guest" type.
											if (TalsaRenLemonLoginCenterTwice.db
													.isHaveLemonColumn(userId)) {
												if (TalsaRenLemonLoginCenterTwice.db
														.isHaveLemonColumnTypeGuest("guest")) {

													TalsaRenLemonLoginCenterTwice.db
															.insert_lemonaccount_pwd(
																	"lemon",
																	user_name,
																	"guest",
																	TalsaRen.LOGIN_AUTH_TOKEN,
																	userId);
													// The numeric log markers show which storage path
													// ran.
													TalsaRenLogUtil
															.i(TAG, "2222222");
												} else {
													TalsaRenLemonLoginCenterTwice.db
															.updateLemonDataGuest(
																	"lemon",
																	user_name,
																	"guest",
																	TalsaRen.LOGIN_AUTH_TOKEN,
																	userId);
													TalsaRenLogUtil
															.i(TAG, "11111111");
												}

											} else {
												// This re-checks the negation of the outer condition
												// before calling updateLemonData.
												if (!TalsaRenLemonLoginCenterTwice.db
														.isHaveLemonColumn(userId)) {
													TalsaRenLogUtil
															.i(TAG, "33333333");
													TalsaRenLemonLoginCenterTwice.db
															.updateLemonData(
																	"lemon",
																	user_name,
																	"guest",
																	TalsaRen.LOGIN_AUTH_TOKEN,
																	userId);
												}

											}
											// The "twice" table is inserted into when empty and
											// updated otherwise. It is the table this method reads
											// at its start, so its contents decide the next
											// automatic login.
											Cursor twice = TalsaRenLemonLoginCenterTwice.db
													.select_lemonaccountTwice();
											if (twice.getCount() == 0) {
												TalsaRenLogUtil
														.i(TAG, "4444444");
												TalsaRenLemonLoginCenterTwice.db
														.insert_lemonaccount_pwdTwice(
																"lemon",
																user_name,
																"guest",
																TalsaRen.LOGIN_AUTH_TOKEN,
																userId);
											} else {
												TalsaRenLogUtil
														.i(TAG, "555555555");
												TalsaRenLemonLoginCenterTwice.db
														.updateLemonDataTwice(
																"lemon",
																user_name,
																"guest",
																TalsaRen.LOGIN_AUTH_TOKEN,
																userId);
											}
											twice.close();

										} else {
											// The guest nickname is a localized prefix followed by
											// the user id. For example, LANG "zh-cn" or "zh-sg"
											// with user id "1024" gives "游客1024", "zh-tw" or
											// "zh-tw2" gives "遊客1024", and any other language
											// gives "Guest1024".
											StringBuilder tempUsername = new StringBuilder();
											if (TalsaRen.LANG.equals("zh-cn") || TalsaRen.LANG.equals("zh-sg")) {// 简体中文
												tempUsername.append("游客")
														.append(userId);
											} else if (TalsaRen.LANG.equals("zh-tw")
													|| TalsaRen.LANG.equals("zh-tw2")) {// 繁体中文
												tempUsername.append("遊客")
														.append(userId);
											} else {// English
												tempUsername.append("Guest")
														.append(userId);
											}
											if (TalsaRenLemonLoginCenterTwice.db
													.isHaveLemonColumn(userId)) {
												if (TalsaRenLemonLoginCenterTwice.db
														.isHaveLemonColumnTypeGuest("guest")) {

													// In guest rows, the name slot keeps the original
													// mob_id (person_name) and the password slot holds
													// the new token.
													TalsaRenLemonLoginCenterTwice.db
															.insert_lemonaccount_pwd(
																	"guest",
																	tempUsername
																			.toString(),
																	person_name,
																	TalsaRen.LOGIN_AUTH_TOKEN,
																	userId);
												} else {
													TalsaRenLemonLoginCenterTwice.db
															.updateLemonDataGuest(
																	"guest",
																	tempUsername
																			.toString(),
																	person_name,
																	TalsaRen.LOGIN_AUTH_TOKEN,
																	userId);
												}

											} else {
												if (!TalsaRenLemonLoginCenterTwice.db
														.isHaveLemonColumn(userId)) {
													TalsaRenLemonLoginCenterTwice.db
															.updateLemonData(
																	"guest",
																	tempUsername
																			.toString(),
																	person_name,
																	TalsaRen.LOGIN_AUTH_TOKEN,
																	userId);
												}
											}
											// The "twice" table is written the same way as in the
											// bound branch, but with the guest values.
											Cursor twice = TalsaRenLemonLoginCenterTwice.db
													.select_lemonaccountTwice();
											if (twice.getCount() == 0) {
												TalsaRenLemonLoginCenterTwice.db
														.insert_lemonaccount_pwdTwice(
																"guest",
																tempUsername
																		.toString(),
																person_name,
																TalsaRen.LOGIN_AUTH_TOKEN,
																userId);
											} else {
												TalsaRenLemonLoginCenterTwice.db
														.updateLemonDataTwice(
																"guest",
																tempUsername
																		.toString(),
																person_name,
																TalsaRen.LOGIN_AUTH_TOKEN,
																userId);
											}
											twice.close();

										}
									} catch (Exception e) {
										TalsaRenProgressDialogUtil.getInstance()
												.stopProgressDialog();
										TalsaRenUtil.logd(TAG, ":Parse Json error:"
												+ e.getMessage());
									}

								} else {

									TalsaRenMyToast.showMessage(context, msg);
								}

								// This runs once per server response whether or not parsing
								// succeeded, so a caller can get code 0 even when the local tables
								// were not updated.
								lemonloginCenterListener.onComplete("guest", code,
										msg, data);
							}
						});

			} else if (person_type.equals("facebook")) {
				// The facebook request sends the stored token as access_token and names the
				// provider in expand_mark. Unlike the guest request it sends no udid, and its sign
				// is built the same way.
				Bundle mBundle = new Bundle();
				mBundle.putString("mob_id", person_name);
				mBundle.putString("access_token", person_pwd);
				mBundle.putString("ip",
						TalsaRenUtil.getLocalIpAddress(context));
				mBundle.putString("expand_mark", "facebook");
				mBundle.putString("udid2", TalsaRen.LMGooggleID);
				mBundle.putString("product_id", TalsaRen.GAME_ID);
				mBundle.putString("union_id", TalsaRen.UNION_ID);
				mBundle.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				mBundle.putString("game_code", TalsaRen.GAMECODE);
				mBundle.putString("v", "Android2.0.2");
				mBundle.putString("sign", TalsaRenUtil.md5(person_name
						+ TalsaRen.GAMECODE + TalsaRen.KEY));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, mBundle, "POST",
						new TalsaRen.IRequestListener() {
							@Override
							public void onIOException(IOException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("facebook", -2,
										e.getMessage(), "");
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("facebook", -3,
										e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("facebook", -4,
										e.getMessage(), "");
							}

							@Override
							public void onComplete(int code, String msg,
									final String data) {
								// Logs the full response, including data, before it is handled.
								TalsaRenLogUtil
										.i(TAG, "code:" + code);
								TalsaRenLogUtil
										.i(TAG, "msg:" + msg);
								TalsaRenLogUtil
										.i(TAG, "data:" + data);
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								// Unlike the other two types, a non-zero code here shows no toast;
								// only the listener reports it.
								if (code == 0) {
									TalsaRenADPurchase.adLogin(context);
									
									int msg_auth_success = 7;
									Message msg1 = new Message();
									msg1.what = msg_auth_success;
									msg1.obj = context;
									TalsaRen.TalsaRenHandler.sendMessage(msg1);
									try {
										// Parses with a plain JSONObject rather than
										// TalsaRenUtil.parseJson.
										JSONObject json = new JSONObject(data);

										// 注册成功
										String userId = json.getString("user_id");
										String token = json.getString("sign");
										TalsaRen.LOGIN_AUTH_USERID = userId;
										TalsaRen.LOGIN_AUTH_TOKEN = token;
										TalsaRen.LOGIN_AUTH_DATA = data;
										
										final Map<String, Object> ValueMap = new HashMap<String, Object>();
										ValueMap.put("userid", userId);
										TalsaRen.AfEvent(context,"Login_Account",ValueMap);
										TalsaRen.LemonTapjoyEvent("login");
										Tapjoy.setUserID(userId);
										// Facebook rows store the nick, name and access token that
										// were read from the "twice" table, not the server's sign,
										// so the same access token is replayed on the next call.
										if (db.isHaveLemonColumn(userId)) {
											db.insert_lemonaccount_pwd(
													"facebook", person_nick,
													person_name, person_pwd,
													userId);
										} else {
											if (!db.isHaveLemonColumn(userId)) {
												db.updateLemonData("facebook",
														person_nick,
														person_name, person_pwd,
														userId);
											}
										}
										// This write to the "twice" table keeps facebook as the
										// account type for the next automatic login.
										Cursor twice = db
												.select_lemonaccountTwice();
										if (twice.getCount() == 0) {
											db.insert_lemonaccount_pwdTwice(
													"facebook", person_nick,
													person_name, person_pwd,
													userId);
										} else {
											db.updateLemonDataTwice("facebook",
													person_nick, person_name,
													person_pwd, userId);
										}
										twice.close();

									} catch (Exception e) {
										TalsaRenProgressDialogUtil.getInstance()
												.stopProgressDialog();
									}

								}

								lemonloginCenterListener.onComplete("facebook", code,
										msg, data);
							}
						});

			} else if (person_type.equals("googleplus")) {
				// This branch builds the same request as facebook, with expand_mark set to
				// "googleplus".
				Bundle mBundle = new Bundle();
				mBundle.putString("mob_id", person_name);
				mBundle.putString("access_token", person_pwd);
				mBundle.putString("ip",
						TalsaRenUtil.getLocalIpAddress(context));
				mBundle.putString("expand_mark", "googleplus");
				mBundle.putString("udid2", TalsaRen.LMGooggleID);
				mBundle.putString("product_id", TalsaRen.GAME_ID);
				mBundle.putString("union_id", TalsaRen.UNION_ID);
				mBundle.putString("child_union_id", TalsaRen.UNION_SUB_ID);
				mBundle.putString("game_code", TalsaRen.GAMECODE);
				mBundle.putString("v", "Android2.0.2");
				mBundle.putString("sign", TalsaRenUtil.md5(person_name
						+ TalsaRen.GAMECODE + TalsaRen.KEY));
				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, mBundle, "POST",
						new TalsaRen.IRequestListener() {
							@Override
							public void onIOException(IOException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("googleplus",
										-2, e.getMessage(), "");
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("googleplus",
										-3, e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException e) {
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								lemonloginCenterListener.onComplete("googleplus",
										-4, e.getMessage(), "");
							}

							@Override
							public void onComplete(int code, String msg,
									final String data) {
								TalsaRenLogUtil
										.i(TAG, "code:" + code);
								TalsaRenLogUtil
										.i(TAG, "msg:" + msg);
								TalsaRenLogUtil
										.i(TAG, "data:" + data);
								TalsaRenProgressDialogUtil.getInstance()
										.stopProgressDialog();
								if (code == 0) {
									TalsaRenADPurchase.adLogin(context);
									
									int msg_auth_success = 7;
									Message msg1 = new Message();
									msg1.what = msg_auth_success;
									msg1.obj = context;
									TalsaRen.TalsaRenHandler.sendMessage(msg1);
									try {
										// Parse, analytics and storage work the same way as in the
										// facebook branch; only the type string stored in both
										// tables differs.
										JSONObject json = new JSONObject(data);

										// 注册成功
										String userId = json.getString("user_id");
										String token = json.getString("sign");
										TalsaRen.LOGIN_AUTH_USERID = userId;
										TalsaRen.LOGIN_AUTH_TOKEN = token;
										TalsaRen.LOGIN_AUTH_DATA = data;
										
										final Map<String, Object> ValueMap = new HashMap<String, Object>();
										ValueMap.put("userid", userId);
										TalsaRen.AfEvent(context,"Login_Account",ValueMap);
										TalsaRen.LemonTapjoyEvent("login");
										Tapjoy.setUserID(userId);
										if (db.isHaveLemonColumn(userId)) {
											db.insert_lemonaccount_pwd(
													"googleplus", person_nick,
													person_name, person_pwd,
													userId);
										} else {
											if (!db.isHaveLemonColumn(userId)) {
												db.updateLemonData("googleplus",
														person_nick,
														person_name, person_pwd,
														userId);
											}
										}
										Cursor twice = db
												.select_lemonaccountTwice();
										if (twice.getCount() == 0) {
											db.insert_lemonaccount_pwdTwice(
													"googleplus", person_nick,
													person_name, person_pwd,
													userId);
										} else {
											db.updateLemonDataTwice("googleplus",
													person_nick, person_name,
													person_pwd, userId);
										}
										twice.close();

									} catch (Exception e) {
										TalsaRenProgressDialogUtil.getInstance()
												.stopProgressDialog();
										// Unlike the other branches, this one passes exceptions to
										// TalsaRenExceptionUtil after stopping the dialog.
										TalsaRenExceptionUtil.handle(e);
									}

								} else {

									// Shows the server's message as a toast on a non-zero code, as
									// the guest branch does.
									TalsaRenMyToast.showMessage(context, msg);
								}

								lemonloginCenterListener.onComplete("googleplus",
										code, msg, data);
							}
						});

			}

		} else {
			// With no stored type no request is sent, so the dialog is closed here and the
			// listener is never called.
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		}

	}

}
