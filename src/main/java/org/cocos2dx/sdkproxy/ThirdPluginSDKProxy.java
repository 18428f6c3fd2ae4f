package org.cocos2dx.sdkproxy;

import android.app.Activity;
import android.content.Intent;

import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogManager;
import com.talsaren.android.TalsaRen;

import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.OrderInfo;
import org.cocos2dx.cpp.ToolNative;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Joins the game's bridge (ToolNative) to the publisher SDK (TalsaRen).
 */
public class ThirdPluginSDKProxy {
    public static void onStart() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onRestart() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onResume() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onPause() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onStop() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onDestroy() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onBackPressed() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onPhoneCallOn() {
        // Written by issue 4 (the game's bridge).
    }

    public static void onPhoneCallOff() {
        // Written by issue 4 (the game's bridge).
    }

    public static void fjLogin() {
        // Written by issue 4 (the game's bridge).
    }

    public static void fjRealName() {
        // Written by issue 4 (the game's bridge).
    }

    public static void fjPersonCenter() {
        // Written by issue 4 (the game's bridge).
    }

    public static void fjLogout() {
        // Written by issue 4 (the game's bridge).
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
        // Written by issue 4 (the game's bridge).
    }

    public static void OpenPushFunction() {
        // Written by issue 4 (the game's bridge).
    }

    public static void OpenGameWebPage() {
        // Written by issue 4 (the game's bridge).
    }

    public static void popToRating() {
        // Written by issue 4 (the game's bridge).
    }

    public static void startNaverCafeHome() {
        // Written by issue 4 (the game's bridge).
    }

    public static void GoogleShowAchievementsRequested() {
        // Written by issue 4 (the game's bridge).
    }

    public static void fjOpenBuluo() {
        // Written by issue 4 (the game's bridge).
    }

    public static void fjExitApp() {
        // Written by issue 4 (the game's bridge).
    }

    public static void costomerService() {
        // Written by issue 4 (the game's bridge).
    }

    public static void download_NewVersion() {
        Activity activity = org.cocos2dx.lib.Cocos2dxHelper.getActivity();
        activity.startActivity(new Intent(activity, com.example.libupdate.JarActivity.class));
    }

    public static void init(AppActivity activity) {
        // Written by issue 4 (the game's bridge).
    }

    public static void onCreate(Activity activity) {
        // Written by issue 4 (the game's bridge).
    }

    public static void onNewIntent(Intent intent) {
        // Written by issue 4 (the game's bridge).
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Written by issue 4 (the game's bridge).
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Written by issue 4 (the game's bridge).
    }

    public static boolean fjHasLogout() {
        // Written by issue 4 (the game's bridge).
        return false;
    }

    public static boolean fjisLogin() {
        // Written by issue 4 (the game's bridge).
        return false;
    }

    public static boolean PushFunctionIsOpen() {
        // Written by issue 4 (the game's bridge).
        return false;
    }

    public static void fjPay(OrderInfo oInfo) {
        ToolNative.onfjPaymentStart(oInfo.getProductID(), oInfo.getProductName(), oInfo.getProductDesc(),
                (float) oInfo.getMoney());
        TalsaRen.googlePlayV3(Cocos2dxHelper.getActivity(), oInfo.getUserID(), oInfo.getServerID(), oInfo.getRoleID(),
                new TalsaRen.IGoogleInAppPurchaseV3Listener() {
                    @Override
                    public void onComplete(final int code, final String data) {
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // 发货成功：订单交给游戏
                                if (code == 0) {
                                    ToolNative.createOrder(data);
                                }
                                ToolNative.onfjPayResult(code);
                            }
                        });
                    }
                });
    }

    public static void notify_order_success(String result) {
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
        // Written by issue 4 (the game's bridge).
    }

    public static String get_info(String key) {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static void on_sdk_event(String eventType, String eventData) {
        // Written by issue 4 (the game's bridge).
    }

    public static void trackAppStartClose(int type) {
        // Written by issue 4 (the game's bridge).
    }

    public static void trackSceneSwitch(String scene) {
        // Written by issue 4 (the game's bridge).
    }

    public static void trackEvent(String category, String action, String label) {
        // Written by issue 4 (the game's bridge).
    }

    public static void trackEvent(String category, String action) {
        // Written by issue 4 (the game's bridge).
    }

    public static void KoreaTrackEvent(String category, String action) {
        // Written by issue 4 (the game's bridge).
    }

    public static void KoreaTapJoyTrackEvent(String eventname) {
        // Written by issue 4 (the game's bridge).
    }

    public static void KoreaTJPlaceMent(String placename) {
        // Written by issue 4 (the game's bridge).
    }

    public static void GoogleSubmitAchievements(int achinvementIndex, int count) {
        // Written by issue 4 (the game's bridge).
    }

    public static void fjSubmitExtraData(Map extraData) {
        // Written by issue 4 (the game's bridge).
    }

    public static String fjGetAppID() {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static String fjGetAppKEY() {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static String getMacAddress() {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static String getSDKPlatform() {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static String getChannelID() {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static String getClientVersion() {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static String getAuthHandlerTag() {
        // Written by issue 4 (the game's bridge).
        return "";
    }

    public static String getFirebaseToken() {
        // Written by issue 4 (the game's bridge).
        return "";
    }
}
