/*
 * Opens the Facebook authorization screen for a login request. When the static Facebook app id in
 * TalsaRenAdstrack is still unset, it first fills the app id, secret and callback URL from the
 * local union config. The listener is stored in TalsaRen.iLemonLoginCenterListener before the
 * screen is shown.
 */
package com.quavoto.authorization.TalsaRenLemonBtn;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.authorization.TalsaRenLemonFaceBookHttpAuthorizationObject;
import com.galdeno.TalsaRenDBHelper;
import com.unionconfig.TalsaRenUnionConfig;

import java.util.HashMap;

public class TalsaRenLemonBtnFacebook {
	
	private static final String TAG = "TalsaRenLemonBtnFacebook";
	/**
	 * Reassigned from the helper's shared instance on each call, and kept in a static field.
	 */
	public static TalsaRenDBHelper db;
	
	public static void TalsaRenLemonbtnfacebook(Context context,TalsaRen.ILemonLoginCenterListener fbloginListener) {
		
		db =TalsaRenDBHelper.getInsatnce(context);
		if (TalsaRenAdstrack.AppId_fb==null) {
			// The values are loaded and the screen shown only when isHaveColumn returns false for
			// the Facebook channel. Otherwise the call returns without showing anything or calling
			// the listener.
			if (!db.isHaveColumn(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.facebook_channel)) {	
				TalsaRenLogUtil.i(TAG, "sqlite中有facebook对应的数据");
				HashMap unionconfig=TalsaRenDBHelper.select_defaultunionConfig_allvalue(TalsaRenUnionConfig.segment, TalsaRenUnionConfig.facebook_channel);
				// The three stored values map in order to app id, secret and callback URL, and
				// each is converted with toString.
				TalsaRenAdstrack.AppId_fb=unionconfig.get("number1").toString();
				TalsaRenAdstrack.APPSecret_fb=unionconfig.get("number2").toString();
				TalsaRenAdstrack.callbackurl_fb=unionconfig.get("number3").toString();
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："+unionconfig.get("number1").toString());
				TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："+unionconfig.get("number3").toString());
				TalsaRen.iLemonLoginCenterListener = fbloginListener;
				// The context must be an Activity, since it is cast before use.
				TalsaRenLemonFaceBookHttpAuthorizationObject authorization = new TalsaRenLemonFaceBookHttpAuthorizationObject((Activity) context, fbloginListener);
				authorization.show();
			}
		}else {
			
			
			TalsaRen.iLemonLoginCenterListener = fbloginListener;
			TalsaRenLemonFaceBookHttpAuthorizationObject authorization = new TalsaRenLemonFaceBookHttpAuthorizationObject((Activity) context, fbloginListener);
			authorization.show();
			
		}
		
		

		
	}
	

}
