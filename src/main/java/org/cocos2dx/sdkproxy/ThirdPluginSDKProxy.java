/*
 * Static entry points that connect the game's bridge to TalsaRen, covering login, logout, the
 * person center, payment, lost-order resend, push, events and settings, each using the activity
 * stored by init. SDK callbacks meant for the game are moved onto the GL thread with
 * Cocos2dxHelper.runOnGLThread before any ToolNative call. s_info holds strings that the game
 * writes through add_info, the notify methods and fjSubmitExtraData and reads back with get_info.
 * init must run before the methods that read s_activity.
 */
package org.cocos2dx.sdkproxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.libupdate.JarActivity;
import com.galdeno.TalsaRenDBHelper;
import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogManager;
import com.quavoto.GradeSign.TalsaRenGradeSign;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenLemonPermissionUtils;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.personcenter.TalsaRenWebview;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.OrderInfo;
import org.cocos2dx.cpp.ToolNative;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Joins the game's bridge (ToolNative) to the publisher SDK (TalsaRen).
 */
public class ThirdPluginSDKProxy {
    /**
     * Set only by init; a method that reads it throws NullPointerException if init has not run.
     */
    private static AppActivity s_activity;
    /** What the game stored with add_info and fjSubmitExtraData. */
    private static final Map<String, String> s_info = new HashMap<String, String>();

    /** A setting of config.xml, by name. */
    private static String getSetting(String name) {
        // Read from resources on every call rather than cached.
        return s_activity.getString(TalsaRenRhelper.getStringResIDByName(s_activity, name));
    }

    /**
     * Shared by the logout path and account deletion; only the notice sent to the game differs.
     */
    private static void clearLogin() {
        TalsaRen.LOGIN_AUTH_USERID = "";
        TalsaRen.LOGIN_AUTH_TOKEN = "";
        TalsaRen.LOGIN_AUTH_DATA = "";
    }

    private static void onLogout() {
        clearLogin();
        // The game is told after the fields are cleared, so it cannot read the old token.
        ToolNative.onfjLogout();
    }

    public static void onStart() {
        TalsaRen.lemonSDKonstart(s_activity);
    }

    public static void onRestart() {
        TalsaRen.lemonSDKonRestart(s_activity);
    }

    /**
     * Resume and pause also start and stop the game's heartbeat, after the SDK hears of the
     * change.
     */
    public static void onResume() {
        TalsaRen.lemonSDKonResume(s_activity);
        ToolNative.onResumeHeart();
    }

    public static void onPause() {
        TalsaRen.lemonSDKonPause(s_activity);
        ToolNative.onPauseHeart();
    }

    public static void onStop() {
        TalsaRen.lemonSDKonStop(s_activity);
    }

    public static void onDestroy() {
        TalsaRen.lemonSDKonDestory(s_activity);
    }

    public static void onBackPressed() {
        // Cancel has no listener and only closes the dialog; OK ends the app through fjExitApp.
        new AlertDialog.Builder(s_activity)
                .setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePage(s_activity))
                .setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageOK(s_activity),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fjExitApp();
                            }
                        })
                .setNegativeButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageCancel(s_activity), null)
                .show();
    }

    public static void onPhoneCallOn() {
        ToolNative.onPhoneCallOn();
    }

    public static void onPhoneCallOff() {
        ToolNative.onPhoneCallOff();
    }

    public static void fjLogin() {
        // With no stored account, a guest login is the guest's first registration.
        Cursor stored = TalsaRenDBHelper.getInsatnce(s_activity).select_lemonaccountTwice();
        // Counted before the login center runs, because the nick read after login comes from the
        // same stored-account table.
        final boolean firstLogin = stored.getCount() == 0;
        // Only the count is kept, so the cursor is closed at once.
        stored.close();
        TalsaRen.lemonLoginCenter(s_activity, new TalsaRen.ILemonLoginCenterListener() {
            @Override
            public void onComplete(final String roleId, int code, String message, String serverId) {
                // Any nonzero code is dropped without telling the game.
                if (code != 0) {
                    return;
                }
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String nick = (String) TalsaRenDBHelper.getInsatnce(s_activity).select_lemonaccountTwiceNick().get("nick");
                        // onfjRegisterSuccess runs before onfjLogin, so the game sees registration
                        // and then login for the same user id.
                        if (firstLogin && "guest".equals(roleId)) {
                            ToolNative.onfjRegisterSuccess(TalsaRen.LOGIN_AUTH_USERID);
                        }
                        ToolNative.onfjLogin(nick, TalsaRen.LOGIN_AUTH_USERID, TalsaRen.LOGIN_AUTH_TOKEN);
                        TalsaRen.GoogleLeaderboards(s_activity);
                    }
                });
            }
        });
    }

    public static void fjRealName() {
        // This SDK has no real-name registration.
    }

    public static void fjPersonCenter() {
        TalsaRen.PersonCenter(s_activity, new TalsaRen.IPersonCenterListener() {
            @Override
            public void oncomplete(final String message, int code, String roleId) {
                // Only code 0 with the message "logout" or "deleteuid" reaches the game. A
                // deletion also clears the session, but it sends onDelRoleLogout instead of
                // onfjLogout.
                if (code != 0) {
                    return;
                }
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("logout".equals(message)) {
                            onLogout();
                        } else if ("deleteuid".equals(message)) {
                            clearLogin();
                            ToolNative.onDelRoleLogout();
                        }
                    }
                });
            }
        });
    }

    public static void fjLogout() {
        TalsaRen.lemonLoginCenterLogout(s_activity, new TalsaRen.ILogoutListener() {
            @Override
            public void onComplete(int code, String data) {
                // A nonzero logout code leaves both the session and the game unchanged.
                if (code == 0) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            onLogout();
                        }
                    });
                }
            }
        });
    }

    public static void check_lose_order() {
        // 补发保存下来的发货，游戏已有的订单不再补发
        TalsaRen.instaceManage.resend(new LemonGamePurchaseLogManager.ILostOrderListener() {
            @Override
            public boolean isHeld(String orderId) {
                return ToolNative.checkOrderState(orderId);
            }

            @Override
            public void onDelivered(String orderId, final String data) {
                // Each resent order goes to the game on the GL thread, the same way PayResult
                // hands over a live purchase.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolNative.createOrder(data);
                    }
                });
            }
        });
    }

    public static void ClosePushFunction() {
        TalsaRen.LemonTapjoyClosePush(s_activity);
    }

    public static void OpenPushFunction() {
        TalsaRen.LemonTapjoyOpenPush(s_activity);
    }

    public static void OpenGameWebPage() {
        // A null listener is passed; the address is the one set by TalsaRenURLMessage.
        new TalsaRenWebview(s_activity, null, TalsaRen.WEB_HOME_URL).show();
    }

    public static void popToRating() {
        // Opens this package's store listing through the market: scheme; startActivity throws
        // ActivityNotFoundException if no app handles the scheme.
        s_activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + s_activity.getPackageName())));
    }

    public static void startNaverCafeHome() {
        TalsaRen.startNaverCafeHome(s_activity);
    }

    public static void GoogleShowAchievementsRequested() {
        TalsaRen.GoogleShowAchievementsRequested(s_activity);
    }

    public static void fjOpenBuluo() {
        // This SDK has no tribe (buluo) community.
    }

    public static void fjExitApp() {
        // killProcess right after finish ends the process at once, so later callbacks such as
        // onDestroy may not run.
        s_activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void costomerService() {
        // customer_url is the value stored by TalsaRenAdstrack.keep from the ads-track answer.
        new TalsaRenWebview(s_activity, null, TalsaRenAdstrack.customer_url).show();
    }

    public static void download_NewVersion() {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.startActivity(new Intent(activity, JarActivity.class));
    }

    public static void init(AppActivity activity) {
        s_activity = activity;
        TalsaRen.Afinit(activity.getApplication());
        // The game id, language and name come from string resources, and the version comes from
        // the package, so getClientVersion needs the s_activity set two lines above.
        TalsaRen.init(activity, getSetting("talsaren_game_id"), getSetting("talsaren_lang"),
                getSetting("talsaren_game_name"), getClientVersion(), new TalsaRen.IInitCallbackListener() {
                    @Override
                    public void onComplete(int code, String data) {
                        // Only success reaches the game; on a nonzero code onSDKInitFinish does
                        // not fire.
                        if (code == 0) {
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToolNative.onSDKInitFinish();
                                }
                            });
                            // The notice is UI, so it runs on the UI thread, while the game's
                            // callback runs on the GL thread.
                            s_activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TalsaRen.lemonNotice(s_activity);
                                }
                            });
                        }
                    }
                });
    }

    public static void onCreate(Activity activity) {
        final Activity signActivity = activity;
        // The grade sign appears at creation and is dismissed 3000 ms later on the main looper.
        TalsaRenGradeSign.getInstance().LMGradeSignShow(signActivity);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TalsaRenGradeSign.getInstance().LMGradeSignDismiss(signActivity);
            }
        }, 3000);
    }

    public static void onNewIntent(Intent intent) {
        // Replacing the stored intent means later getIntent calls return the new one.
        s_activity.setIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        TalsaRen.lemonSDKonActivityResults(requestCode, resultCode, data, s_activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TalsaRenLemonPermissionUtils.onRequestPermissionss(requestCode, permissions, grantResults, s_activity);
    }

    public static boolean fjHasLogout() {
        return true;
    }

    public static boolean fjisLogin() {
        return TalsaRen.isLogin();
    }

    public static boolean PushFunctionIsOpen() {
        return TalsaRen.lemonTapjoyPush(s_activity);
    }

    public static void fjPay(OrderInfo oInfo) {
        ToolNative.onfjPaymentStart(oInfo.getProductID(), oInfo.getProductName(), oInfo.getProductDesc(),
                (float) oInfo.getMoney());
        PayResult result = new PayResult();
        // The channel setting picks the store: "tstore" goes to LMTstore, and every other value
        // goes to googlePlayV3.
        if ("tstore".equals(getChannelID())) {
            TalsaRen.LMTstore(Cocos2dxHelper.getActivity(), oInfo.getUserID(), oInfo.getServerID(), oInfo.getRoleID(), result);
        } else {
            TalsaRen.googlePlayV3(Cocos2dxHelper.getActivity(), oInfo.getUserID(), oInfo.getServerID(), oInfo.getRoleID(), result);
        }
    }

    /** Hands a store's purchase result to the game, on Google Play and One store alike. */
    private static class PayResult implements TalsaRen.IGoogleInAppPurchaseV3Listener, TalsaRen.ITstoreListener {
        @Override
        public void onComplete(final int code, final String data) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // 发货成功：订单交给游戏
                    if (code == 0) {
                        ToolNative.createOrder(data);
                    }
                    // onfjPayResult gets the code on every outcome; on success it comes after
                    // createOrder.
                    ToolNative.onfjPayResult(code);
                }
            });
        }
    }

    public static void notify_order_success(String result) {
        // Stores the game's string under a fixed key for get_info; create-order results use two
        // keys.
        add_info("notify_order_success", result);
    }

    public static void notify_create_order_result(String success, String result) {
        add_info("notify_create_order_success", success);
        add_info("notify_create_order_result", result);
    }

    public static void notify_order_state(String result) {
        add_info("notify_order_state", result);
    }

    public static void add_info(String key, String extraInfo) {
        s_info.put(key, extraInfo);
    }

    public static String get_info(String key) {
        String info = s_info.get(key);
        // A missing key reads as an empty string, never null.
        return info == null ? "" : info;
    }

    public static void on_sdk_event(String eventType, String eventData) {
        // AfEvent takes the event values as a map; here the single value sits under "data".
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("data", eventData);
        TalsaRen.AfEvent(s_activity, eventType, eventValue);
    }

    public static void trackAppStartClose(int type) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The int is boxed as an Integer in the map.
        eventValue.put("type", type);
        TalsaRen.AfEvent(s_activity, "app_start_close", eventValue);
    }

    public static void trackSceneSwitch(String scene) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("scene", scene);
        TalsaRen.AfEvent(s_activity, "scene_switch", eventValue);
    }

    public static void trackEvent(String category, String action, String label) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("action", action);
        eventValue.put("label", label);
        // category becomes the event name, with action and label as its values; the two-argument
        // form leaves out label.
        TalsaRen.AfEvent(s_activity, category, eventValue);
    }

    public static void trackEvent(String category, String action) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("action", action);
        TalsaRen.AfEvent(s_activity, category, eventValue);
    }

    public static void KoreaTrackEvent(String category, String action) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("action", action);
        // Builds the same map and event as the two-argument trackEvent.
        TalsaRen.AfEvent(s_activity, category, eventValue);
    }

    public static void KoreaTapJoyTrackEvent(String eventname) {
        TalsaRen.LemonTapjoyEvent(eventname);
    }

    public static void KoreaTJPlaceMent(String placename) {
        TalsaRen.requestPlacement(s_activity, placename);
    }

    public static void GoogleSubmitAchievements(int achinvementIndex, int count) {
        String[] achievements = s_activity.getResources().getStringArray(
                TalsaRenRhelper.getArrayResIDByName(s_activity, "talsaren_achievements"));
        // The index picks an entry from the string-array resource talsaren_achievements; an index
        // outside it throws ArrayIndexOutOfBoundsException.
        TalsaRen.GoogleSubmitAchievements(s_activity, achievements[achinvementIndex]);
    }

    public static void fjSubmitExtraData(Map extraData) {
        for (Object key : extraData.keySet()) {
            // Keys and values are stored as their String.valueOf text, so null becomes "null", and
            // keys already in s_info are overwritten.
            s_info.put(String.valueOf(key), String.valueOf(extraData.get(key)));
        }
    }

    public static String fjGetAppID() {
        return getSetting("talsaren_app_id");
    }

    public static String fjGetAppKEY() {
        return getSetting("talsaren_app_key");
    }

    public static String getMacAddress() {
        return TalsaRenUtil.getLocalMacAddress(s_activity);
    }

    public static String getSDKPlatform() {
        return getSetting("talsaren_sdk_platform");
    }

    public static String getChannelID() {
        return getSetting("talsaren_channel_id");
    }

    public static String getClientVersion() {
        try {
            // The installed package's versionName, which is also sent at init; a failed lookup
            // gives an empty string.
            return s_activity.getPackageManager().getPackageInfo(s_activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAuthHandlerTag() {
        return getSetting("talsaren_auth_handler_tag");
    }

    public static String getFirebaseToken() {
        // This SDK has no Firebase.
        return "";
    }
}
