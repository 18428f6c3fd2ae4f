/*
 * Sends Google account login and binding requests to the game server and keeps the returned
 * account in the local database. googlePlusAutoRegister and googlePlusBund build form parameters
 * and post them through TalsaRen.asyncRequest. Their callbacks stop the shared progress dialog,
 * parse user_id from the JSON reply, update TalsaRen's static login fields and write the account
 * to two local tables. Then they notify a listener or TalsaRen's handler. asyncRequestGooglePlus
 * and postGooglePlusAuth are a separate path that posts a raw form body on a background thread and
 * reports through an upload listener.
 */
package com.quavoto.authorization.googleplus;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.iap.TalsaRenADPurchase;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;
import com.quavoto.TalsaRenLemonLoginCenters;
import com.galdeno.TalsaRenDBHelper;
import com.tapjoy.Tapjoy;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenLemonGoogleHttpRequest {
	
	/**
	 * Reassigned on each entry point. The async callbacks read this static field rather than a
	 * captured local, so they use whatever the latest call assigned.
	 */
	public static TalsaRenDBHelper db;
	private static final String TAG = "TalsaRenGoogleHttpRequest";
	static String nick_name;
	
	/**
	 * Registers or logs in with a Google id and access token by posting a form asynchronously.
	 * Every callback path stops the progress dialog before calling the listener.
	 */
	public static void googlePlusAutoRegister(final Context context,final String mob_id ,final String iName,final String access_token,final TalsaRen.ILemonLoginCenterListener googlePlusLoginListener){
		
		db = TalsaRenDBHelper.getInsatnce(context);
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
		Bundle params = new Bundle();
		// The id sent to the server is the Google id with TalsaRen.googlegameid appended. The same
		// suffixed value is signed below and stored locally.
		params.putString("mob_id", mob_id+TalsaRen.googlegameid);
		params.putString("access_token", access_token);
		params.putString("ip",TalsaRenUtil.getLocalIpAddress(context));
		params.putString("expand_mark","google");
		// Uses TalsaRen.UUID as the device id when it is set and falls back to the local MAC
		// address when it is null.
		if (TalsaRen.UUID!=null) {
			params.putString("udid",TalsaRen.UUID);
		}else {
			params.putString("udid",TalsaRenUtil.getLocalMacAddress(context));
		}
		params.putString("udid2",TalsaRen.LMGooggleID);
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id",TalsaRen.UNION_ID);
		params.putString("child_union_id",TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("v","Android2.0.2");
		// The signature is the MD5 of the suffixed id, game code and key joined in that order. For
		// example, id "42", suffix "g", code "c" and key "k" hash the string "42gck".
		params.putString("sign",TalsaRenUtil.md5(mob_id+TalsaRen.googlegameid+TalsaRen.GAMECODE+TalsaRen.KEY));
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener() {
			
			// Transport failures map to fixed codes, each reported with an empty response string:
			// -4 for a malformed URL, -2 for I/O and -3 for file not found.
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				googlePlusLoginListener.onComplete("googleplus",-4, e.getMessage(),"");
			}
			
			@Override
			public void onIOException(IOException e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				googlePlusLoginListener.onComplete("googleplus",-2, e.getMessage(),"");
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				googlePlusLoginListener.onComplete("googleplus",-3, e.getMessage(),"");
			}
			
			@Override
			public void onComplete(int responseCode, String responseMessage,String response) {

                TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				// Only code 0 runs the success path. Any other code skips storage and is passed to
				// the listener unchanged at the end.
				if(responseCode==0)
				{
					TalsaRenADPurchase.adLogin(context);
					// When no account row is stored yet, handler message 2 is sent with the login
					// center's root view, before the response is parsed.
					Cursor accounts = db.select_lemonaccount();
					if(accounts.getCount()==0 ){
						Message msgs = new Message();
						msgs.what =2;
						msgs.obj = TalsaRenLemonLoginCenters.rootView;
						TalsaRen.TalsaRenHandler.sendMessage(msgs);
					}else{
						accounts.getCount();
					}
					accounts.close();
					try{
					// A response lacking user_id or sign throws here. The catch reports -1 and
					// returns, so the final callback is skipped, although the ad login and handler
					// message above have already run.
					JSONObject jsonObject = new JSONObject(response);
					String user_id = jsonObject.getString("user_id");
					String sign = jsonObject.getString("sign");
					// These statics hold the current session, and googlePlusBund later sends
					// LOGIN_AUTH_TOKEN as its token.
					TalsaRen.LOGIN_AUTH_USERID = user_id;
					TalsaRen.LOGIN_AUTH_TOKEN = sign;
					TalsaRen.LOGIN_AUTH_DATA = response;
					HashMap<String, Object> eventValue = new HashMap<String, Object>();
					eventValue.put("userid", user_id);
					TalsaRen.AfEvent(context, "Login_Account", eventValue);
					TalsaRen.LemonTapjoyEvent("login");
					Tapjoy.setUserID(user_id);
					
					// isHaveLemonColumn returns true when no row exists for this user yet
					if (db.isHaveLemonColumn(user_id)) {
						db.insert_lemonaccount_pwd("googleplus", iName, mob_id+TalsaRen.googlegameid, access_token, user_id);
	
					}else {
						
						db.updateLemonData("googleplus",iName, mob_id+TalsaRen.googlegameid, access_token, user_id);
					}
					
					// The second account table is inserted into only when it is empty and updated
					// otherwise, so it follows the latest login.
					Cursor stored = db.select_lemonaccountTwice();
					boolean noneStored = stored.getCount()==0;
					stored.close();
					if (noneStored) {
					
						 db.insert_lemonaccount_pwdTwice("googleplus", iName, mob_id+TalsaRen.googlegameid, access_token, user_id);
					}else {
						db.updateLemonDataTwice("googleplus", iName, mob_id+TalsaRen.googlegameid, access_token, user_id);
					}
				}catch (Exception e) {
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					e.printStackTrace();
					googlePlusLoginListener.onComplete("googleplus",-1, e.getMessage(),"");
					return;
				}
				}
				// On success the listener gets the raw response with the unsuffixed Google id
				// appended. On a non-zero server code it gets the server's own message and
				// response.
				googlePlusLoginListener.onComplete("googleplus",responseCode,responseMessage,response+mob_id);
				
			
			}
		});	
		
		
	}
  
	
	/**
	 * Binds a Google account to the signed-in account. It sends TalsaRen.UUID as the primary id
	 * and the token from the last login, with no sign or device fields, so a prior login is needed
	 * for the token to be set.
	 */
	public static void googlePlusBund(final Context context,final String mob_id,final String nick_name,final String token,final TalsaRen.IPersonCenterListener googlePlusLoginListener){        
		db = TalsaRenDBHelper.getInsatnce(context);
		
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);

		Bundle params= new Bundle();
		params.putString("mob_id", TalsaRen.UUID);
		params.putString("third_mob_id", mob_id + TalsaRen.googlegameid);
		params.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
		params.putString("expand_mark", "google");
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		
		TalsaRen.asyncRequest(TalsaRen.bund, params, "POST", new TalsaRen.IRequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				googlePlusLoginListener.oncomplete("googleplus",-4, e.getMessage());
			}
			
			@Override
			public void onIOException(IOException e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				googlePlusLoginListener.oncomplete("googleplus",-2, e.getMessage());
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				googlePlusLoginListener.oncomplete("googleplus",-3, e.getMessage());
								
			}
			
			@Override
			public void onComplete(int responseCode, String responseMessage,String response) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				Log.i("TalsaRenGoogleHttpRequest", responseCode+"..."+responseMessage+"..."+response);
				// Code 0 closes the person center, saves the account the same way as registration,
				// and reports through handler message 21 instead of the listener. Code 2031 sends
				// message 20 with the context. Other codes go to the listener.
				if (responseCode==0) {
					if (TalsaRenPersoncenter.rootView!=null) {
						TalsaRenPersoncenter.rootView.dismiss();
					}
					try {
						// A JSON failure reports -1 to the listener after the person center has
						// already been dismissed.
						JSONObject jsonObject = new JSONObject(response);
						String user_id = jsonObject.getString("user_id");
						TalsaRen.LOGIN_AUTH_USERID = user_id;
						// isHaveLemonColumn returns true when no row exists for this user yet
						if (db.isHaveLemonColumn(user_id)) {
							db.insert_lemonaccount_pwd("googleplus", nick_name, mob_id+TalsaRen.googlegameid, token, user_id);
		
						}else {
							
							db.updateLemonData("googleplus", nick_name, mob_id+TalsaRen.googlegameid, token, user_id);
						}
						
						Cursor stored = db.select_lemonaccountTwice();
						boolean noneStored = stored.getCount()==0;
						stored.close();
						if (noneStored) {
						
							 db.insert_lemonaccount_pwdTwice("googleplus", nick_name, mob_id+TalsaRen.googlegameid, token, user_id);
						}else {
							db.updateLemonDataTwice("googleplus", nick_name, mob_id+TalsaRen.googlegameid, token, user_id);
						}
						Message msgs = new Message();
						// The message payload carries the type, user id and nick name, which the
						// handler receives in place of a listener callback.
						msgs.what = 21;
						HashMap eventValue = new HashMap();
						eventValue.put("type", "google");
						eventValue.put("userid", user_id);
						eventValue.put("name", nick_name);
						msgs.obj = eventValue;
						
						TalsaRen.TalsaRenHandler.sendMessage(msgs);
					} catch (JSONException e) {
						e.printStackTrace();
						googlePlusLoginListener.oncomplete("googleplus",-1, e.getMessage());
					}
					
					
				}else if(responseCode == 2031){
					
					Message msgs = new Message();
					msgs.what = 20;
					msgs.obj=context;
					TalsaRen.TalsaRenHandler.sendMessage(msgs);
				}else {
					googlePlusLoginListener.oncomplete("googleplus",responseCode, responseMessage);
				}
			}
		});		
	}
	
	
	//google plus
		public static void asyncRequestGooglePlus(final String requestUrl,final String data,final TalsaRen.IRequestUploadListener requestListener) {

						// Runs postGooglePlusAuth on a new thread per call and turns its
						// exceptions into listener codes. An empty URL is only logged, and the
						// listener is not called.
						if (requestUrl.equals("")) {
							TalsaRenUtil.logd(TAG, "Async request url is empty.");
							return;
						}
						Thread thread = new Thread() {
							@Override
							public void run() {
								try {
									postGooglePlusAuth(requestUrl,data, requestListener);
								} catch (FileNotFoundException ex) {
									// FileNotFoundException is caught before IOException, its
									// superclass; if the order were reversed, this branch would be
									// unreachable and would not compile.
									TalsaRenUtil.logd(TAG, "onFileNotFoundException:"
											+ ex.getMessage());
									requestListener.onComplete(-3, ex.getMessage());
								} catch (MalformedURLException ex) {
									TalsaRenUtil.logd(TAG, "MalformedURLException:" + ex.getMessage());
									requestListener.onComplete(-4, ex.getMessage());
								} catch (IOException ex) {
									TalsaRenUtil.logd(TAG, "IOException:" + ex.getMessage());
									requestListener.onComplete(-2, ex.getMessage());
								}
							}
						};
						thread.start();
					}
		/**
		 * Posts form data to the given URL and passes the result to the listener.
		 * The listener gets 0 on HTTP 200, -2 on an I/O error, -3 on an empty response, otherwise -1.
		 */

		public static String postGooglePlusAuth(String requestURL, String param,TalsaRen.IRequestUploadListener mlistener) throws MalformedURLException, IOException {
				// Starts at -1 and becomes 0 only on HTTP 200, or -2 when reading fails. For
				// example, a 404 with a body leaves -1 with the error body as the response.
				int responseCode = -1;
				String response;
				TalsaRenUtil.logd(TAG, "POST URL: " + requestURL);
				URL url = new URL(requestURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				byte[] postData = param.getBytes();
				// 如果未指定，String的getBytes方法会采用基于平台的默认字符编码。最好显示指定编码:getBytes("UTF-8");
				// 构造Http Headers
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
				// The length is the byte count of the encoded body, not the string length, so it
				// still matches for multi-byte characters.
				connection.setRequestProperty("Content-Length",String.valueOf(postData.length));
				connection.setRequestProperty("Accept-Charset", "UTF-8");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.connect();
				// 构造Http Body
				BufferedOutputStream bos = new BufferedOutputStream(connection.getOutputStream());
				bos.write(postData);
				bos.flush();
				// Closing the stream finishes the body before the response code is requested
				// below.
				bos.close();
				try{
				int httpCode = connection.getResponseCode();
				Log.e(TAG, "response code:" + httpCode);
				if (httpCode == HttpURLConnection.HTTP_OK) {
					response = read(connection.getInputStream());
					responseCode = 0;
				} else {
					// Non-200 replies are read from the error stream, which may be null and then
					// yields an empty string.
					response = read(connection.getErrorStream());
				}
				} catch (FileNotFoundException e) {
					// A FileNotFoundException keeps code -1, while an IOException sets -2, and
					// both fall back to the error body.
					Log.i(TAG, "FileNotFoundException connection responseMessage="+connection.getResponseMessage());
					response = read(connection.getErrorStream());
				} catch (IOException e) {
					responseCode = -2;
					Log.i(TAG, "IOException connection responseMessage="+connection.getResponseMessage());
					response = read(connection.getErrorStream());

				}
				// Disconnects before the empty check, so an empty body from any branch becomes
				// code -3 with a fixed message.
				connection.disconnect();
				if (response.equals("") || response == null) {
					responseCode = -3;
					response = "Network error";
				}
				TalsaRenUtil.logd(TAG, "Response:" + response);
				// The listener is called on the calling thread, and the same text is also returned
				// to a direct caller.
				mlistener.onComplete(responseCode, response);
				return response;
		}
		/**
		 * 将流转化成字符串
		 */
		private static String read(InputStream in) throws IOException {

			// A null stream, such as a missing error stream, yields an empty string, which the
			// caller turns into code -3.
			if (in == null) {
				return "";
			}
			StringBuilder ret = new StringBuilder();
			// No charset is given, so bytes are decoded with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in),
					1024);
			// Lines are joined with no separator, so a body of "a\nb" is returned as "ab".
			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				ret.append(line);
			}
			in.close();
			return ret.toString();
		}
}
