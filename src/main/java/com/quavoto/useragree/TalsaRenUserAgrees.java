/*
 * Builds and shows a full-screen user-agreement dialog, fills its rows with agreement texts from a
 * server response, and records consent when a button is tapped. talsaRenUserAgreeNotice stores the
 * Activity context and builds and sizes the dialog on the UI thread. It then requests the
 * agreement texts; a ko-kr response fills the shared static map and posts message 2 to the
 * main-thread handler, which shows the dialog. The list adapter ties each row's checkbox to
 * isCheckMap and to the two "no" buttons. Each row's second text opens a WebView dialog holding
 * that row's HTML from map, shown through message 4. All state is static, so each call rebinds the
 * shared view fields, and the context must be an Activity because it is cast to one.
 */
package com.quavoto.useragree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.IRequestWithoutTicketListener;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.util.UtiUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗方法统一接口
 */
@SuppressLint("ShowToast")
public class TalsaRenUserAgrees {
	private static String TAG = TalsaRenUserAgrees.class.getSimpleName();
	static Dialog dialog;
	/**
	 * Set by talsaRenUserAgreeNotice; the handler casts it to Activity to read the display size
	 * and passes it when saving the agreement preference.
	 */
	private static Context mContext;
	static boolean flag1 = true;
	static boolean flag2 = true;
	static WebView linear1_webview; 
	static Dialog dialogusUserAgree;
	static Dialog dialogUserAgree;
	/**
	 * Detail dialog holding the WebView, reused across row clicks while its base context is the
	 * adapter's context.
	 */
	static Dialog dialoglinear;
	static ListView listview;
	static ScrollView linear1_scrol;
	static View layout;// toast试图
	static Toast toast;//自定义toas
	static TextView textContext;//内容
	static TextView textTime;//时间
	static TextView base_header_main_tv;// 标题
	static TextView com_funapps_texts;// 介绍内容
	static Button com_funapps_close_buttonno;// view隐藏的不可以点击的否字样
	static Button com_funapps_buttonno;// view显示可以点击的否字样
	static TextView linear1_text_title;// html规范
	static Button com_funapps_buttonyes;// 同意
	/**
	 * Titles and HTML contents keyed titleA1 through contentA3, assigned on each complete ko-kr
	 * response and read when a row's second text is clicked.
	 */
	public static HashMap<String, String> map;
	static Button com_funapps_btnshut;
	static Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	static HashMap<String, String> mapok = new HashMap<String, String>();
	static HashMap<String, String> mapno = new HashMap<String, String>();
	static List<String> list = new ArrayList<String>();

	/**
	 * Runs on the main looper so the network callback can post work that must touch views on the
	 * UI thread. Code 2 shows the agreement dialog at full screen size, code 3 dismisses it and
	 * records consent, and code 4 shows the detail dialog.
	 */
	static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// Showing first and then setting the attributes sizes the window to the whole
				// display, replacing any earlier 80% size; on a 1080x2340 display the window
				// becomes 1080x2340.
				if (TalsaRen.LANG.equals("ko-kr")) {
					dialogUserAgree.show();
					Display defaultDisplay = ((Activity) mContext)
							.getWindowManager().getDefaultDisplay();
					// 得到当前窗口的属性
					LayoutParams params = dialogUserAgree.getWindow()
							.getAttributes();
					// 将目前窗口的宽设置为与屏幕的宽相同
					params.width = defaultDisplay.getWidth();
					// 将目前窗口的高设置为与屏幕的高相同
					params.height = defaultDisplay.getHeight();
					// 设置属性
					dialogUserAgree.getWindow().setAttributes(params);
				} else {
					// Same full-screen sizing for the us dialog; any other language shows nothing.
					if (TalsaRen.LANG.equals("us")) {
						dialogusUserAgree.show();
						Display defaultDisplay = ((Activity) mContext)
								.getWindowManager().getDefaultDisplay();
						// 得到当前窗口的属性
						LayoutParams params = dialogusUserAgree.getWindow()
								.getAttributes();
						// 将目前窗口的宽设置为与屏幕的宽相同
						params.width = defaultDisplay.getWidth();
						// 将目前窗口的高设置为与屏幕的高相同
						params.height = defaultDisplay.getHeight();
						// 设置属性
						dialogusUserAgree.getWindow().setAttributes(params);
					}
				}
				break;
			case 3:
				// Both the yes and the no button send code 3, so either tap closes the dialog,
				// sets eventindex to 2, starts ad tracking with the open action and stores true in
				// the agreement preference.
				if (TalsaRen.LANG.equals("ko-kr")) {
					dialogUserAgree.dismiss();
				} else if (TalsaRen.LANG.equals("us")) {
					dialogusUserAgree.dismiss();
				}

				TalsaRen.eventindex = 2;
				TalsaRenAdstrack.initGet_adsTrack(TalsaRen.LM_ctx,
						TalsaRen.GAME_ID, TalsaRen.UNION_ID,
						TalsaRen.ActionNameOpen, TalsaRen.icallbackListener);
				// 同意后存入
				TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(
						mContext, true);

				break;
			case 4:
				// Posted after a row's WebView load has been requested, so the detail dialog
				// appears on a later main-loop pass.
				dialoglinear.show();
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	private static void lemonInitUserAgreeNoticeView(final Context context) {
		if (TalsaRen.LANG.equals("ko-kr")) {
			// A Dialog built with a theme wraps its context, so the base context is compared to
			// detect a different Activity.
			if (dialogUserAgree == null || ((ContextWrapper) dialogUserAgree.getContext()).getBaseContext() != context) {
				dialogUserAgree = new Dialog(context,
						TalsaRenRhelper.getStyleableResIDByName(context, "my_dialog"));
			}
			TalsaRen.Lemonkeys(context);
			// Not cancelable, so neither back nor an outside tap closes it; the buttons close it
			// through message 3.
			dialogUserAgree.setCancelable(false);
			dialogUserAgree.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_useragress"));
			listview = (ListView) dialogUserAgree.findViewById(TalsaRenRhelper
					.getIdResIDByName(context, "com_funapps_listview"));
			base_header_main_tv = (TextView) dialogUserAgree
					.findViewById(TalsaRenRhelper.getIdResIDByName(context, "base_header_main_tv"));
			com_funapps_texts = (TextView) dialogUserAgree
					.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_texts"));
			com_funapps_buttonyes = (Button) dialogUserAgree
					.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_buttonyes"));
			com_funapps_buttonno = (Button) dialogUserAgree
					.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_buttonno"));
			com_funapps_close_buttonno = (Button) dialogUserAgree
					.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_close_buttonno"));
			base_header_main_tv.setText(TalsaRen.gamename);
			com_funapps_texts.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_funapps_texts"));
			com_funapps_buttonyes.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_funapps_buttonyes"));
			// Four row titles; their count sets the adapter's row count.
			String[] listtext = {
					context.getString(context
							.getResources()
							.getIdentifier("ko_kr_base_header_text1",
									"string",
									context.getPackageName())),
					context.getString(context
							.getResources()
							.getIdentifier("ko_kr_base_header_text2",
									"string",
									context.getPackageName())),
					context.getString(context
							.getResources()
							.getIdentifier("ko_kr_base_header_text3",
									"string",
									context.getPackageName())),
					context.getString(context
							.getResources()
							.getIdentifier("ko_kr_base_header_text4",
									"string",
									context.getPackageName())) };
			// Every row gets the same hidden-text string; getView blanks it for row 3.
			String[] textlist = {
					context.getString(context.getResources().getIdentifier(
							"ko_kr_com_funapps_hidetext", "string",
							context.getPackageName())),
					context.getString(context.getResources().getIdentifier(
							"ko_kr_com_funapps_hidetext", "string",
							context.getPackageName())),
					context.getString(context.getResources().getIdentifier(
							"ko_kr_com_funapps_hidetext", "string",
							context.getPackageName())),
					context.getString(context.getResources().getIdentifier(
							"ko_kr_com_funapps_hidetext", "string",
							context.getPackageName())) };

			TalsaRenAdapter adapter = new TalsaRenAdapter(context, listtext, textlist);

			listview.setAdapter(adapter);

			// The buttons post message 3 rather than dismissing directly, so the dismissal and
			// preference write run on the handler's main looper.
			com_funapps_buttonyes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 3;
					handler.sendMessage(message);
				}
			});
			com_funapps_buttonno.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 3;
					handler.sendMessage(message);
				}
			});
		}
	}

	/**
	 * Entry point, cast to Activity for runOnUiThread and later for the window manager. The dialog
	 * is built on the UI thread while the request runs asynchronously. It is shown only when a
	 * ko-kr response carries a1, a2 and a3, so an empty UserAgree URL, a failed request or another
	 * language leaves it hidden.
	 */
	public static void talsaRenUserAgreeNotice(final Context context) {
		mContext = context;
		flag1 = false;
		flag2 = false;
		// A null context skips building the dialog, but the request below still runs.
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() { // 在UI线程
					lemonInitUserAgreeNoticeView(context);
					lemonSetNoticeViewWidthHeight(context);
				}
			});
		}
		if (!TextUtils.isEmpty(TalsaRen.UserAgree)) {
			Bundle bundle = new Bundle();
			bundle.putString("gameId", TalsaRen.GAME_ID);
			bundle.putString("lang", TalsaRen.LANG);
			TalsaRen.asyncRequestWithoutTicket(TalsaRen.UserAgree, bundle,
					"GET", new IRequestWithoutTicketListener() {
						// All three failure callbacks are empty, so on an error no dialog is shown
						// and nothing is logged.
						@Override
						public void onMalformedURLException(
								MalformedURLException e) {
						}

						@Override
						public void onIOException(IOException e) {
						}

						@Override
						public void onFileNotFoundException(
								FileNotFoundException e) {
						}

						@Override
						public void onComplete(String response) {
							TalsaRenLogUtil.i(TAG, response);
							// Only ko-kr responses are parsed; for any other language the response
							// is only logged.
							if (TalsaRen.LANG.equals("ko-kr")) {
								try {
									JSONObject json = new JSONObject(response);
									// Each of a1, a2 and a3 must be present and non-null, or no
									// map is built and no message is sent. Each value is a string
									// holding nested JSON with title and content keys.
									if (!json.isNull("a1") && !json.isNull("a2")
											&& !json.isNull("a3")) {
										final String strA1 = json
												.getString("a1");
										final String strA2 = json
												.getString("a2");
										final String strA3 = json
												.getString("a3");
										// A missing title or content key makes getString throw
										// JSONException, which is caught below, so the dialog
										// stays hidden.
										JSONObject jsona1 = TalsaRenUtil
												.parseJson(strA1);
										// title
										final String a1title = jsona1
												.getString("title");
										// content
										final String a1content = jsona1
												.getString("content");
										// The a1 and a2 contents are also persisted through
										// UtiUtils under contentA1 and contentA2; the a3 content
										// is kept only in map.
										UtiUtils.putString(context, "contentA1",
												a1content);
										TalsaRenLogUtil
												.i(TAG, "a1.title:" + a1title);
										TalsaRenLogUtil.i(TAG, "a1.content:"
												+ a1content);

										JSONObject jsona2 = TalsaRenUtil
												.parseJson(strA2);
										// title
										final String a2title = jsona2
												.getString("title");
										// content
										final String a2content = jsona2
												.getString("content");
										UtiUtils.putString(context, "contentA2",
												a2content);
										TalsaRenLogUtil
												.i(TAG, "a2.title:" + a2title);
										TalsaRenLogUtil.i(TAG, "a2.content:"
												+ a2content);

										JSONObject jsona3 = TalsaRenUtil
												.parseJson(strA3);
										// title
										final String a3title = jsona3
												.getString("title");
										// content
										final String a3content = jsona3
												.getString("content");
										TalsaRenLogUtil
												.i(TAG, "a3.title:" + a3title);
										TalsaRenLogUtil.i(TAG, "a3.content:"
												+ a3content);
										// The new map replaces the old one only after all three
										// entries parse, so a failed parse leaves the previous map
										// in place.
										map = new HashMap<String, String>();
										map.put("titleA1", a1title);
										map.put("contentA1", a1content);
										map.put("titleA2", a2title);
										map.put("contentA2", a2content);
										map.put("titleA3", a3title);
										map.put("contentA3", a3content);
										// Message 2 moves the show onto the main looper, since
										// this callback is not assumed to run on the UI thread.
										Message message = new Message();
										message.what = 2;
										handler.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * Sizes the detail dialog to 80% of the display in each dimension, centered and fully opaque.
	 * The int cast truncates, so 1080x2340 gives 864x1872. The landscape and portrait branches are
	 * identical, and an undefined orientation leaves the size unchanged. dialoglinear must already
	 * exist.
	 */
	protected static void SetNotice(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.type = -1;
		lp.gravity = Gravity.CENTER;
		// 头两个参数指整个悬浮窗的起始位置 即左上角
		lp.x = 0;
		lp.y = 0;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			TalsaRenLogUtil.i(TAG, "当前是横屏");
			Display defaultDisplay = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			Window window = dialoglinear.getWindow();
			window.setGravity(Gravity.CENTER);
			LayoutParams layoutParams = window.getAttributes();
			layoutParams.height = (int) (defaultDisplay.getHeight() * 0.8);
			layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
			layoutParams.alpha = 1.0f;
			window.setAttributes(layoutParams);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			TalsaRenLogUtil.i(TAG, "当前是竖屏");
			Display defaultDisplay = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			Window window = dialoglinear.getWindow();
			window.setGravity(Gravity.CENTER);
			LayoutParams layoutParams = window.getAttributes();
			layoutParams.height = (int) (defaultDisplay.getHeight() * 0.8);
			layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
			layoutParams.alpha = 1.0f;
			window.setAttributes(layoutParams);
		}
	}

	/**
	 * Same 80% sizing for the ko-kr agreement dialog, called right after it is built; message 2
	 * later resizes it to the full display after showing it.
	 */
	protected static void lemonSetNoticeViewWidthHeight(Context context) {
		if (TalsaRen.LANG.equals("ko-kr")) {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.type = -1;
			lp.gravity = Gravity.CENTER;
			// 头两个参数指整个悬浮窗的起始位置 即左上角
			lp.x = 0;
			lp.y = 0;
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				TalsaRenLogUtil.i(TAG, "当前是横屏");
				Display defaultDisplay = ((Activity) context)
						.getWindowManager().getDefaultDisplay();
				Window window = dialogUserAgree.getWindow();
				window.setGravity(Gravity.CENTER);
				LayoutParams layoutParams = window.getAttributes();
				layoutParams.height = (int) (defaultDisplay.getHeight() * 0.8);
				layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
				layoutParams.alpha = 1.0f;
				window.setAttributes(layoutParams);
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				TalsaRenLogUtil.i(TAG, "当前是竖屏");
				Display defaultDisplay = ((Activity) context)
						.getWindowManager().getDefaultDisplay();
				Window window = dialogUserAgree.getWindow();
				window.setGravity(Gravity.CENTER);
				LayoutParams layoutParams = window.getAttributes();
				layoutParams.height = (int) (defaultDisplay
						.getHeight() * 0.8);
				layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
				layoutParams.alpha = 1.0f;
				window.setAttributes(layoutParams);
			}
		}
	}

	/**
	 * Backs the agreement list with one row per title. Each row has a title, a tappable second
	 * text and a checkbox that decides which "no" button is visible.
	 */
	static class TalsaRenAdapter extends BaseAdapter {
		Context context;
		private String[] listtext;
		private String[] textlist;

		public TalsaRenAdapter(Context context, String[] listtext,
				String[] textlist) {
			this.context = context;
			this.listtext = listtext;
			this.textlist = textlist;
		}

		@Override
		public int getCount() {
			int count = 0;
			// The count is the length of listtext, which is four as built in
			// lemonInitUserAgreeNoticeView.
			if (listtext.length == 0 || listtext == null) {
				count = 0;
			} else {
				count = listtext.length;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows are identified by index throughout.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the view tag, so view lookups happen once per
			// inflated view, while text and listeners are set again on every bind.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(TalsaRenRhelper
								.getLayoutResIDByName(context, "com_funappsuseragare_adapter"), null);
				holder.textview = (TextView) convertView
						.findViewById(TalsaRenRhelper.getIdResIDByName(context, "textView1"));
				holder.textView2 = (TextView) convertView
						.findViewById(TalsaRenRhelper.getIdResIDByName(context, "textView2"));
				holder.com_funapps_chexkboxno = (CheckBox) convertView
						.findViewById(TalsaRenRhelper.getIdResIDByName(context,
								"com_funapps_chexkboxno"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textview.setText(listtext[position]);
			holder.textView2.setText(textlist[position]);
			// Row 3 shows no detail text, and the click handler below loads nothing for that
			// position.
			if (position == 3) {
				holder.textView2.setText("");
			}
			// A new dialog is built on every getView call, and the close button's listener is
			// rebound each time, so it always shows the dialog from the most recent row bound.
			// Each dialog's cancel button dismisses that dialog.
			dialog = new Dialog(context,
					TalsaRenRhelper.getStyleableResIDByName(context, "DialogStyle"));
			dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,
					"layout_button_dialog"));

			TextView base_title = (TextView) dialog
					.findViewById(TalsaRenRhelper.getIdResIDByName(context,
							"text_title"));
			TextView text_notice = (TextView) dialog
					.findViewById(TalsaRenRhelper.getIdResIDByName(context,
							"text_notice"));

			Button btn_cancel = (Button) dialog
					.findViewById(TalsaRenRhelper.getIdResIDByName(context,
							"btn_cancel"));
			base_title.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_downResoursetitle"));
			text_notice.setText(TalsaRenRhelper.getStringResIDByName(context, "notice"));
			btn_cancel.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_downResoursesure"));
			dialog.setCanceledOnTouchOutside(false);
			final Dialog rowDialog = dialog;
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rowDialog.dismiss();
				}
			});
			com_funapps_close_buttonno.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.show();
				}
			});
			// The listener captures this bind's position and is replaced on each rebind, so a
			// recycled checkbox reports its new position.
			holder.com_funapps_chexkboxno
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (TalsaRen.LANG.equals("ko-kr")) {
								if (isChecked) {
									// isCheckMap holds only checked rows, keyed by position, and
									// unchecking removes the key. It is static, so entries persist
									// across later calls to talsaRenUserAgreeNotice.
									isCheckMap.put(position, isChecked);
									// The clickable "no" button appears only when rows 0, 1 and 2
									// are all checked; row 3 never affects the buttons. For
									// example, checking rows 0, 2 and then 1 swaps the buttons on
									// the third check.
									if (isCheckMap.get(0) != null
											&& isCheckMap.get(1) != null
											&& isCheckMap.get(2) != null
											&& isCheckMap.get(0) == true
											&& isCheckMap.get(1) == true
											&& isCheckMap.get(2) == true) {
										com_funapps_close_buttonno
												.setVisibility(View.GONE);
										com_funapps_buttonno
												.setVisibility(View.VISIBLE);
									}
									if (isCheckMap.get(3) == null) {

									} else {

									}
									// A new custom toast view is inflated on each check. Only rows
									// 0 and 3 show it, with toast1 or toast2 and the current time
									// in the yyyy/MM/dd HH:mm pattern.
									layout = LayoutInflater.from(context)
											.inflate(
													TalsaRenRhelper
															.getLayoutResIDByName(context, "layout_checkbox_toast"),
													null);
									textContext = (TextView) layout
											.findViewById(TalsaRenRhelper
													.getIdResIDByName(context,
															"text_content"));
									textTime = (TextView) layout
											.findViewById(TalsaRenRhelper
													.getIdResIDByName(context,
															"text_time"));
									toast = new Toast(context);
									toast.setView(layout);
									toast.setDuration(Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER_VERTICAL,
											0, 0);
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy/MM/dd HH:mm");
									if (position == 0) {
										textContext.setText(TalsaRenRhelper
												.getStringResIDByName(context, "toast1"));
										String time = format
												.format(new Date(System
														.currentTimeMillis()));
										textTime.setText(time);
										if (toast != null)
											toast.show();
									}
									if (position == 3) {
										textContext.setText(TalsaRenRhelper
												.getStringResIDByName(context, "toast2"));
										String time = format
												.format(new Date(System
														.currentTimeMillis()));
										textTime.setText(time);
										if (toast != null)
											toast.show();
									}
								} else {
									// Unchecking any of rows 0, 1 or 2 brings back the unclickable
									// button. For example, with rows 0, 1 and 2 checked,
									// unchecking row 1 removes key 1, so the get(1) test restores
									// the close button and hides buttonno.
									isCheckMap.remove(position);
									if (isCheckMap.get(0) == null) {
										com_funapps_close_buttonno
												.setVisibility(View.VISIBLE);
										com_funapps_buttonno
												.setVisibility(View.GONE);
									}
									if (isCheckMap.get(1) == null) {
										com_funapps_close_buttonno
												.setVisibility(View.VISIBLE);
										com_funapps_buttonno
												.setVisibility(View.GONE);
									}
									if (isCheckMap.get(2) == null) {
										com_funapps_close_buttonno
												.setVisibility(View.VISIBLE);
										com_funapps_buttonno
												.setVisibility(View.GONE);
									}

									if (isCheckMap.get(3) == null) {

									} else {

									}
								}
							}
						}
					});
			// Reuses dialoglinear while its base context matches, reloads its layout, fills the
			// WebView from map by position, then posts message 4 to show it. map is assigned only
			// by a ko-kr response, so that response must have arrived before this runs.
			holder.textView2.setOnClickListener(new OnClickListener() {
				@SuppressLint("SetJavaScriptEnabled")
				@Override
				public void onClick(View v) {
					if (dialoglinear == null || ((ContextWrapper) dialoglinear.getContext()).getBaseContext() != context) {
						dialoglinear = new Dialog(context,
								TalsaRenRhelper.getStyleableResIDByName(context,
										"UserAgreeTranslucent_NoTitle"));
					}
					dialoglinear.setCancelable(false);
					dialoglinear.setContentView(TalsaRenRhelper
							.getLayoutResIDByName(context, "com_funapps_useragree_images"));
					linear1_scrol = (ScrollView) dialoglinear
							.findViewById(TalsaRenRhelper.getIdResIDByName(context,
									"linear1_scollview"));
					linear1_webview = (WebView) dialoglinear
							.findViewById(TalsaRenRhelper.getIdResIDByName(context,
									"linear1_webview"));
					com_funapps_btnshut = (Button) dialoglinear
							.findViewById(TalsaRenRhelper.getIdResIDByName(context,
									"com_funapps_btnshut"));
					com_funapps_btnshut.setText(TalsaRenRhelper
							.getStringResIDByName(context, "ko_kr_com_talsaren_login_submit"));
					linear1_webview.setBackgroundColor(0);// 背景透明
					if (TalsaRen.LANG.equals("ko-kr")) {
						// For ko-kr, rows 0 to 2 load the three HTML texts; a null base URL makes
						// the WebView use about:blank as the base.
						SetNotice(context);
						if (position == 0) {
							String title_a1 = map.get("titleA1");
							String content_a1 = map.get("contentA1");
							linear1_webview.loadDataWithBaseURL(null,
									content_a1, "text/html", "UTF-8", null);
						}
						if (position == 1) {
							String title_a2 = map.get("titleA2");
							String content_a2 = map.get("contentA2");
							linear1_webview.loadDataWithBaseURL(null,
									content_a2, "text/html", "UTF-8", null);
						}
						if (position == 2) {
							String title_a3 = map.get("titleA3");
							String content_a3 = map.get("contentA3");
							linear1_webview.loadDataWithBaseURL(null,
									content_a3, "text/html", "UTF-8", null);
						}
					}else if (TalsaRen.LANG.equals("us")) {
						if (position == 0) {
							String title_a1 = map.get("titleA1");
							String content_a1 = map.get("contentA1");
							linear1_webview.loadDataWithBaseURL(null,
									content_a1, "text/html", "UTF-8", null);
						}
						if (position == 1) {
							String title_a2 = map.get("titleA2");
							String content_a2 = map.get("contentA2");
							linear1_webview.loadDataWithBaseURL(null,
									content_a2, "text/html", "UTF-8", null);
						}
					}

					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
					// The close listener is bound within this same click, before the handler
					// processes message 4 and shows the dialog.
					com_funapps_btnshut.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialoglinear.dismiss();
						}
					});
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView textview;
			TextView textView2;
			CheckBox com_funapps_chexkboxno;
		}
	}

	/**
	 * Returns true for the first back press (repeat count 0), consuming it so a dialog using this
	 * listener ignores back; repeated back events and other keys pass through.
	 */
	static OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				return true;
			}
			return false;
		}
	};

}
