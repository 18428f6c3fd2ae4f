/*
 * Runs the login entry point: it may show a full-screen language-specific login dialog, then reads
 * two stored-account tables to choose between a first-login and a repeat-login flow. Dialog,
 * cursors, database helper and listener are static fields shared across calls. The Facebook and
 * Google buttons hand off to other login classes, and accountShowAlert builds an account-notice
 * dialog whose buttons either restart Facebook login or fall back to the first-login flow.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnGoogle;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.galdeno.TalsaRenDBHelper;

public class TalsaRenLemonLoginCenters extends Activity{
	private final static String TAG = "TalsaRenLemonLoginCenter";
	public static Dialog rootView;
	/**
	 * Opened and always closed inside lemonLoginCenter; they are not meant to be read between
	 * calls.
	 */
	public static Cursor c ,c_before;
	public static TalsaRenDBHelper db;
	public static PopupWindow popup;
	static String before_account;
	static String before_pwd;
	static String before_type;
	static PopupWindow popup_regist;
	/**
	 * Created only on the first call and bound to that thread's looper; its closure keeps that
	 * first call's context and listener for every later message.
	 */
	static Handler guest_handler;
	/**
	 * Replaced on each call, so it always holds the most recent caller's listener.
	 */
	public static TalsaRen.ILemonLoginCenterListener ilemonLoginCenterListener;
	
	/**
	 * Shows the full-screen login dialog only when TalsaRen.LANG is "ko-kr" or "us", then picks
	 * the next flow from the two stored account cursors. With no stored accounts it opens the
	 * first-login flow. Any row in c dismisses the dialog and opens the second-login flow. When c
	 * is empty but c_before is not, no branch runs and the dialog, if shown, stays up.
	 */
	public static void lemonLoginCenter(final Context context ,final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener){
		if (guest_handler == null) {
			guest_handler = new Handler(){
				 @Override
				 public void handleMessage(Message msg) {
					 if(msg.what == 1) {
						 TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);
					 }
				 }
		   };
		}
		ilemonLoginCenterListener = lemonloginCenterListener;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Log.i("1111", TalsaRen.LANG+"11111");
		// Any other language value skips the dialog entirely and goes straight to the account
		// check below.
		if (TalsaRen.LANG.equals("ko-kr") || TalsaRen.LANG.equals("us")) {
			Log.i("2222", TalsaRen.LANG+"11111");
			// The dialog is static and reused while the same context calls; a call from another
			// context builds a new one on that context.
			if (rootView == null || ((ContextWrapper) rootView.getContext()).getBaseContext() != context) {
				rootView = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "my_dialog"));
			}
			rootView.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_tw_skinlayout_roots"));
			rootView.setCancelable(false);
			rootView.show();

			// Assumes the context is an Activity; the dialog window is set to the full display
			// size in pixels, for example 1080 by 2340.
			Display currentDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams dialogWindowAttributes = rootView.getWindow().getAttributes();
			dialogWindowAttributes.width = currentDisplay.getWidth();
			dialogWindowAttributes.height = currentDisplay.getHeight();
			rootView.getWindow().setAttributes(dialogWindowAttributes);
			TextView main = (TextView)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "login_main_tv"));
			TextView text = (TextView)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_logintext"));
			RadioGroup loginRadio = (RadioGroup)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_loginradio"));
			RadioButton fb = (RadioButton)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_loginfb"));
			RadioButton gp = (RadioButton)rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_funapps_logingp"));
			// Only these two values can reach this point, so one pair of string resources is
			// always applied.
			if (TalsaRen.LANG.equals("ko-kr")) {
				main.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_login_main_tv"));
				text.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_funapps_logintext"));
			}else if (TalsaRen.LANG.equals("us")) {
				main.setText(TalsaRenRhelper.getStringResIDByName(context, "us_login_main_tv"));
				text.setText(TalsaRenRhelper.getStringResIDByName(context, "us_com_funapps_logintext"));
			}
			fb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
				}
			});
			gp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the Facebook button, this passes a fixed "login" mode and no
					// listener.
					TalsaRenLemonBtnGoogle.googlelogin(context, "login");
				}
			});
		}

		try {
			db = TalsaRenDBHelper.getInsatnce(context);
			c = db.select_lemonaccount();
			c_before = db.select_account_Cursor();
			TalsaRenLogUtil.i(TAG, "c.getCount():"+c.getCount());
			TalsaRenLogUtil.i(TAG, "c_before.getCount():"+c_before.getCount());
			// Both counts are needed: c decides whether a stored account exists, c_before only
			// separates two branches that act the same.
			if (c.getCount() == 0 && c_before.getCount() == 0) {
				Log.i("aaa", "111");
				TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context, lemonloginCenterListener);

			}else if (c.getCount() != 0 && c_before.getCount() == 0) {
				Log.i("aaa", "222");
				if (rootView != null) {
					rootView.dismiss();
				}
				TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);

			}else if (c.getCount() != 0 && c_before.getCount() !=0) {
				Log.i("aaa", "333");
				if (rootView != null) {
					rootView.dismiss();
				}
				TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);
			}

		} catch (Exception e) {
			// Any failure, including a null cursor from either select, is passed to the handler
			// and no flow is started.
			TalsaRenExceptionUtil.handle(e);
		}finally {
			// Only c is reset to null; c_before keeps referencing a closed cursor, so it must not
			// be read after this method returns.
			if (c != null) {
				c.close();
				c = null;
			}
			if (c_before != null) {
				c_before.close();
			}
		}
	}

	/**
	 * Returns null when the Activity is finishing, so callers must check before showing;
	 * non-Activity contexts skip that check.
	 */
	static AlertDialog accountShowAlert(final Context context, final String type, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		if((context instanceof Activity) && ((Activity)context).isFinishing()) {
			return null;
		}

		// The theme is looked up by name at runtime; getIdentifier gives 0 when no such style
		// exists in the package.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName())));
		builder.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountNotice(context));
		// Only "facebook" and "sina" set a message; any other type shows just the title.
		if (type.equals("facebook")) {
			builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateFBAccountNotice(context));
		}else if (type.equals("sina")) {
			builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateSinaAccountNotice(context));
		}
		builder.setCancelable(false);

		builder.setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountOK(context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// For types other than "facebook", OK only dismisses the dialog.
				if (type.equals("facebook")) {
					TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
				}
			}
		});
		builder.setNegativeButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateAccountCancel(context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context, lemonloginCenterListener);

			}
		});

		// The dialog is created but not shown; showing it is left to the caller.
		return builder.create();
	}
}
