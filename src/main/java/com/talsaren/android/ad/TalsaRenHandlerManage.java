/*
 * Installs TalsaRen.TalsaRenHandler as a handler on the main looper, so messages from any thread
 * run their UI work on the main thread. Each message's what picks the action, and obj carries its
 * argument, whose type differs per case; other codes are ignored. TalsaRen_HandlerManage must run
 * before any message is sent, and calling it again replaces the handler.
 */
package com.talsaren.android.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.TalsaRenLemonLoginCenters;
import com.quavoto.notice.TalsaRenDialog;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.galdeno.TalsaRenDBHelper;

import java.util.HashMap;

/**
 * Creates the SDK's handler, TalsaRen.TalsaRenHandler.
 */
public class TalsaRenHandlerManage {
	private static final String TAG = "TalsaRenHandlerManage";

	public static void TalsaRen_HandlerManage(final Context ctx) {
		// ctx is kept only for the toast in case 20; the other cases take their context or data
		// from msg.obj.
		TalsaRen.TalsaRenHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				TalsaRenLogUtil.i(TAG, "handleMessage:" + msg.what);
				switch (msg.what) {
				case 2:   // 登录成功，关闭登录框
					if (msg.obj != null) {
						((Dialog) msg.obj).dismiss();
					}
					break;
				case 7:   // 自动登录成功，显示欢迎条，3秒后关闭
					Context context = (Context) msg.obj;
					HashMap account = TalsaRenDBHelper.getInsatnce(context).select_lemonaccountTwiceNick();
					TalsaRenDialog.getInstance().show(context, (String) account.get("nick"));
					// Posted on this same handler, so the cancel also runs on the main thread,
					// 3000 ms later.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							TalsaRenDialog.getInstance().cancel();
						}
					}, 3000);
					break;
				case 8:   // 打开登录中心
					TalsaRenLemonLoginCenters.lemonLoginCenter((Context) msg.obj, TalsaRen.iLemonLoginCenterListener);
					break;
				case 20:  // 该账号已绑定其他账号
					Toast.makeText(ctx, TalsaRenLemonLanguageManage.TalsaRenLanguageManageOtherAccountLogin(ctx),
							Toast.LENGTH_LONG).show();
					break;
				case 21:  // 绑定成功，通知个人中心并关闭
					// obj must be a HashMap whose "type" entry is passed to the person-center
					// listener as the bound account type.
					HashMap map = (HashMap) msg.obj;
					TalsaRen.web_Person_CenterListener.oncomplete("bind", 0, (String) map.get("type"));
					if (TalsaRenPersoncenter.rootView != null) {
						TalsaRenPersoncenter.rootView.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
	}
}
