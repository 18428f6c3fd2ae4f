/*
 * Fetches the notice from the server and shows it. talsaRenNotice first builds or reuses the
 * dialog and binds the static view fields, then adjusts the window for the orientation, then sends
 * an asynchronous GET with device, version and game IDs. On a response it parses the title and
 * content, sets the title, wraps the content in HTML and posts two messages to the shared handler.
 * Message 1 loads the HTML into the WebView and message 2 shows the dialog, so the views must
 * already be bound when the response arrives.
 */
package com.quavoto.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a server-fetched notice as HTML in a WebView dialog. The view references are static, so
 * callers on the same context share one notice dialog.
 */
public class TalsaRenLemonNotice {
	
	private static final String TAG = "TalsaRenLemonNotice";
	static Dialog dialogNotice;
	static TextView lemonnoticetitle;
	static WebView lemonnoticewebview;
	static Button lemonnoticeclose;
	static LinearLayout lemonnoticerela;
	static String s;
	/**
	 * Handler() binds to the Looper of the thread that first initializes this class, so that
	 * thread must have a Looper and the WebView load and dialog show run on it; messages sent back
	 * to back with no delay are handled in send order.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				lemonnoticewebview.loadData((String) msg.obj,"text/html; charset=utf-8", "UTF-8");
				TalsaRenLogUtil.i(TAG, "handler content:" + msg.obj);
				break;
			// Handled after case 1 because both are queued in that order, so the page is already
			// loading when the dialog appears.
			case 2:
				// 弹出
				dialogNotice.show();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	private static void lemonInitNoticeView(final Context context) {
		// The dialog is created once and reused while the context stays the same; a call from
		// another context builds a new one on it. Every call resets the content view and rebinds
		// every view.
		if (dialogNotice == null || ((ContextWrapper) dialogNotice.getContext()).getBaseContext() != context) {
			// The reuse check compares the caller's context with the base of the theme wrapper
			// that Dialog puts around its context, so the same Activity keeps the same dialog.
			dialogNotice = new Dialog(
					context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName()));
		}
		// Back presses and outside touches do not close it; only the close button does.
		dialogNotice.setCancelable(false);
		dialogNotice.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,"com_talsaren_skin_notice"));
		lemonnoticetitle = (TextView) dialogNotice
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemonnoticetitle"));
		lemonnoticewebview = (WebView) dialogNotice
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemonnoticewebview"));
		lemonnoticewebview.getSettings().setJavaScriptEnabled(true);
		lemonnoticewebview.setBackgroundColor(Color.BLACK);
		lemonnoticewebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		lemonnoticewebview.setWebChromeClient(new WebChromeClient());

		lemonnoticeclose = (Button) dialogNotice
				.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemonnoticeclose"));
		lemonnoticerela=(LinearLayout)dialogNotice.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemonnoticerela"));
		lemonnoticeclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses whatever dialogNotice holds at click time, which may be a newer dialog
				// if a later call rebuilt it.
				if(null != context)
					dialogNotice.dismiss();
			}
		});

	}

	private static void lemonSetNoticeViewWidthHeight(Context context) {
		WindowManager window = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = -1;
		params.gravity = Gravity.CENTER;
		params.x = 0;
		params.y = 0;
		
		if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			TalsaRenLogUtil.i(TAG, "当前是横屏");
			Display display = ((Activity) context)
					.getWindowManager().getDefaultDisplay();
			Window dialogWindow = dialogNotice.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			/*
			 * LayoutParams 可获得dialog的window窗口的属性，注意是dialog的window窗口不是手机窗口
			 */
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Landscape uses 80% of each display side at 80% opacity, so a 1920 by 1080 display
			// gives 1536 by 864.
			lp.height = (int) (display.getHeight() * 0.8);
			lp.width = (int) (display.getWidth() * 0.8);
			lp.alpha = 0.8f;
			dialogWindow.setAttributes(lp);
		}else if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			TalsaRenLogUtil.i(TAG, "当前是竖屏");


			Activity activity=(Activity) context;
			final int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			final int screenHeigth = activity.getWindowManager().getDefaultDisplay().getHeight();
			TalsaRenLogUtil.i(TAG, "screenWidth：" + screenWidth);
			TalsaRenLogUtil.i(TAG, "screenHeigth：" + screenHeigth);
				// Portrait computes 80% of the width and a 4:3 height from it, so 1080 gives 864
				// and 1152, but it only logs them and leaves the window attributes as they were.
				int screenWidth1 = 8*screenWidth/10;
				TalsaRenLogUtil.i(TAG, "screenWidth：" + screenWidth1);
				int screenlength = screenWidth1*4/3;
				TalsaRenLogUtil.i(TAG, "screenlength：" + screenlength);
			
		}
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void talsaRenNotice(final Context context) {
		lemonInitNoticeView(context);
		lemonSetNoticeViewWidthHeight(context);
		// The request carries values from TalsaRen's static fields plus a fixed SDK version string
		// and platform name.
		Bundle bundle = new Bundle();
		bundle.putString("udid2", TalsaRen.LMGooggleID);
		bundle.putString("sdk_version", "Android2.0.2");
		bundle.putString("client_version", TalsaRen.ClientVersion);
		bundle.putString("product_id", TalsaRen.GAME_ID);
		bundle.putString("platform", "android");
		TalsaRen.asyncRequestWithoutTicket(TalsaRen.REQUEST_NOTICE_MSG,
				bundle, "GET", new BaseRequestListener(context) {
					@Override
					public void onComplete(String response, Object state) {
						String title, content;
						try {
							JSONObject responseJson = new JSONObject(response);
							// getString throws if either key is missing, so the catch is reached
							// before the title is set and no message is sent; the dialog then
							// stays hidden.
							title = responseJson.getString("title");
							content = responseJson.getString("content");
							// The title is set directly in the callback, while the WebView load
							// and the show go through the handler.
							lemonnoticetitle.setText(title);
							// 公告内容交给handler在主线程加载到webview
							StringBuffer html = new StringBuffer();
							html.append("<HTML><HEAD><style type=\"text/css\">body {color: white;}</style>");
							html.append("</HEAD>");
							html.append("<BODY topmargin='0' leftmargin='0'>");
							html.append("<DIV>");
							// The content is inserted unchanged, so any markup it holds is
							// rendered, as white text on the black WebView background.
							html.append(content);
							html.append("</DIV>");
							html.append("</font></BODY></HTML>");
							String data = html.toString();
							Message msg1 = new Message();
							msg1.what = 1;
							msg1.obj = data;
							handler.sendMessage(msg1);
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
}
