/*
 * Acts as the static bridge between native code and ThirdPluginSDKProxy: most public methods
 * forward straight to the proxy, and the native declarations are calls back into native code. init
 * must run first, because it stores the AppActivity that getDeviceID reads and hands the same
 * activity to the proxy. The class also computes HMAC-SHA1 signatures keyed by the proxy's app key
 * and validates account and nickname text. It also collects device identifiers into a query string
 * and can relaunch the app in a fresh task.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.sdkproxy.ThirdPluginSDKProxy;

public class ToolNative {
    public static boolean fjHasLogout() {
        return ThirdPluginSDKProxy.fjHasLogout();
    }

    /**
     * Returns true unconditionally, unlike fjHasLogout, which asks the proxy.
     */
    public static boolean fjHasPersonCenter() {
        return true;
    }

    public static boolean fjHasExit() {
        return true;
    }

    public static void fjLogin() {
        ThirdPluginSDKProxy.fjLogin();
    }

    public static void fjRealName() {
        ThirdPluginSDKProxy.fjRealName();
    }

    public static boolean fjisLogin() {
        return ThirdPluginSDKProxy.fjisLogin();
    }

    public static void fjPersonCenter() {
        ThirdPluginSDKProxy.fjPersonCenter();
    }

    public static void fjExit() {
        ThirdPluginSDKProxy.fjLogout();// 使用的登出接口
    }

    /**
     * The OrderInfo object itself goes to the proxy, so any field left unset arrives with its
     * OrderInfo default.
     */
    public static void fjPay(OrderInfo oInfo) {
        ThirdPluginSDKProxy.fjPay(oInfo);

    }

    public static void fjGameMakeFriend(String gameId, String number, String content) {
    }

    public static void fjShareToQzone(String img, String mes, String name, String text) {
    }

    public static void fjShareToQQ(String img, String mes, String name, String text) {
    }

    public static void check_lose_order() {
        ThirdPluginSDKProxy.check_lose_order();
    }

    public static void notify_order_success(String result) {
        ThirdPluginSDKProxy.notify_order_success(result);
    }

    public static void notify_create_order_result(String success, String result) {
        ThirdPluginSDKProxy.notify_create_order_result(success, result);
    }

    public static void notify_order_state(String result) {
        ThirdPluginSDKProxy.notify_order_state(result);
    }

    public static void add_info(String key, String extraInfo) {
        ThirdPluginSDKProxy.add_info(key, extraInfo);
    }

    public static String get_info(String key) {
        return ThirdPluginSDKProxy.get_info(key);
    }

    public static void on_sdk_event(String eventType, String eventData) {
        ThirdPluginSDKProxy.on_sdk_event(eventType, eventData);
    }

    public static void trackAppStartClose(int type) {
        ThirdPluginSDKProxy.trackAppStartClose(type);
    }

    public static void trackSceneSwitch(String scene) {
        ThirdPluginSDKProxy.trackSceneSwitch(scene);
    }

    /**
     * The three-argument form passes a label to the proxy; the two-argument overload below calls
     * the proxy's label-less trackEvent.
     */
    public static void tracking(String category, String action, String label) {
        ThirdPluginSDKProxy.trackEvent(category, action, label);
    }

    public static void tracking(String category, String action) {
        ThirdPluginSDKProxy.trackEvent(category, action);
    }

    public static void KoreaTrackEvent(String category, String action) {
        ThirdPluginSDKProxy.KoreaTrackEvent(category, action);
    }

    public static void KoreaTapJoyTrackEvent(String eventname) {
        ThirdPluginSDKProxy.KoreaTapJoyTrackEvent(eventname);
    }

    public static void KoreaTJPlaceMent(String placename) {
        ThirdPluginSDKProxy.KoreaTJPlaceMent(placename);
    }

    public static void ClosePushFunction() {
        ThirdPluginSDKProxy.ClosePushFunction();
    }

    public static void OpenPushFunction() {
        ThirdPluginSDKProxy.OpenPushFunction();
    }

    public static boolean PushFunctionIsOpen() {
        return ThirdPluginSDKProxy.PushFunctionIsOpen();
    }

    public static void OpenGameWebPage() {
        ThirdPluginSDKProxy.OpenGameWebPage();
    }

    public static void popToRating() {
        ThirdPluginSDKProxy.popToRating();
    }

    public static void startNaverCafeHome() {
        ThirdPluginSDKProxy.startNaverCafeHome();
    }

    public static void GoogleShowAchievementsRequested() {
        ThirdPluginSDKProxy.GoogleShowAchievementsRequested();
    }

    /**
     * The activity must route its permission results here for the proxy to receive them.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ThirdPluginSDKProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void GoogleSubmitAchievements(int achinvementIndex, int count) {
        ThirdPluginSDKProxy.GoogleSubmitAchievements(achinvementIndex, count);
    }

    public static void fjOpenBuluo() {
        ThirdPluginSDKProxy.fjOpenBuluo();
    }

    public static void fjExitApp() {
        ThirdPluginSDKProxy.fjExitApp();
    }

    public static void fjSubmitExtraData(Map extraData) {
        ThirdPluginSDKProxy.fjSubmitExtraData(extraData);
    }

    /**
     * The native methods are bound at run time to the loaded native library; calling one before
     * that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void onResumeHeart();

    public static native void onPauseHeart();

    public static native void onfjLogin(String nick, String userId, String token);

    public static native void onfjLogout();

    public static native void onfjPayResult(int result);

    public static native void onfjRegisterSuccess(String userId);

    public static native void createOrder(String order);

    public static native void onfjPaymentStart(String productId, String productName,
                                               String productDesc, float price);

    public static native void onSDKInitFinish();

    public static native boolean checkOrderState(String orderId);

    public static native void onDelRoleLogout();

    public static native void onPhoneCallOn();

    public static native void onPhoneCallOff();

    public static native void onfjRealNameRegister(int age);


    /**
     * Each lifecycle hook forwards to the proxy method for the same stage, so the activity has to
     * call each one from its matching callback.
     */
    public static void onActivityResume() {
        ThirdPluginSDKProxy.onResume();
    }

    public static void onActivityPause() {
        ThirdPluginSDKProxy.onPause();
    }

    public static void onActivityBackPressed() {
        ThirdPluginSDKProxy.onBackPressed();
    }

    public static void onActivityRestart() {
        ThirdPluginSDKProxy.onRestart();
    }

    public static void onActivityStop() {
        ThirdPluginSDKProxy.onStop();
    }

    public static void onActivityStart() {
        ThirdPluginSDKProxy.onStart();
    }

    public static void onActivityDestroy() {
        ThirdPluginSDKProxy.onDestroy();
    }

    public static void onActivityNewIntent(Intent intent) { ThirdPluginSDKProxy.onNewIntent(intent);}

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdPluginSDKProxy.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * ENCODING is the charset for both the HMAC key and the message; MAC_NAME is the JCA algorithm
     * name used for both the key spec and the Mac instance.
     */
    private static final String ENCODING = "UTF-8";
    private static final String MAC_NAME = "HmacSHA1";
    /**
     * Only init sets this, and getDeviceID dereferences it; restartApp uses
     * Cocos2dxHelper.getActivity() instead.
     */
    private static AppActivity s_activity;

    public static void init(AppActivity activity) {
        // The proxy receives init and then onCreate with the same activity; the keep-screen-on
        // flag stops the display from sleeping while this window is visible.
        s_activity = activity;
        ThirdPluginSDKProxy.init(s_activity);
        ThirdPluginSDKProxy.onCreate(activity);
        s_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Turns bytes into lowercase hex, two characters per byte: for example {0x0A, -1} becomes
     * "0aff". Null or empty input returns null, not an empty string.
     */
    public static String bytesToHexString(byte[] bArray) {

        StringBuilder sb = new StringBuilder("");
        if (null == bArray || bArray.length <= 0) {
            return null;
        }

        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF makes negative bytes non-negative: -1 becomes 255 and prints as
            // "ff" instead of "ffffffff". A single-digit result such as "a" gets a leading 0.
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }


    /**
     * Computes an HMAC-SHA1 of encryptText keyed by encryptKey, taking both as UTF-8 bytes. It
     * returns the 20-byte result as 40 lowercase hex characters, and any JCA or encoding exception
     * goes to the caller.
     */
    public static String HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(ENCODING);
        // 完成 Mac 操作
        byte[] rawHmac = mac.doFinal(text);

        return bytesToHexString(rawHmac);
    }

    /**
     * matches() needs the whole string to fit the pattern, so "abc123" passes while "ab_c" and the
     * empty string fail.
     */
    public static boolean validAccount(String source) {
        String regex = "[0-9a-zA-Z]+";

        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(source);
        return mat.matches();
    }

    public static boolean validNickName(String source) {
        // Follows the same whole-string rule as validAccount and also allows the CJK ideograph
        // range from 一 to 龥.
        String regex = "[0-9a-zA-Z一-龥]+";

        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(source);
        return mat.matches();
    }

    /**
     * Signs str with the key from getAppKEY. If signing throws, the input is returned unchanged,
     * so the return value alone does not show whether it was signed.
     */
    public static String cryptString(String str) {
        try {
            return HmacSHA1Encrypt(str, getAppKEY());
        } catch (Exception e) {
            return str;
        }
    }


    /*获取Device基本信息*/
    public static String getDeviceParam() {
        // Builds did=…&dtype=…&idfa=&mac=…&channel=…&platform=2&version=…, with idfa always empty.
        // The channel comes from getChannelID2, not getChannelID.
        String param = "";
        param = param + "did=" + getDeviceID();
        param = param + "&dtype=" + getDeviceTYPE();
        param = param + "&idfa=" + "&mac=" + getDeviceMAC();
        param = param + "&channel=" + getChannelID2();
        param = param + "&platform=" + "2" + "&version=" + getClientVersion();
        Log.d("getDeviceParam：", param);
        return param;
    }

    /*应用标识码，由第三方提供给Android*/
    public static String getAppID() {
        return ThirdPluginSDKProxy.fjGetAppID();
    }

    /*应用密匙，由第三方提供给Android*/
    public static String getAppKEY() {
        return ThirdPluginSDKProxy.fjGetAppKEY();
    }

    public static String getPlatformOS() {
        return "2";
    }

    /**
     * Before init, s_activity is null. The resulting exception is caught and the fixed text "can
     * not get deviceID" is returned instead of an ID.
     */
    public static String getDeviceID() {
        String androidID = "";

        try {
            androidID = android.provider.Settings.Secure.getString(s_activity.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidID = "can not get deviceID";
        }
        return androidID;
    }

    public static String getDeviceTYPE() {
        return Build.MODEL;
    }

    public static String getDeviceOS() {
        return Build.PRODUCT;
    }

    public static String getDeviceRelease() {
        return "Android OS " + Build.VERSION.RELEASE;
    }


    /**
     * Returns the first line that cat prints for the wlan0 sysfs address file, trimmed. It returns
     * null if the command prints nothing or an IOException occurs.
     */
    public static String getMac() {
        String str = "";
        String macSerial = null;
        try {
            Process process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop ends at the first non-null line or at end of output, so at most one line is
            // kept.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /*获取设备MAC地址*/
    public static String getMacFromWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //wifi已经连接,也就是获取真实wifi mac
        if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {

            // 获取Wifi 实列
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            //判断wifi是否开启
            if (!wifiMgr.isWifiEnabled()) {
                //未开启则打开wifi
                wifiMgr.setWifiEnabled(true);
            }

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            return wifiInfo.getMacAddress();
        } else {
            //未连接wifi时返回"0"
            return "0";
        }
    }

    /**
     * Matches only the interface named wlan0, ignoring case, and formats its address as uppercase
     * colon-separated hex: bytes 00 1A 2B give "00:1A:2B".
     */
    public static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 with no hardware address gives an empty string, not the fallback below.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    macAddress.append(String.format("%02X:", b));
                }

                // Removes the trailing colon left by the "%02X:" format.
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no interface named wlan0 exists or enumeration throws.
        return "02:00:00:00:00:00";
    }

    public static String getDeviceMAC() {
        return ThirdPluginSDKProxy.getMacAddress();
    }

    /**
     * getChannelID and getChannelID2 read different proxy values (getSDKPlatform and
     * getChannelID); getDeviceParam uses getChannelID2.
     */
    public static String getChannelID() {
        return ThirdPluginSDKProxy.getSDKPlatform();
    }

    public static String getChannelID2() {
        return ThirdPluginSDKProxy.getChannelID();
    }


    public static String getClientVersion() {
        return ThirdPluginSDKProxy.getClientVersion();

    }

    public static String getAuthHandlerTag() {
        return ThirdPluginSDKProxy.getAuthHandlerTag();
    }

    /**
     * Relaunches the app in a new, cleared task with command stored as the "restart@command"
     * extra, then finishes the current activity and kills this process.
     */
    public static void restartApp(String command) {

        // An exception before the relaunch, such as a null launch intent, is only logged, and the
        // current process keeps running without restarting.
        try {
            Log.e("tracking", "restartApp");
            Intent intent = Cocos2dxHelper.getActivity().getPackageManager().getLaunchIntentForPackage(Cocos2dxHelper.getActivity().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("restart@command", command);
            intent.putExtras(bundle);
            Cocos2dxHelper.getActivity().startActivity(intent);

            // A failing finish is only logged, so the process kill still runs.
            try {
                Cocos2dxHelper.getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void costomerService() {
        ThirdPluginSDKProxy.costomerService();
    }

    /**
     * @brief 获取Firebase Token
     * @return Firebase设备ID
     */
    public static String getFireBaseToken() {
        return ThirdPluginSDKProxy.getFirebaseToken();
    }

    public static void download_NewVersion() {
        ThirdPluginSDKProxy.download_NewVersion();
    }

}
