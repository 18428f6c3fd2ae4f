/*
 * Runs Facebook sign-in inside a full-screen dialog that holds a WebView. setUpWebView loads the
 * authorization page, and TYWebViewClient watches for the redirect to the configured callback URL.
 * From that redirect it takes the code, trades it for an access token, and then fetches the user's
 * id and name. FaceBook_autoRegist posts those to the game server, saves the returned login data
 * in TalsaRen statics and two local account tables, and reports the result to the listener. The
 * static TalsaRenAdstrack app id, secret and callback URL must be filled before the dialog is
 * shown. Failures are reported with negative codes, and a confirmed back press reports code 1.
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

import com.iap.TalsaRenADPurchase;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.TalsaRenLemonLoginCenters;
import com.quavoto.authorization.httpconst.TalsaRenHttpConstant;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.galdeno.TalsaRenDBHelper;
import com.tapjoy.Tapjoy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TalsaRenLemonFaceBookHttpAuthorizationObject extends Dialog {
	private static final String TAG = "LemonGamefbHttpObject";
	/**
	 * Fill-parent layout shared by the WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * Set inside FaceBook_autoRegist and read later by its server callback, so that method must
	 * run before the callback uses it.
	 */
	public static TalsaRenDBHelper db;
	private Activity payContent;
	private FrameLayout mContent;
	private WebView mWebView;
	/**
	 * Static, so the profile callback can pass the name to FaceBook_autoRegist, which runs in a
	 * static context. If registration runs without a fresh profile fetch, it writes whatever name
	 * was stored last, or null.
	 */
	private static String nick_name; //昵称
	/**
	 * Receives every outcome of this flow except a confirmed back press, which goes to
	 * TalsaRenLemonLoginCenters.ilemonLoginCenterListener instead.
	 */
	private TalsaRen.ILemonLoginCenterListener IfacebookLoginListener;
	public TalsaRenLemonFaceBookHttpAuthorizationObject(Activity context,
			TalsaRen.ILemonLoginCenterListener iLemonLoginCenterListener) {
		super(context, android.R.style.Theme_Material_Wallpaper_NoTitleBar);
		this.payContent = context;
		IfacebookLoginListener = iLemonLoginCenterListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// The shared progress dialog stays up until onPageFinished or an error path stops it.
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(payContent);
		// Must come before any content view is added; the window rejects feature requests after
		// that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());

		setUpWebView();
		final int ITEM_WIDTH_PARAM = ViewGroup.LayoutParams.FILL_PARENT;
		final int ITEM_HEIGHT_PARAM = ViewGroup.LayoutParams.FILL_PARENT;
		TalsaRenUtil.logd(TAG, "LayoutParams.FILL_PARENT = "
				+ ViewGroup.LayoutParams.FILL_PARENT);
		// mContent already holds the WebView container, because setUpWebView ran above.
		this.addContentView(mContent, new ViewGroup.LayoutParams(ITEM_WIDTH_PARAM,
				ITEM_HEIGHT_PARAM));
	}
	/**
	 * The auth URL is the fb_Token prefix followed by encoded client_id, redirect_uri and
	 * scope=email. A null app id or callback URL at this point ends up in that query.
	 */
	private void setUpWebView() {
		Context context = getContext();
		LinearLayout webViewContainer = new LinearLayout(context);
		mWebView = new WebView(context);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Kept hidden until onPageFinished, so the user never sees a blank or half-drawn page
		// under the progress dialog.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		Bundle parameters = new Bundle();
		parameters.putString("client_id", TalsaRenAdstrack.AppId_fb);
		parameters.putString("redirect_uri", TalsaRenAdstrack.callbackurl_fb);
		parameters.putString("scope", "email");
		mWebView.loadUrl(TalsaRenHttpConstant.fb_Token
				+ TalsaRenUtil.encodeUrl(parameters));
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every URL itself, including the callback
			// redirect that onPageStarted then catches.
			return false;
		}
	
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error ends the whole flow with code -1, even if a page had already been
			// shown.
			super.onReceivedError(view, errorCode, description, failingUrl);
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			TalsaRenLemonFaceBookHttpAuthorizationObject.this.dismiss();
			IfacebookLoginListener.onComplete("facebook",
					-1, "Network error.", "");
	
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			// Restarted for every page load, including redirects. Each branch below that finishes
			// the flow stops it again.
			TalsaRenProgressDialogUtil.getInstance().startProgressDialog(payContent);
			// Matching is by prefix, so the callback URL with any query string attached counts as
			// the redirect.
			if (url.startsWith(TalsaRenAdstrack.callbackurl_fb)) {
				view.cancelLongPress();
				// Loading stops at once so the callback page itself is never rendered; only its
				// query string is needed.
				view.stopLoading();
				Uri uri = Uri.parse(url);
				// For a redirect whose query is code=abc, code is abc. A redirect without a code,
				// such as a denied permission, goes to the else branch.
				String code = uri.getQueryParameter("code");
				Log.e(TAG, TalsaRenHttpConstant.fb_ACCESS_TOKEN+code);
				if(code!=null){

					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					Bundle parameters = new Bundle();
					parameters.putString("client_id", TalsaRenAdstrack.AppId_fb);
					parameters.putString("redirect_uri",
							TalsaRenAdstrack.callbackurl_fb);
					parameters.putString("client_secret",
							TalsaRenAdstrack.APPSecret_fb);
					// The code is added after the encoded client pairs, without encoding. Error
					// callbacks here report -2.
					TalsaRen.asyncRequestWithoutTicket(
							TalsaRenHttpConstant.fb_ACCESS_TOKEN
									+ TalsaRenUtil.encodeUrl(parameters)
									+ "&code=" + code, null,
							"GET",
							new TalsaRen.IRequestWithoutTicketListener() {

								public void onMalformedURLException(
										MalformedURLException e) {
									
									TalsaRenProgressDialogUtil.getInstance()
											.stopProgressDialog();
									TalsaRenLemonFaceBookHttpAuthorizationObject.this
											.dismiss();
									IfacebookLoginListener.onComplete(
											"facebook",
											-2,
											e.getMessage(), "");
								}

								public void onIOException(IOException e) {
									
									TalsaRenProgressDialogUtil.getInstance()
											.stopProgressDialog();
									TalsaRenLemonFaceBookHttpAuthorizationObject.this
											.dismiss();
									IfacebookLoginListener.onComplete(
											"facebook",
											-2,
											e.getMessage(), "");
								}

								public void onFileNotFoundException(
										FileNotFoundException e) {
									
									TalsaRenProgressDialogUtil.getInstance()
											.stopProgressDialog();
									TalsaRenLemonFaceBookHttpAuthorizationObject.this
											.dismiss();
									IfacebookLoginListener.onComplete(
											"facebook",
											-2,
											e.getMessage(), "");

								}

								public void onComplete(String resp) {
									TalsaRenLogUtil.i(TAG, "resp:" + resp);
									try {
										JSONObject obj = new JSONObject(resp);
										// getString throws when the response has no access_token.
										// The catch below then ends the flow with code -1.
										String access_token=obj.getString("access_token");
										Bundle params = new Bundle();
										params.putString("access_token",
												access_token);
										// The second request fetches the profile using only the
										// token. Its callbacks mirror the error handling of the
										// token exchange.
										TalsaRen.asyncRequestWithoutTicket(
												TalsaRenHttpConstant.fb_user, params,
												"GET",
												new TalsaRen.IRequestWithoutTicketListener() {
													public void onMalformedURLException(
															MalformedURLException e) {
														TalsaRenProgressDialogUtil.getInstance()
																.stopProgressDialog();
														TalsaRenLemonFaceBookHttpAuthorizationObject.this
																.dismiss();
														IfacebookLoginListener
																.onComplete(
																		"facebook",
																		-2,
																		e.getMessage(),
																		"");
													}

													public void onIOException(
															IOException e) {
														TalsaRenProgressDialogUtil.getInstance()
																.stopProgressDialog();
														TalsaRenLemonFaceBookHttpAuthorizationObject.this
																.dismiss();
														IfacebookLoginListener
																.onComplete(
																		"facebook",
																		-2,
																		e.getMessage(),
																		"");
													}

													public void onFileNotFoundException(
															FileNotFoundException e) {
														TalsaRenProgressDialogUtil.getInstance()
																.stopProgressDialog();
														TalsaRenLemonFaceBookHttpAuthorizationObject.this
																.dismiss();
														IfacebookLoginListener
																.onComplete(
																		"facebook",
																		-2,
																		e.getMessage(),
																		"");

													}

													
													public void onComplete(
															String response) {
														TalsaRenLogUtil.i(TAG, response);
														String mob_id = null;
														try {
															JSONObject jsonObject = new JSONObject(
																	response);
															// Both id and name must be present; a missing one
															// throws and is reported as -1.
															mob_id = jsonObject
																	.getString("id");
															nick_name=jsonObject.getString("name");
															// The dialog is dismissed before registration
															// starts. FaceBook_autoRegist then shows its own
															// progress dialog on the same activity.
															TalsaRenLemonFaceBookHttpAuthorizationObject.this
																	.dismiss();
															// The Facebook user id (mob_id) and access token are
															// handed on. The game server decides the final login
															// result.
															FaceBook_autoRegist(
																	payContent,
																	mob_id,
																	access_token.toString(),
																	IfacebookLoginListener);
														} catch (Exception e) {
															TalsaRenExceptionUtil
																	.handle(e);
															TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
															TalsaRenLemonFaceBookHttpAuthorizationObject.this.dismiss();
															IfacebookLoginListener.onComplete("facebook", -1, e.getMessage(), "");
														}
		
													}
												});
										
									} catch (JSONException e) {
										e.printStackTrace();
										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
										TalsaRenLemonFaceBookHttpAuthorizationObject.this.dismiss();
										IfacebookLoginListener.onComplete("facebook", -1, e.getMessage(), "");
									}
								}

								
							});
				} else {
					// The error query parameter becomes the message and may be null if the
					// redirect carries neither code nor error.
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					TalsaRenLemonFaceBookHttpAuthorizationObject.this.dismiss();
					IfacebookLoginListener.onComplete("facebook",
							-1, uri.getQueryParameter("error"), "");
				}
			}
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			// Stopping the progress dialog here also covers the first page, whose start is shown
			// from onCreate.
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			TalsaRenLogUtil.i(TAG, "11111");
			// Clears the frame background once content is ready, then reveals the WebView that was
			// hidden at setup.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			String message;

			// Picks a message for the primary error type; any type not listed gets the general
			// message.
			switch (error.getPrimaryError()) {
				case SslError.SSL_NOTYETVALID:
					message = "인증서가 아직 유효하지 않습니다.";
					break;
				case SslError.SSL_EXPIRED:
					message = "인증서 기간이 만료 되었습니다.";
					break;
				case SslError.SSL_IDMISMATCH:
					message = "인증서의 hostname이 다릅니다.";
					break;
				case SslError.SSL_UNTRUSTED:
					message = "SSL 인증서가 올바르지 않습니다.";
					break;
				case SslError.SSL_DATE_INVALID:
					message = "인증서의 날짜가 경과 되었습니다.";
					break;
				default:
					message = "일반적인 오류가 발생 하였습니다.";
			}
			message += " 로그인을 진행할 수 없습니다.";
			builder.setTitle("SSL 인증서 확인");
			builder.setMessage(message);
			// Not cancelable and given only a cancel button, so the only way out is
			// handler.cancel. The load never proceeds past an SSL error.
			builder.setCancelable(false);

			// 버튼 Listener 등록
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					handler.cancel();
					TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
					TalsaRenLemonFaceBookHttpAuthorizationObject.this.dismiss();
					// SSL failures end the flow with code -1 and the fixed message "SSL error.".
					IfacebookLoginListener.onComplete("facebook", -1, "SSL error.", "");
				}
			});

			builder.create().show();
			
		}
		
	}
	@Override
	public void onBackPressed() {
		// Back is intercepted rather than closing the dialog. The user must confirm before the
		// flow is abandoned.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePage(getContext()));
		alertDialog.setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageOK(getContext()),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				TalsaRenLemonFaceBookHttpAuthorizationObject. this.dismiss();
				// This reports to the login-center listener, not IfacebookLoginListener, with code
				// 1 and the marker cmd_OnBackPressed.
				TalsaRenLemonLoginCenters.ilemonLoginCenterListener.onComplete("facebook", 1, "cmd_OnBackPressed", "");
			}
		});
		alertDialog.setNegativeButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageCancel(getContext()),new DialogInterface.OnClickListener() {
	
				// Cancelling leaves the sign-in dialog open and reports nothing.
				public void onClick(DialogInterface dialog, int which) {
		

				}
			});
		alertDialog.create().show();
	}
	/**
	 * Registers or logs in the Facebook user on the game server through an asynchronous POST. Each
	 * path ends in one facebook_listener.onComplete call: -4 malformed URL, -2 I/O, -3 not found,
	 * -1 parse failure, otherwise the server's result code.
	 */
	public static void FaceBook_autoRegist(Context context,final String userId,final String token,final TalsaRen.ILemonLoginCenterListener facebook_listener) {
		db = TalsaRenDBHelper.getInsatnce(context);
		Bundle params = new Bundle();
		params.putString("mob_id", userId);
		params.putString("access_token", token);
		params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
		params.putString("expand_mark","facebook");
		// Uses TalsaRen.UUID as the device id when it is set; otherwise falls back to the MAC
		// address.
		if(TalsaRen.UUID!=null)
			params.putString("udid",TalsaRen.UUID);
		else
			params.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
		params.putString("udid2", TalsaRen.LMGooggleID);
		params.putString("product_id", TalsaRen.GAME_ID);
		params.putString("union_id", TalsaRen.UNION_ID);
		params.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		params.putString("game_code", TalsaRen.GAMECODE);
		params.putString("v", "Android2.0.2");
		// The signature is md5 of the Facebook user id, game code and key joined in that order.
		// For userId 42, game code g1 and key k, it is md5("42g1k").
		params.putString("sign",TalsaRenUtil.md5(userId + TalsaRen.GAMECODE + TalsaRen.KEY));
	
		// Started on the given context; every callback stops it before reporting.
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
		TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, params,
				"POST", new TalsaRen.IRequestListener() {

 					public void onMalformedURLException(
							MalformedURLException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						facebook_listener
								.onComplete("facebook",
										-4, e.getMessage(),
										"");
					}

					public void onIOException(IOException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						facebook_listener
								.onComplete("facebook",
										-2, e.getMessage(),
										"");
					}

					
					public void onFileNotFoundException(
							FileNotFoundException e) {
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						facebook_listener
								.onComplete("facebook",
										-3, e.getMessage(),
										"");

					}

					public void onComplete(int resultCode, String statusMsg,
							String response) {
						TalsaRenLogUtil.i(TAG, "code:" + resultCode);
						TalsaRenLogUtil.i(TAG, "msg:" + statusMsg);
						TalsaRenLogUtil.i(TAG, "data:" + response);
						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
						// Only result code 0 triggers the login side effects below. Any other code
						// skips them and goes straight to the final report.
						if (resultCode == 0) {
							TalsaRenADPurchase.adLogin(context);
							TalsaRenLogUtil.i(TAG,"让popup消失");
							// Message what=2 carries the login center root view to
							// TalsaRenHandler, which the log line ties to closing the popup.
							Message msg = new Message();
					 		msg.what = 2; msg.obj =TalsaRenLemonLoginCenters.rootView;
							TalsaRen.TalsaRenHandler.sendMessage(msg);
 							try {
								JSONObject json = new JSONObject(response);
								String user_id = json.getString("user_id");
								String rsign = json.getString("sign");
								// The server user_id and sign become the session's login user id
								// and token. The raw response is kept alongside them.
								TalsaRen.LOGIN_AUTH_USERID = user_id;
								TalsaRen.LOGIN_AUTH_TOKEN = rsign;
								TalsaRen.LOGIN_AUTH_DATA = response;

								TalsaRen.LemonTapjoyEvent("login");
								Map<String, Object> eventValue = new HashMap<String, Object>();
								eventValue.put("userid", user_id);
								TalsaRen.AfEvent(context, "Login_Account", eventValue);

								Tapjoy.setUserID(user_id);
								
								// A row is inserted when isHaveLemonColumn returns true and
								// updated otherwise. The else-if asks the database a second time.
								if (db.isHaveLemonColumn(user_id)) {
									TalsaRenLogUtil.i(TAG, user_id);
									TalsaRenLogUtil.i(TAG, "进行插入");
									db.insert_lemonaccount_pwd("facebook",nick_name,userId, token,
											user_id);
								} else if (!db.isHaveLemonColumn(user_id)) {
									TalsaRenLogUtil.i(TAG, "进行修改");
									db.updateLemonData("facebook",nick_name, userId, token,
											user_id);
								}
								// The count is taken and the cursor closed before writing. The
								// second table gets an insert when it is empty and an update in
								// every other case.
								Cursor stored = db.select_lemonaccountTwice();
								boolean noneStored = stored.getCount()==0;
								stored.close();
								if(noneStored)
								{
									db.insert_lemonaccount_pwdTwice("facebook",nick_name, userId, token, user_id);
								}
								else
								{
									db.updateLemonDataTwice("facebook",nick_name, userId, token, user_id);
								}
								
							} catch (Exception e) {
								TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
								 TalsaRenExceptionUtil.handle(e);
								// Returning here skips the final report, so the listener hears
								// only the -1 failure.
								facebook_listener.onComplete("facebook", -1, e.getMessage(), "");
								return;
							}
						}
						// Reached on success and on any nonzero server code. The user id is
						// appended to the response: a response of {...} with userId 42 gives
						// {...}42.
						facebook_listener.onComplete(
								"facebook", resultCode, statusMsg,
								response+userId);

					}
				});
    }

 
}
