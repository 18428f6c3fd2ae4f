/*
 * Builds and wires the account center shown when LANG is "ko-kr": a full-window dialog with the
 * stored account's nickname, user id, login-type icon and app version, plus buttons for logout,
 * account binding, forum, customer page, guide, rules and account deletion. lemonPersonCenter does
 * the work: it shows rootView, has lemonSetNoticeViewWidthHeight set its layout, looks up the
 * views, reads account rows from the database helper and attaches click handlers. The guide and
 * rules buttons load HTML into the shared dialoglinear web view and call SetNotice to size it.
 * Events reach the caller through IPersonCenterListener.oncomplete with keys such as "colse_view"
 * and "logout".
 */
package com.talsaren.android.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenDelete;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.TalsaRenLemonLogout;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnGoogle;
import com.quavoto.authorization.TalsaRenLemonBundFacebook;
import com.quavoto.util.UtiUtils;
import com.galdeno.TalsaRenDBHelper;

import java.lang.reflect.Field;

/**
 * Static holder for the account center UI. Dialogs, views and the current account fields live in
 * static fields, so one center is shared per process and a second call from the same context reuses
 * the same dialogs; a call from another context builds them anew on it.
 */
public class TalsaRenPersoncenter
{
	private static final String	TAG				= "TalsaRenPersoncenter";

	/**
	 * Reassigned from the caller's context on every lemonPersonCenter call, before the LANG check,
	 * so it is set even when nothing is shown.
	 */
	public static TalsaRenDBHelper	db 	= null;
	public static Dialog dialog,dialoglinear,rootView;
	public static EditText  et_content;

	/**
	 * db_nick and db_userid are filled from the account rows read in lemonPersonCenter and
	 * later passed to TalsaRenDelete.deleteUser. If no rows were read they keep whatever an
	 * earlier call left, or null.
	 */
	private static String db_type,db_name,db_pwd;
	static String db_nick,db_userid;
	/**
	 * These three point into dialoglinear's layout and are fetched again on each call, so handlers
	 * always use the views of the most recent call.
	 */
	static WebView    linear1_webview;
	static ScrollView linear1_scrol;
	static Button com_funapps_btnshut;
	/**
	 * Shows the account center on the given context, which must be an Activity for the binding,
	 * customer and notice-sizing paths that cast it. For any LANG other than "ko-kr" it only sets
	 * db and returns without showing anything.
	 */
	public static void  lemonPersonCenter(final Context context ,final TalsaRen.IPersonCenterListener lemonloginCenterListener)
	{
		db = TalsaRenDBHelper.getInsatnce(context);
	
     if(TalsaRen.LANG.equals("ko-kr")){
		Log.i("2222", TalsaRen.LANG+"11111");
		// A Dialog built with a theme wraps the context it is given, so its base context is
		// compared by identity to decide whether the cached dialog belongs to this caller.
		if(rootView == null || ((ContextWrapper) rootView.getContext()).getBaseContext() != context)
		{
			 rootView = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context,"UserAgreeTranslucent_NoTitle"));
		}

		// rootView is shown before lemonSetNoticeViewWidthHeight sets its content view, and the
		// findViewById lookups below depend on that layout being in place.
		rootView.show();

		lemonSetNoticeViewWidthHeight(context);
		RelativeLayout reltive_accountbind = (RelativeLayout) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"relative_accountbind"));
		final ImageView      login_icon = (ImageView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"login_icon"));

		final ImageView com_funapps_tw_close =(ImageView)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"com_funapps_tw_close"));

		if (dialoglinear == null || ((ContextWrapper) dialoglinear.getContext()).getBaseContext() != context) {
			dialoglinear = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context,"UserAgreeTranslucent_NoTitle"));
		}
		// The layout is set again on every call even when the dialog is reused, and the views
		// below are looked up from that fresh layout.
		dialoglinear.setCancelable(false);
		dialoglinear.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_useragree_images"));
		linear1_scrol = (ScrollView) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "linear1_scollview"));
		linear1_webview = (WebView) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "linear1_webview"));

		com_funapps_btnshut = (Button) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_btnshut"));
		com_funapps_btnshut.setText(TalsaRenRhelper.getStringResIDByName(context,"ko_kr_com_talsaren_login_submit"));
		linear1_webview.setBackgroundColor(Color.TRANSPARENT);

		com_funapps_btnshut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialoglinear.dismiss();
			}
		});

		com_funapps_tw_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reports the close with status 0 and empty data before dismissing the center.
				lemonloginCenterListener.oncomplete("colse_view",0,"");
				rootView.dismiss();
			}
		});

		reltive_accountbind.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The center is hidden while the binding screen is up; its close button shows it
				// again, while the Google and Facebook choices only dismiss the binding screen.
				rootView.dismiss();
				final Dialog account_bind = new Dialog(context,TalsaRenRhelper.getStyleableResIDByName(context,"my_dialog"));
				account_bind.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,"layout_account_bind"));
				account_bind.show();
				Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams lp = account_bind.getWindow().getAttributes();
				// The binding dialog is sized to the full display, read from the Activity's
				// default display.
				lp.width = display.getWidth();
				lp.height = display.getHeight();

				account_bind.getWindow().setAttributes(lp);
				final ImageView com_funapps_close =(ImageView)account_bind.findViewById(TalsaRenRhelper.getIdResIDByName(context,"com_funapps_close"));
				final RadioButton com_funapps_logingp =(RadioButton)account_bind.findViewById(TalsaRenRhelper.getIdResIDByName(context,"com_funapps_logingp"));
				final RadioButton com_funapps_loginfb =(RadioButton)account_bind.findViewById(TalsaRenRhelper.getIdResIDByName(context,"com_funapps_loginfb"));
				
				com_funapps_logingp.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						account_bind.dismiss();
						TalsaRenLemonBtnGoogle.googlelogin(context, "bands");
					}
				});
				
				com_funapps_loginfb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						account_bind.dismiss();
						TalsaRenLemonBundFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);

					}
				});
				
				com_funapps_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						rootView.show();
						account_bind.dismiss();

					}
				});


			}

		});

		final TextView login_username 		= (TextView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"login_username"));
		final TextView login_uid                = (TextView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"login_uid"));
		TextView login_ver 			= (TextView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"login_ver"));
		
		Button logout_buton                = (Button) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"logout_buton"));

		Button lemon_bbsbuton             = (Button) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemon_bbsbuton"));

		Button lemon_customer_urlbuton    = (Button) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemon_customer_urlbuton"));

		Button lemon_guide_urlbuton       = (Button) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemon_guide_urlbuton"));

		Button lemon_roles                = (Button) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemon_roles"));

		
		final  TextView person_text              = (TextView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"person_text"));

		final TextView lemon_closename=(TextView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context,"lemon_closename"));
			lemon_closename.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
			lemon_closename.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

					// LANG is read again at click time, so the deletion flow does nothing if it
					// has changed since the center was built.
					if (!TalsaRen.LANG.equals("ko-kr"))
					{
						return;
					}
					// A new cancel dialog replaces the static one on every click, and et_content
					// is repointed to its field; the logout and close handlers read that static
					// field when clicked.
					dialog = new Dialog(context,TalsaRenRhelper.getStyleableResIDByName(context,"DialogStyle"));
					dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,"layout_button_cancel_dialog"));
					dialog.setCanceledOnTouchOutside(false);
					final Button btn_cancel    = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context,"btn_cancel"));
					final Button btn_logout    = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context,"btn_logout"));
					et_content    = (EditText) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context,"et_content"));
					dialog.show();

					btn_cancel.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if (dialog != null)
							{
								dialog.dismiss();
							}
						}
					});

					btn_logout.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							final Dialog  notice = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context,"DialogStyle"));
							notice.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "layout_button_notice_dialog"));
							notice.setCanceledOnTouchOutside(false);
							final TextView  textView1   = (TextView) notice.findViewById(TalsaRenRhelper.getIdResIDByName(context,"text1"));
							final TextView  textView2   = (TextView) notice.findViewById(TalsaRenRhelper.getIdResIDByName(context,"text2"));
							final Button btn_close    = (Button) notice.findViewById(TalsaRenRhelper.getIdResIDByName(context,"btn_close"));
							Log.d(TAG,"content:"+et_content.getText().toString());
							// The check is exact and untrimmed: an empty field, or the phrase with
							// a trailing space, gets the text1/text2 pair; only an exact match
							// gets text3/text4.
							if(TextUtils.isEmpty(et_content.getText().toString())){
								textView1.setText(TalsaRenRhelper.getStringResIDByName(context, "text1_content"));
								textView2.setText(TalsaRenRhelper.getStringResIDByName(context,"text2_content"));
								notice.show();
							}else if(!et_content.getText().toString().equals("회원탈퇴")){
								textView1.setText(TalsaRenRhelper.getStringResIDByName(context, "text1_content"));
								textView2.setText(TalsaRenRhelper.getStringResIDByName(context,"text2_content"));
								notice.show();
							}else{
								textView1.setText(TalsaRenRhelper.getStringResIDByName(context, "text3_content"));
								textView2.setText(TalsaRenRhelper.getStringResIDByName(context,"text4_content"));
								notice.show();
							}

							btn_close.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{

									// Deletion starts only when the field holds the exact phrase
									// at the moment close is pressed; any other text just
									// dismisses the notice.
									if(!et_content.getText().toString().equals("회원탈퇴")){
										notice.dismiss();
									}else if(TextUtils.isEmpty(et_content.getText().toString())){

										notice.dismiss();
									}else{
										TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);

										// Passes the nick and user id read from the account rows,
										// the shared UUID and a fixed string; the notice is
										// dismissed right after the call, without waiting for its
										// outcome, which goes to the listener.
										TalsaRenDelete. deleteUser(context, db_nick, db_userid, TalsaRen.UUID, "Pkgiangho_KoKr_Android", lemonloginCenterListener);
										notice.dismiss();
									}
								}
							});

						}
					});

				}
			});


		if  (TalsaRen.LANG.equals("ko-kr"))
		{
			lemon_closename.setText(TalsaRenRhelper.getStringResIDByName(context,"ko_kr_closename"));
			lemon_bbsbuton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TalsaRen.startNaverCafeHome(context);
				}
			});
			lemon_customer_urlbuton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The cast means this button requires an Activity context; the page shown is
					// the tracked customer URL.
					new TalsaRenWebview((Activity) context,lemonloginCenterListener,TalsaRenAdstrack.customer_url).show();
				}
			});
			lemon_guide_urlbuton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The HTML comes from a string looked up by key and is loaded with a null base
					// URL, so relative links in it have no base to resolve against.
					String html =UtiUtils.getString(context, "contentA1");

					linear1_webview.loadDataWithBaseURL(null, html, "text/html","UTF-8", null);

					// SetNotice runs after show and resizes the window that is already visible;
					// the rules button follows the same order.
					dialoglinear.show();
					SetNotice(context);
				}
			});
			lemon_roles.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					String html =UtiUtils.getString(context, "contentA2");
					linear1_webview.loadDataWithBaseURL(null, html, "text/html","UTF-8", null);

					dialoglinear.show();
					SetNotice(context);
				}
			});







		}
		
		try {
			String pkName = context.getPackageName();
			// If the package lookup fails the stack trace is printed and the version label keeps
			// its layout text.
			login_ver.setText(context.getPackageManager().getPackageInfo(pkName, 0).versionName);
		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}
		// Only the second query's row count is used; a zero count skips reading the account rows
		// entirely, leaving the labels as laid out.
		Cursor 	lemonaccount_Cursor	= db.select_lemonaccount();
		Cursor  lemonaccountTwice_Cursor= db.select_lemonaccountTwice_Cursor();
		if(lemonaccount_Cursor != null)
		{
			lemonaccount_Cursor.getCount();
			lemonaccount_Cursor.close();
		}
		int count2 = 0;
		if(lemonaccountTwice_Cursor != null)
		{
			count2 = lemonaccountTwice_Cursor.getCount();
			lemonaccountTwice_Cursor.close();
		}


		if(0!=count2)
		{
			try {
				// A fresh cursor is opened because the one counted above has been closed.
				Cursor  lemonaccountTwice_Cursor_1= db.select_lemonaccountTwice_Cursor();

				for(int i=0;i<lemonaccountTwice_Cursor_1.getCount();i++)
				{
					if(lemonaccountTwice_Cursor_1==null)
					{
						break;
					}
					// Every row overwrites the db_ fields and the labels, so with several rows the
					// last one read is what stays on screen.
					while (lemonaccountTwice_Cursor_1.moveToNext())
					{
						// getColumnIndex returns -1 for a missing column and getString(-1) then
						// throws; that exception, or a null db_type below, is caught and handled,
						// leaving the labels filled only as far as they got.
						int type = lemonaccountTwice_Cursor_1.getColumnIndex("type");
						int nick = lemonaccountTwice_Cursor_1.getColumnIndex("nick");
						int _name = lemonaccountTwice_Cursor_1.getColumnIndex("account");
						int pwd  = lemonaccountTwice_Cursor_1.getColumnIndex("pwd");
						int user_id = lemonaccountTwice_Cursor_1.getColumnIndex("user_id");
						db_type =lemonaccountTwice_Cursor_1.getString(type);
						db_nick = lemonaccountTwice_Cursor_1.getString(nick);
						db_name= lemonaccountTwice_Cursor_1.getString(_name);
						db_pwd= lemonaccountTwice_Cursor_1.getString(pwd);
						db_userid =lemonaccountTwice_Cursor_1.getString(user_id);
						Log.d(TAG,"edittext:"+db_type);
						Log.d(TAG, "edittext:" + db_nick);
						Log.d(TAG,"edittext:"+ db_name);
						Log.d(TAG, "edittext:" + db_userid);
						
						
						login_username.setText(db_nick);
						
						login_uid.setText(db_userid);
						if  (TalsaRen.LANG.equals("ko-kr"))
						{
							// The type decides the icon and label: "lemon" gets the guest icon and
							// leaves the label unchanged, "guest" gets the guest icon and label,
							// and "facebook" or "googleplus" get their own icon and label and also
							// disable the account-binding row.
							if  (db_type.equals("lemon"))
							{
								login_icon.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "ico_infor_guest"));
							}
							if  (db_type.equals("guest"))
							{
								login_icon.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "ico_infor_guest"));
								person_text.setText("guest");
							}
							if  (db_type.equals("facebook"))
							{
								reltive_accountbind.setEnabled(false);

								login_icon.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "ico_infor_facebook"));
								person_text.setText("facebook");
							}
							if  (db_type.equals("googleplus"))
							{
								reltive_accountbind.setEnabled(false);
								login_icon.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "ico_infor_google"));
								person_text.setText("google");
							}

						}






						TalsaRenLogUtil.i(TAG, "\u6769\u6d98\u53c61");
					}
					
				}
				lemonaccountTwice_Cursor_1.close();
			} catch (Exception e)
			{
				TalsaRenExceptionUtil.handle(e);
			}
			
		}
		
		logout_buton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both outcomes report "logout" with the status and data; only status 0 also
				// closes the center, so after a failed logout it stays open.
				TalsaRenLemonLogout.logout(context, new TalsaRen.ILogoutListener()
				{
					@Override
					public void onComplete(int statueCode,String data)
					{
						if (statueCode == 0)
						{
							
								lemonloginCenterListener.oncomplete("logout",statueCode,data);
								rootView.dismiss();

							
						}
						else
						{
							lemonloginCenterListener.oncomplete("logout", statueCode, data);
						}
					}

				});
			}

		});
     }
	}
	
				
	/**
	 * Builds a standalone alert with a text field for the deletion phrase; lemonPersonCenter does
	 * not call it, and the dialog and listener parameters are not used. Its buttons toggle the
	 * framework dialog's private mShowing flag by reflection.
	 */
	public static void diolog(final Context context, final Dialog dialog, TalsaRen.IPersonCenterListener lemonloginCenterListener)
	{
	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		final EditText et = new EditText(context);
		et.setHint(TalsaRenRhelper.getStringResIDByName(context,"ko_kr_closenamehint"));
		// This title and the negative label resolve string ids by name through getIdentifier
		// directly, while the other texts go through the resource helper.
		builder.setTitle(context.getString(context.getResources().getIdentifier("ko_kr_downResoursetitle", "string", context.getPackageName())));
		builder.setMessage(TalsaRenRhelper.getStringResIDByName(context,"ko_kr_close"));
		builder.setView(et);
		// The positive slot carries the cancel label.
		builder.setPositiveButton(TalsaRenRhelper.getStringResIDByName(context,"ko_kr_downResoursecancel"), new DialogInterface.OnClickListener()
		{		
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try {   
					// The field is looked up on the superclass of the runtime dialog class; if it
					// is not there, or access fails, the exception is printed and nothing else
					// happens.
					Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");   
					field.setAccessible(true);   
					// mShowing = true lets the dialog close normally
					field.set(dialog, true);   
				} catch (Exception e) 
				{   
					e.printStackTrace();   
				} 
				
			}
		});
		builder.setNegativeButton(context.getString(context.getResources().getIdentifier("ko_kr_downResoursesure", "string", context.getPackageName())), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int which)
			{
				// An exact phrase only starts the progress dialog; any other non-empty text shows
				// a toast, and empty text shows the toast and also flips mShowing by reflection.
				String str = et.getText().toString();
				if (!TextUtils.isEmpty(str))
				{
					if (str.equals("회원탈퇴"))
					{
						TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
					}
					else
					{
						Toast.makeText(context, "글자를 정확히 입력해주세요!", Toast.LENGTH_SHORT).show();
					}
					
				}
				else
				{
					Toast.makeText(context, "글자를 정확히 입력해주세요!", Toast.LENGTH_SHORT).show();
					try {   
						Field field = dialog.getClass().getSuperclass()   
						        .getDeclaredField("mShowing");   
						field.setAccessible(true);   
						// mShowing = false keeps the dialog open on empty input
						field.set(dialog, false);   
					} catch (Exception e) 
					{   
						e.printStackTrace();   
					}   
					
				}
			}
		});
		// Not cancelable, so the back key and outside touches do not close it; only the buttons
		// can.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Sets rootView's content to the person-center layout and stretches its window to fill the
	 * screen, with no decor padding and centered gravity. Both branches do the same; for an
	 * orientation value that is neither landscape nor portrait nothing runs and the window is left
	 * as it was.
	 */
	protected static void lemonSetNoticeViewWidthHeight(Context context) {

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Window window = rootView.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.setGravity(Gravity.CENTER);
			window.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_tw_personcenter"));
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT; 
			window.setAttributes(lp);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Window window = rootView.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.setGravity(Gravity.CENTER);
			window.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_tw_personcenter"));
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT; 
			window.setAttributes(lp);
		}
	}
	/**
	 * Sizes dialoglinear's window to a fraction of the Activity's default display and centers it;
	 * the context must be an Activity and dialoglinear must already exist. The manager and wl set
	 * up first are not applied to any window.
	 */
	protected static void SetNotice(Context context)
	{
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.type = -1;
		wl.gravity = Gravity.CENTER;

		wl.x = 0;
		wl.y = 0;

		// dialog takes 80% of the screen in either orientation
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			TalsaRenLogUtil.i(TAG, "\u8930\u64b3\u58a0\u93c4\ue21b\u00ed\u705e\ufffd");

			Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
			Window window  = dialoglinear.getWindow();

			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// For example, a 1920 by 1080 landscape display gives 1536 wide by 864 high, each
			// product truncated toward zero by the int cast.
			layoutParams.height= (int) (dis.getHeight() * 0.8);
			layoutParams.width = (int) (dis.getWidth() * 0.8);
			layoutParams.alpha= 1.0f;
			window.setAttributes(layoutParams);

		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			TalsaRenLogUtil.i(TAG, "\u8930\u64b3\u58a0\u93c4\ue21c\u73eb\u705e\ufffd");
			Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
			Window window  = dialoglinear.getWindow();

			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Same sizing for portrait, for example a 1080 by 1920 display gives 864 wide by 1536
			// high.
			layoutParams.height= (int) (dis.getHeight() * 0.8);
			layoutParams.width = (int) (dis.getWidth() * 0.8);
			layoutParams.alpha= 1.0f;
			window.setAttributes(layoutParams);
		}
	}
	
	
}
