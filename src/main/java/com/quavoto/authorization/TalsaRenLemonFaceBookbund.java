/*
 * Runs an OAuth authorization-code sign-in inside a full-screen dialog, then binds the resulting
 * third-party account to the game account. The dialog's WebView opens the authorize page.
 * TYWebViewClient watches page starts for the configured redirect URI, exchanges the returned code
 * for an access token, and fetches the user's id and name. FaceBook_autoRegist posts that id to
 * the game server and, on success, stores the account in the local database and notifies
 * TalsaRen.TalsaRenHandler. Exceptions, page and SSL errors, and a confirmed back press stop the
 * shared progress dialog and report through the IPersonCenterListener with the tag "bind" and a
 * status code.
 */
package com.quavoto.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.httpconst.TalsaRenHttpConstant;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.galdeno.TalsaRenDBHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen dialog that owns the sign-in WebView; its listener receives every failure or exit
 * result produced while the dialog is open.
 */
public class TalsaRenLemonFaceBookbund extends Dialog{
	/**
	 * Host activity; it is used for the progress dialog and is passed on to FaceBook_autoRegist as
	 * the context.
	 */
	private Activity payContent = null;
	private TalsaRen.IPersonCenterListener IfacebookLoginListener;
	private WebView mWebView;
	private FrameLayout mContent;
	private static final String TAG = "LemonGamefbHttpObject";
	/**
	 * One shared layout params instance that makes the WebView fill its parent; it is static, so
	 * every instance of the dialog reuses the same object.
	 */
	static final FrameLayout.LayoutParams FILL =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);	
	/**
	 * Set from the user lookup inside the dialog and read later by the static FaceBook_autoRegist,
	 * so a direct call to that method stores whichever name was set last, or null if none was.
	 */
	private static String nick_name;
	/**
	 * Reassigned on each FaceBook_autoRegist call and read from its asynchronous callback.
	 */
	public static TalsaRenDBHelper db;
	public TalsaRenLemonFaceBookbund(Activity payContent,TalsaRen.IPersonCenterListener facebookLoginResult) {
		// The theme argument gives the dialog a full-screen, title-less window.
		super(payContent, android.R.style.Theme_Material_Wallpaper_NoTitleBar);
		this.payContent = payContent;
		this.IfacebookLoginListener = facebookLoginResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The progress dialog started here stays up until the first page finishes loading or an
		// error path stops it.
		super.onCreate(savedInstanceState);
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(payContent);
		// Requests no title before any content is added; a window feature has to be requested
		// before content is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		TalsaRenUtil.logd(TAG,
				"LayoutParams.FILL_PARENT = "
						+ ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void setUpWebView() {
		Context mContext = getContext();
		LinearLayout webViewContainer = new LinearLayout(mContext);
		mWebView = new WebView(mContext);

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// Routes page events to TYWebViewClient, which detects the redirect and drives the rest of
		// the sign-in flow.
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setLayoutParams(FILL);
		// Kept invisible so the user does not see a blank view while the first page loads.
		mWebView.setVisibility(View.INVISIBLE);

		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		Bundle parametersBundle = new Bundle();
		parametersBundle.putString("client_id", TalsaRenAdstrack.AppId_fb);
		parametersBundle.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
		// Only the email scope is requested, so the later user lookup can rely only on the fields
		// that scope allows.
		parametersBundle.putString("scope", "email");
		// The authorize endpoint constant is followed directly by the encoded query, so the
		// constant must already end with the query separator the encoder's output expects.
		String url = TalsaRenHttpConstant.fb_Token + TalsaRenUtil.encodeUrl(parametersBundle);
		mWebView.loadUrl(url);
		mWebView.requestFocus();

		webViewContainer.addView(mWebView);	
		mContent.addView(webViewContainer);
	}
	/**
	 * Turns page-load events into the token exchange and the user lookup, and ends the dialog with
	 * a listener call on any error.
	 */
	private class TYWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any main-frame load error closes the sign-in and reports -1, so the user has to
			// restart the flow.
			super.onReceivedError(view, errorCode, description, failingUrl);
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			TalsaRenLemonFaceBookbund.this.dismiss();
			IfacebookLoginListener.oncomplete("bind", -1, "Network error.");
		}
		

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url+"开始加载界面。。。。。");
			TalsaRenProgressDialogUtil.getInstance().startProgressDialog(payContent);
			if (url.startsWith(TalsaRenAdstrack.callbackurl_fb)) {
				view.cancelLongPress();
				// Stops the WebView from actually requesting the redirect URI, since only its
				// query string is needed.
				view.stopLoading();
				Uri uri = Uri.parse(url);
				// For example, a redirect ending in "?code=XYZ" gives "XYZ", while
				// "?error=access_denied" gives null and takes the else branch.
				final String code = uri.getQueryParameter("code");
				Log.e(TAG,TalsaRenHttpConstant.fb_ACCESS_TOKEN);
				if (code != null) {
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					Bundle parametersBundle = new Bundle();
					parametersBundle.putString("client_id", TalsaRenAdstrack.AppId_fb);
					parametersBundle.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
					parametersBundle.putString("client_secret", TalsaRenAdstrack.APPSecret_fb);
					// Adds the client secret and the redirect URI because the token endpoint
					// checks that they match the ones the authorize request used; the code is
					// appended after the encoded parameters.
					String accessTokenUrl = TalsaRenHttpConstant.fb_ACCESS_TOKEN + TalsaRenUtil.encodeUrl(parametersBundle)+"&code="+code;
					// First asynchronous hop: the token endpoint's JSON reply is handed to
					// onComplete, and each exception callback ends the flow with -2.
					TalsaRen.asyncRequestWithoutTicket(accessTokenUrl, null, "GET",
							new TalsaRen.IRequestWithoutTicketListener() {

								@Override
								public void onMalformedURLException(
										MalformedURLException e) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									TalsaRenLemonFaceBookbund.this.dismiss();
									IfacebookLoginListener.oncomplete("bind", -2, e.getMessage());
								}

	
								@Override
								public void onIOException(IOException e) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									TalsaRenLemonFaceBookbund.this.dismiss();
									IfacebookLoginListener.oncomplete("bind", -2, e.getMessage());
								}

					
								@Override
								public void onFileNotFoundException(
										FileNotFoundException e) {
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									TalsaRenLemonFaceBookbund.this.dismiss();
									IfacebookLoginListener.oncomplete("bind", -2, e.getMessage());
								}

								@Override
								public void onComplete(
										final String jsonAccessToken) {
									TalsaRenLogUtil.i(TAG, "resp received");
									try {
										JSONObject jsonObj = new JSONObject(
												jsonAccessToken);
										final String access_token = jsonObj.getString("access_token");
										Bundle parametersBundle = new Bundle();
										parametersBundle.putString("access_token", access_token);
										// Second asynchronous hop: fetches the user profile with
										// the token as its only parameter, so this has to run
										// after the exchange has finished.
										TalsaRen.asyncRequestWithoutTicket(TalsaRenHttpConstant.fb_user, parametersBundle, "GET",
												new TalsaRen.IRequestWithoutTicketListener() {

													@Override
													public void onMalformedURLException(
															MalformedURLException e) {
														TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
														TalsaRenLemonFaceBookbund.this.dismiss();
														IfacebookLoginListener.oncomplete("bind", -2, e.getMessage());
													}

						
													@Override
													public void onIOException(IOException e) {
														TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
														TalsaRenLemonFaceBookbund.this.dismiss();
														IfacebookLoginListener.oncomplete("bind", -2, e.getMessage());
													}

										
													@Override
													public void onFileNotFoundException(
															FileNotFoundException e) {
														TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
														TalsaRenLemonFaceBookbund.this.dismiss();
														IfacebookLoginListener.oncomplete("bind", -2, e.getMessage());
													}

													@Override
													public void onComplete(
															final String response) {
														TalsaRenLogUtil.i(TAG,response);								
														try{
															JSONObject json = new JSONObject(response);
															String fb_id = json.getString("id");
															nick_name = json.getString("name");												
															// Dismisses before the server bind, so any result of
															// FaceBook_autoRegist reaches the listener after the
															// dialog has already closed.
															TalsaRenLemonFaceBookbund.this.dismiss();											
															FaceBook_autoRegist(payContent, fb_id, access_token.toString(), IfacebookLoginListener);												
														}
														catch (Exception e) {
															TalsaRenExceptionUtil.handle(e);
															TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
															TalsaRenLemonFaceBookbund.this.dismiss();
															IfacebookLoginListener.oncomplete("bind", -1, e.getMessage());
														}
													}
												});

									} catch (JSONException e) {
										e.printStackTrace();
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										TalsaRenLemonFaceBookbund.this.dismiss();
										IfacebookLoginListener.oncomplete("bind", -1, e.getMessage());
									}
								}
							});

	
				} else {
					// The redirect arrived without a code, so the provider's "error" query value
					// (possibly null) is passed to the listener with -1.
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					TalsaRenLemonFaceBookbund.this.dismiss();
					IfacebookLoginListener.oncomplete("bind", -1, uri.getQueryParameter("error"));
				}
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			TalsaRenLogUtil.i(TAG, "11111");
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){ 
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext()); 
			String message; 
			// Chooses the message body from the primary SSL error type and falls back to a general
			// message for any other type.
			switch (error.getPrimaryError()) { 
			case SslError.SSL_UNTRUSTED: 
				message = "SSL 인증서가 올바르지 않습니다."; 
				break; 
			case SslError.SSL_EXPIRED: 
				message = "인증서 기간이 만료 되었습니다."; 
				break; 
			case SslError.SSL_IDMISMATCH: 
				message = "인증서의 hostname이 다릅니다."; 
				break; 
			case SslError.SSL_NOTYETVALID: 
				message = "인증서가 아직 유효하지 않습니다."; 
				break; 
			case SslError.SSL_DATE_INVALID: 
				message = "인증서의 날짜가 경과 되었습니다."; 
				break; 
			default: 
				message = "일반적인 오류가 발생 하였습니다."; 
				break; 
			} 
			message += " 로그인을 진행할 수 없습니다."; 
			builder.setTitle("SSL 인증서 확인"); 
			builder.setMessage(message); 
			// Not cancelable and without a positive button, so the handler stays pending until the
			// user taps the single button.
			builder.setCancelable(false);
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					handler.cancel(); 
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					TalsaRenLemonFaceBookbund.this.dismiss();
					IfacebookLoginListener.oncomplete("bind", -1, "SSL error.");
				} 
			}); 
			builder.create().show();
		} 
		
		/**
		 * Returning false lets the WebView load every URL itself, so the redirect URI still passes
		 * through onPageStarted where it is intercepted.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

	}
	

	
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePage(getContext()));
		builder.setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageOK(getContext()),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						TalsaRenLemonFaceBookbund.this.dismiss();
						// Code 1 marks a user-initiated close, which lets callers tell it apart
						// from the negative error codes.
						IfacebookLoginListener.oncomplete("bind", 1, "cmd_OnBackPressed");
					}
				});

		builder.setNegativeButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageCancel(getContext()),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing will be done if cancel is clicked.
					}
				});

		builder.create().show();
	}
	
	/**
	 * Binds a third-party user id to the current game session on the server. On code 0 it stores
	 * the account in two local tables and posts message 21 to TalsaRen.TalsaRenHandler; on code
	 * 2031 it posts message 20; any other code goes to the listener. The success path does not
	 * call facebook_listener directly.
	 */
	public static void FaceBook_autoRegist(final Context context,final String user_id,final String access_token,final TalsaRen.IPersonCenterListener facebook_listener){
		db = TalsaRenDBHelper.getInsatnce(context);
		Bundle parametersBundle = new Bundle();
		parametersBundle.putString("mob_id", TalsaRen.UUID);		//一格式化码                          		
		parametersBundle.putString("third_mob_id", user_id);			//第三方唯要辨别符号              		 		         	              
		parametersBundle.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);  	//ticket                            		
		parametersBundle.putString("expand_mark", "facebook");		//帐号类型                     			
		parametersBundle.putString("product_id", TalsaRen.GAME_ID);		//游戏编号                          		
		parametersBundle.putString("game_code", TalsaRen.GAMECODE);			//客户端号码			
		// The progress dialog shown here is stopped by each server callback before its own
		// handling.
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
		TalsaRen.asyncRequest(TalsaRen.bund, parametersBundle, "POST",
				new TalsaRen.IRequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						// Server-call errors use their own codes: -4 for a malformed URL, -2 for
						// I/O, -3 for file not found.
						facebook_listener.oncomplete("bind", -4, e.getMessage());
					}

					@Override
					public void onIOException(IOException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						facebook_listener.oncomplete("bind", -2, e.getMessage());
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						facebook_listener.oncomplete("bind", -3, e.getMessage());
					}

					@Override
					public void onComplete(int code , String msg, String data) {
						TalsaRenLogUtil.i(TAG, "code:" + code);
						TalsaRenLogUtil.i(TAG, "msg:" + msg);
						TalsaRenLogUtil.i(TAG, "data:" + data);
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				
						// Any non-zero code is either handled as 2031 or forwarded unchanged with
						// the server's message.
						if (code == 0) {
							Cursor counted = db.select_lemonaccount();
							TalsaRenLogUtil.i(TAG,"消失参数1"+counted.getCount());
							counted.close();
							counted = db.select_lemonaccount_Cursor();
							TalsaRenLogUtil.i(TAG,"消失参数2"+counted.getCount());
							counted.close();
							counted = db.select_lemonaccountTwice_Cursor();
							TalsaRenLogUtil.i(TAG,"消失参数3"+counted.getCount());
							counted.close();
							try {
								JSONObject json = new JSONObject(data);
								// Saves the server-side user id in the global session before any
								// database writes, so it is set even if a later step fails.
								String lemon_user_id = json.getString("user_id");
								TalsaRen.LOGIN_AUTH_USERID = lemon_user_id;
								// Inserts a new account row when isHaveLemonColumn returns true
								// and updates the existing row otherwise; both calls store the
								// same five values.
								if(db.isHaveLemonColumn(lemon_user_id) == true){
									TalsaRenLogUtil.i(TAG,lemon_user_id);
									TalsaRenLogUtil.i(TAG,"进行插入");
									db.insert_lemonaccount_pwd("facebook", nick_name, user_id, access_token, lemon_user_id);
								}else if (db.isHaveLemonColumn(lemon_user_id) == false){
									TalsaRenLogUtil.i(TAG,"进行修改");
									db.updateLemonData("facebook", nick_name, user_id, access_token, lemon_user_id);	
								}
								// The second table is treated as holding one row: insert when it
								// is empty, otherwise update whatever it holds.
								counted = db.select_lemonaccountTwice();
								boolean noneStored = counted.getCount()==0;
								counted.close();
								if(noneStored){
									db.insert_lemonaccount_pwdTwice("facebook", nick_name, user_id, access_token, lemon_user_id);
								}else{
									db.updateLemonDataTwice("facebook", nick_name, user_id, access_token, lemon_user_id);
				    			}
								// Message 21 carries the account type, the server user id and the
								// nickname in a map, for the handler to finish the sign-in.
								Message msg2 = new Message();
								msg2.what = 21;
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("type", "facebook");
								map.put("userid", lemon_user_id);
								map.put("name", nick_name);
							
								msg2.obj = map;
								TalsaRen.TalsaRenHandler.sendMessage(msg2);

							} catch (JSONException e) {
									// A malformed server data payload is reported with -1, after
									// the progress dialog has already been stopped.
									e.printStackTrace();
									facebook_listener.oncomplete("bind", -1, e.getMessage());
							}
						} else if(code ==2031){
							// Code 2031 gets no listener call; it only posts message 20 with no
							// payload to the handler.
							Message msg2 = new Message();
							msg2.what = 20;
							TalsaRen.TalsaRenHandler.sendMessage(msg2);
						} else {
							facebook_listener.oncomplete("bind", code, msg);
						}

					}
				});
	
	}

}
