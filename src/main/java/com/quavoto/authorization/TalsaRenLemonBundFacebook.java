/*
 * Opens the dialog for linking a Facebook account. If no Facebook app id is held in memory yet, it
 * first loads the app id, secret and callback URL from the local database into the static fields
 * on TalsaRenAdstrack. Once those fields are filled it stores the listener on TalsaRen and shows a
 * TalsaRenLemonFaceBookbund dialog.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.galdeno.TalsaRenDBHelper;
import com.unionconfig.TalsaRenUnionConfig;

import java.util.HashMap;

public class TalsaRenLemonBundFacebook {
	private static final String TAG = "TalsaRenLemonBtnFacebook";
	/**
	 * Shared database helper; it is reset from the given context on every call.
	 */
	public static TalsaRenDBHelper db;
    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast fails.
     */
    public static void TalsaRenLemonbtnfacebook(Context pyContent,
			final TalsaRen.IPersonCenterListener web_Person_CenterListener) {
		db = TalsaRenDBHelper.getInsatnce(pyContent);
		// Only a null app id triggers the database lookup; once it is set, later calls skip
		// straight to showing the dialog.
		if (TalsaRenAdstrack.AppId_fb == null) {
			
				// Values are read only when isHaveColumn returns false. When it returns true,
				// nothing is loaded, no dialog is shown and the listener is never called.
				if (!db.isHaveColumn(TalsaRenUnionConfig.segment,
						TalsaRenUnionConfig.facebook_channel)) {
					TalsaRenLogUtil.i(TAG, "sqlite中有facebook对应的数据");
					HashMap fbid_so = TalsaRenDBHelper
							.select_defaultunionConfig_allvalue(
									TalsaRenUnionConfig.segment,
									TalsaRenUnionConfig.facebook_channel);
					// Keys number1, number2 and number3 hold the app id, secret and callback URL
					// that the authorization dialog later uses to build its requests.
					TalsaRenAdstrack.AppId_fb = fbid_so.get(
							"number1").toString();
					TalsaRenAdstrack.APPSecret_fb = fbid_so.get(
							"number2").toString();
					TalsaRenAdstrack.callbackurl_fb = fbid_so.get(
							"number3").toString();
					TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："
							+ fbid_so.get("number1")
									.toString());
					TalsaRenLogUtil.i(TAG, "从数据库取facebook数据："
							+ fbid_so.get("number3")
									.toString());
	
					TalsaRen.web_Person_CenterListener = web_Person_CenterListener;
					TalsaRenLemonFaceBookbund iLemonFaceBookbund = new TalsaRenLemonFaceBookbund(
							(Activity) pyContent, web_Person_CenterListener);
					iLemonFaceBookbund.show();
				}
		
		} else {
			TalsaRen.web_Person_CenterListener = web_Person_CenterListener;
			TalsaRenLemonFaceBookbund iLemonFaceBookbund = new TalsaRenLemonFaceBookbund(
					(Activity) pyContent, web_Person_CenterListener);
			iLemonFaceBookbund.show();
		}
		
	}
}
