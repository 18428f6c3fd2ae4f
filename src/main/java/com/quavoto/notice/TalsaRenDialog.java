/*
 * Shows a translucent welcome banner with the account name across the top of the screen. One
 * shared instance, reached through getInstance, keeps the last context, account and dialog. Each
 * show call dismisses any earlier dialog, then initDialog picks a style and layout by orientation
 * through screenOrientation, binds the views and sizes the window before showing it. cancel works
 * only after show has built a dialog.
 */
package com.quavoto.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.utils.TalsaRenRhelper;

public class TalsaRenDialog {

	private Dialog dialog;
	
	public TextView accountText;
	private ImageView imv;
	
	private Context context;
	private String maccount;
	
	/**
	 * Public and non-final, so it can be replaced; getInstance returns whatever it holds.
	 */
	public static TalsaRenDialog wel= new TalsaRenDialog();
	
	public static TalsaRenDialog getInstance(){
		return wel;
	}
	
	/**
	 * Builds a new dialog only for landscape or portrait; any other orientation leaves dialog as
	 * it was, which is null before the first build.
	 */
	public void screenOrientation(){
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){      
            Log.i("welcome", "landscape");
            dialog=new Dialog(context,
            		context.getResources().getIdentifier("WelcomeDialog_land", "style",context.getPackageName())
            		);
            dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,"com_talsaren_welcome_land"));
		}else if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){      
			Log.i("welcome", "portrait");
			dialog=new Dialog(context,
					context.getResources().getIdentifier("WelcomeDialog_port", "style",context.getPackageName())
					);
			dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,"com_talsaren_welcome_port"));
		}
	}
	
	public void show(Context context,String account){
		Log.e("lemongamedialog", "1112222333");
		this.context=context;
		maccount=account;
		// The old dialog is dismissed first because initDialog replaces the field, after which the
		// old one could no longer be closed through this object.
		if (dialog != null) {
			dialog.dismiss();
		}
		initDialog();
		dialog.show();
	}
	
	public void cancel(){
		dialog.cancel();
	}
	
	public void initDialog(){
		screenOrientation();
		// Views are looked up by resource name, so both welcome layouts must define tv_account and
		// imv.
		accountText=(TextView)dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context,"tv_account"));
		imv=(ImageView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context,"imv"));

		accountText.setText(maccount);
    	
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP|Gravity.LEFT);
		
		/*
		 * LayoutParams 可获得dialog的window窗口的属性，注意是dialog的window窗口不是手机窗口
		 */
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		
		lp.alpha = 0.8f;
		// Height is 13% of the display height, truncated, so a 1920-pixel display gives 249
		// pixels; the width spans the full display. Both need an Activity context.
		lp.height = (int) (((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight() * 0.13);
		lp.width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		
		dialogWindow.setAttributes(lp); 
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
	}
}
