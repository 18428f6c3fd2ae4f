/*
 * Static entry point that a host game calls for SDK setup, lifecycle forwarding, payment, login,
 * leaderboards, Tapjoy push and HTTP requests, even though the class extends Activity and every
 * member is static. init must run first: it fills the shared static configuration, opens the local
 * database and helpers, and finally hands control either to the user-agreement notice or to ad
 * tracking with the caller's listener. The host forwards its own Activity callbacks to the
 * lemonSDKon* methods, which create, reuse or clear the static handlers, database and in-app
 * billing helper. Feature methods mostly store the caller's listener in a static field and then
 * delegate, so a later callback can find it. asyncRequest and asyncRequestWithoutTicket run HTTP
 * calls on new threads, optionally wrapping the parameters in a ticket whose signed reply is
 * checked before the listener is called.
 */
package com.talsaren.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.appsflyer.AppsFlyerLib;
import com.iap.TalsaRenADPurchase;
import com.iap.googleinapp.TalsaRenGooglePlayV3Activity;
import com.iap.googleinapp.googleverify.TalsaRenGoogleLeaderboards;
import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogManager;
import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogSaveToFile;
import com.iap.googleinapp.util.IabHelper;
import com.iap.googleinapp.util.Purchase;
import com.iap.tstore.TalsaRenPurchaseTstore;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.ad.TalsaRenHandlerManage;
import com.talsaren.android.constant.TalsaRenURLMessage;
import com.talsaren.android.personcenter.TalsaRenPermissions;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.TalsaRenLemonLogout;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnGoogle;
import com.quavoto.authorization.TalsaRenLemonBundFacebook;
import com.quavoto.cafe.LongtuCafeHomePage;
import com.quavoto.notice.TalsaRenLemonNotice;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgrees;
import com.quavoto.util.UtiUtils;
import com.lemonrsa.TalsaRenRsa;
import com.lemonrsa.TalsaRenTicket;
import com.galdeno.TalsaRenDBHelper;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * java二级包的统一入口
 */
public class TalsaRen extends Activity{

    /**
     * Set by init; the part of it after the first four characters becomes googlegameid.
     */
    public static String GAME_ID = "";					//游戏ID
    public static String gamename = "";
    public static String LANG = "";                  //语言
    public static String ADS_CONFIGURATION = "";		//ADS设置
    public static String PAY_MARK = "";              //支付标识
    public static String GOOGLEPLAY_CALLBACK_URL = "";   //GOOGLE充值回调地址
    public static String Nstore_CHECK_URL = "";          //Nstore校验地址
    public static String Nstore_CALLBACK_URL = "";       //Nstore充值回调地址
    /**
     * init overwrites this initial value with a fixed code, so code that runs after init sees
     * init's value instead.
     */
    public static String GAMECODE = "HaHaPlay_Chian_I";
    public static String UNION_ID = "";					//union id --联运方提供的平台id
    public static String UNION_SUB_ID = "";
    public static int IAP_FAILED = 1;				//store订单生成失败
    public static String LOGIN_AUTH_TOKEN = "";
    public  static  String LOGIN_AUTH_USERID = "";
    public static String LOGIN_AUTH_DATA = "";
    /**
     * This class only reads this handler: it sends message 8 from lemonLoginCenter and message 10
     * from lemonSDKonRestart, and clears its queue on destroy. If it is null, lemonLoginCenter
     * throws NullPointerException, while lemonSDKonRestart swallows the exception.
     */
    public static Handler TalsaRenHandler;    //应用Handler
    /**
     * Created lazily by lemonSDKonstart (and TalsaRenHandlerResume by lemonSDKonResume), on the
     * looper of the thread that calls them. Destroy only clears their queues and keeps the
     * references, so later start and resume calls reuse the first handlers.
     */
    public  static Handler TalsaRenHandlerStart;
    public static Handler TalsaRenHandlerResume;
    public static String KEY ="";
    public static String WEB_HOME_URL = "";              //帮助中心URL
    public static String CHANGE_PWD ;               //修改密码URL
    public static String UUID = "";
    public static String BIND_ACCOUNT;               // 账号绑定
    public static String DELETE_USERNAME = "";            // 帐号删除
    public static String CHECK_USER_INFO;            //登陆状态查询
    public static String bund = "";
    public static String API_LOGIN_URL = "";    //登录地址
    public static String API_REGIST_URL = "";    //注册地址
    public static String API_FREGIST_URL = "";    //索求注册、快速注册地址
    public static String UserAgree = "";          //控制用户协议的开启关闭
    public static String ADD_EVENT_LOG = "";           //统计路径
    public static String googlegameid;//google的游戏id
    public static int eventindex = 1;             //统计接口所需的事件内数据所需要的标号
    static public String WEB_QUESTION_ASK_URL = "";    //问题查询和提问
    static public String WEB_FORUM_URL = "";    //论坛地址
    static public String WEB_USERCENTER_URL = "";    //用户中心
    static public String WEB_FaceBook_URL = "";    //FaceBook
    static public String PURCHASE_URL = ""; // 充值地址
    static public String REQUEST_NOTICE_MSG ="";// 公告
    static public String PURCHASE_LOG_FILE = "";// 充值失败日志
    static public String API_FindPwd_RegCode = "";// 回复验证码
    static public String API_FindPwd_Email = "";// 邮箱
    static public String API_FIND_PW_URL = "";// 密码回复
    static public String LMGooggleID = "";  //本地获取的google广告ID
    static public int HTTPORSDK = 1;
    static public String Google_Verify = "";
    /**
     * Holds the context passed to init for as long as the class is loaded; nothing in this class
     * clears it.
     */
    static public Context LM_ctx;
    private static final String TAG = "TalsaRen";
    private static String IAPCID = "13"; // SDK ID
    public static String ActionNameOpen = "1"; // 启动
    public static String ActionNameAutoRegist = "2"; // 自动注册
    public static String ActionNameRegist = "3"; // 注册
    public static ArrayList<Integer> floatidArrayList;
    public static final String MOBILE_KEY = "";
    public static final String DEBUG_KEY = "88888888";
    public static Context ctx;
    public static String ClientVersion ="";//android　客户端版本号

    public static Application application;     //供appsflyer初始化使用
    /**
     * Chooses where lemonSDKonActivityResults routes a result: 1 Google sign-in, 2 leaderboards, 3
     * T store, and any other value, including the default 0, Google Play V3 billing. Set it before
     * the matching activity is launched.
     */
    public static int googletype;      //这个变量仅仅供onActivityResult使用
    public static  int time;
    /**
     * lemonSDKonRestart reposts the floating view only when this is true and floatViewServerID is
     * not null.
     */
    public static boolean floatViewIsHave;
    public static String floatViewServerID;
    public static IInitCallbackListener icallbackListener;
    public static ITstoreListener tstoreListenter;
    public static INstoreListener nstoreListener;
    public static ICLstoreListener clstoreListener;
    public static Handler ad_handler;
    public static Handler chartboost_start_handler;
    public static Handler facebook_ad_handler;
    public static IPurchaseListener PURCHASE_LISTENER;  // 充值回调
    protected static ILoginListener LOGIN_LISTENER; //登录回调
    public static ILemonLoginCenterListener iLemonLoginCenterListener; //个人中心登录
    public static IPersonCenterListener web_Person_CenterListener;
    public static IPermissionUtilsListener PermissionUtilsListenter; //权限回调
    /**
     * Filled by googlePlayV3 just before the billing flow starts, so the billing code can report
     * back through it.
     */
    public static IGoogleInAppPurchaseV3Listener googleplayv3Listener;     //谷歌充值回调接口
    public static ILemonTapjoyPushListener TapjoyPushListener;  //tapjoy 推送
    /**
     * Obtained in init and closed and set to null in lemonSDKonDestory; after destroy it stays
     * null until init runs again.
     */
    public static TalsaRenDBHelper db;
    /**
     * Not assigned in this class; lemonSDKonDestory disposes it and sets it to null when it is
     * present.
     */
    public static IabHelper mHelper;
    public static String[] aa;
    public static LemonGamePurchaseLogSaveToFile Log_instace;  //充值失败log保存
    public static LemonGamePurchaseLogManager instaceManage;     // 充值失败刷新
    public static IPermissions permissions;

    public static String GOOGLEPLAYV3_CALLBACK_URL = "";  //谷歌V3服务器回调

    public static  String Tstore_BpInfo_URL = "";  //请求售卖信息
    public static  String Tstore_CHECK_URL = "";  //校验折扣
    public static  String Tstore_CALLBACK_URL = "";  //  T store callback

    public static  String CLstore_CALLBACK_URL = "";


    /**
     * Turns Tapjoy push off and flips the local marker from "Pushyes" to "Pushno", which
     * lemonTapjoyPush later reads back.
     */
    public static void LemonTapjoyClosePush(Context context){
        Tapjoy.isPushNotificationDisabled();
        Tapjoy.setPushNotificationDisabled(true);   //这里填True  下次开启push的话要将这个设定为false;
        UtiUtils.putString(context, "Pushno", "Pushno");  //tapjoy推送开启或者关闭的标记
        // The "Pushno" marker is written through UtiUtils, but the old "Pushyes" key is removed
        // straight from the "TrineaAndroidCommon" preference file; commit writes synchronously
        // before returning.
        SharedPreferences prefence = context.getSharedPreferences("TrineaAndroidCommon", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefence.edit();
        editor.remove("Pushyes");
        editor.commit();
    }

    /**
     * Reports whether push is on, judged only from the stored markers. A non-empty "Pushyes" gives
     * true; in every other case the result is false. For example, "Pushyes" empty and "Pushno"
     * equal to "Pushno" gives false, and neither key stored also gives false.
     */
    public static boolean lemonTapjoyPush(Context context ){
        boolean istrue;
        String tapjoypush = UtiUtils.getString(context,"Pushyes");
        String bappush = UtiUtils.getString(context,"Pushno");
        if(tapjoypush != null && !tapjoypush.equals("")){
            Log.i(TAG, "11");
            istrue = true;
        }else if(bappush != null && !bappush.equals("")){
            Log.i(TAG, "22");
            istrue= false;
        }else{
            istrue = false;
        }
        return istrue;
    }

    /**
     * Mirror of LemonTapjoyClosePush: it enables Tapjoy push, stores "Pushyes" and removes
     * "Pushno", so lemonTapjoyPush then returns true.
     */
    public static void LemonTapjoyOpenPush(Context context)
    {
        Tapjoy.isPushNotificationDisabled();
        Tapjoy.setPushNotificationDisabled(false);
        UtiUtils.putString(context, "Pushyes", "Pushyes");  //推送事件，推送开启的标志开启
        SharedPreferences prefence = context.getSharedPreferences("TrineaAndroidCommon", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefence.edit();
        editor.remove("Pushno");
        editor.commit();

    }

    /**
     * Shows a modal resource-download consent dialog whose texts come from string resources looked
     * up by name with a language prefix. Only "ko-kr" and "us" are handled; any other lang shows
     * nothing and lmDownAgree is never called, and a null lang throws NullPointerException.
     */
    public  static void LMRecourseAgree(Context context,String lang,final ILMRescourseDownAgree lmDownAgree){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        StringBuilder message = new StringBuilder();
        if (lang.equals("ko-kr")){
            message.append(context.getString(context.getResources().getIdentifier("ko_kr_downResourse", "string", context.getPackageName())));
            builder.setTitle(context.getString(context.getResources().getIdentifier("ko_kr_downResoursetitle", "string", context.getPackageName())));
            builder.setMessage(message);
            // The positive button carries the "cancel" text and reports -1 (refused), so the
            // button roles are the reverse of their usual meaning.
            builder.setPositiveButton(context.getString(context.getResources().getIdentifier("ko_kr_downResoursecancel", "string", context.getPackageName())), new DialogInterface.OnClickListener() {

                @Override
                   public void onClick(DialogInterface dialog, int which) {
                    lmDownAgree.onComplete(-1, "不同意");
                    dialog.dismiss();
                }
            });
            // The negative button carries the "sure" text and reports 0 (agreed).
            builder.setNegativeButton(context.getString(context.getResources().getIdentifier("ko_kr_downResoursesure", "string", context.getPackageName())), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lmDownAgree.onComplete(0, "同意");
                    dialog.dismiss();
                }
            });
            // Back and outside taps cannot close the dialog, so it only closes through one of the
            // two buttons, each of which calls lmDownAgree before dismissing.
            builder.setCancelable(false);
            builder.create().show();
        }else if(lang.equals("us")){
            message.append(context.getString(context.getResources().getIdentifier("us_downResourse", "string", context.getPackageName())));
            builder.setTitle(context.getString(context.getResources().getIdentifier("us_downResoursetitle", "string", context.getPackageName())));
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(context.getResources().getIdentifier("us_downResoursecancel", "string", context.getPackageName())), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lmDownAgree.onComplete(-1, "不同意");
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(context.getString(context.getResources().getIdentifier("us_downResoursesure", "string", context.getPackageName())), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lmDownAgree.onComplete(0, "同意");
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Initialises the SDK. It records identity and version fields, replaces GAMECODE and both
     * union ids with fixed values, loads the URLs for the language, opens the database and the
     * purchase-log helpers, and starts ad and handler setup. Only then does it ask asynchronously
     * for the Google ad id; the rest of the flow continues inside that callback.
     */
    public static void init(final Context ctx,String game_id,String Lang,String Gamename,String Clientversion,
                            IInitCallbackListener listener){
        Log.i(TAG, "Init SDK : gameId=" + game_id + " and versionName="+ Clientversion+ "..." + Lang);
        // The device id comes from the platform ANDROID_ID setting, not from the java.util.UUID
        // class.
        TalsaRen.UUID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i(TAG,"Init SDK:Android2.0.2");
        LANG = Lang;
        TalsaRen.ClientVersion=Clientversion;
        TalsaRen.GAME_ID = game_id;
        GAMECODE="Pkgiangho_KoKr_Android";//应用Id 含游戏名+_渠道id+_操作系统
        UNION_ID="";
        UNION_SUB_ID="";
        gamename= Gamename;
        // Keeps everything after the first four characters: "abcd1234" gives "1234". A game_id
        // shorter than four characters throws StringIndexOutOfBoundsException.
        googlegameid =game_id.substring(4);
        LM_ctx = ctx;
        TalsaRenURLMessage.getUrlMessage(Lang,false);
        db = TalsaRenDBHelper.getInsatnce(ctx);  //本地存储

        // These results, and those of the NotCreateTable checks below, are only logged; nothing in
        // init branches on them.
        boolean isTableEsixt = db.tableIsExist("TABLE_NAME_ACCOUNT");
        boolean isTableEsixts = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNT");
        boolean isTableEsixttwice = db.tableIsExist("TABLE_NAME_LEMON_ACCOUNTTWICE");
        boolean isTableEsixttwices = db.tableIsExist("TABLE_NAME_UNIONCONFIG");
        TalsaRenLogUtil.i(TalsaRen.TAG, isTableEsixt);
        TalsaRenLogUtil.i(TalsaRen.TAG, isTableEsixts);
        TalsaRenLogUtil.i(TalsaRen.TAG, isTableEsixttwice);
        TalsaRenLogUtil.i(TalsaRen.TAG, isTableEsixttwices);


        boolean isTableEsixt_ = db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT");
        boolean isTableEsixtss = db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNT");
        boolean isTableEsixttwice_ = db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNTTWICE");
        boolean isTableEsixttwices_ = db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG");
        TalsaRenLogUtil.i(TalsaRen.TAG,  "_:"+isTableEsixt_);
        TalsaRenLogUtil.i(TalsaRen.TAG, "_:"+isTableEsixtss);
        TalsaRenLogUtil.i(TalsaRen.TAG,  "_:"+isTableEsixttwice_);
        TalsaRenLogUtil.i(TalsaRen.TAG,  "_:"+isTableEsixttwices_);

        Log_instace = LemonGamePurchaseLogSaveToFile.getInsatnce(ctx);   //充值失败信息
        instaceManage = LemonGamePurchaseLogManager.getInsatnce(ctx);  //充值失败刷新
        TalsaRenADPurchase.adInit(ctx);  //广告初始化
        TalsaRenHandlerManage.TalsaRen_HandlerManage(ctx);

        // Stored statically before the asynchronous step below, which itself passes the listener
        // parameter on directly.
        icallbackListener = listener;

        // Read once, before the ad-id request, and captured as final so the callback decides on
        // the agreement state from the moment init started.
        final boolean flag = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(ctx);
        TalsaRenLogUtil.i(TalsaRen.TAG, "当前用户的UserAgree："+flag);

        // Everything after this call happens in the callback, whenever the ad id arrives: the id
        // is stored in LMGooggleID, the permission flag is set to true, and then the branch on the
        // agreement flag runs.
        TalsaRenUtil.getLocalGoogleAdID(ctx, new TalsaRenUtil.LMgetLocalGoogleAdIdListener() {
            @Override
            public void onComplete(int code,String data) {
                TalsaRen.LMGooggleID=data;
                TalsaRenLogUtil.i(TalsaRen.TAG, "此时初始化拿到的googleID："+TalsaRen.LMGooggleID);
                TalsaRenPermissionSharedPreferences.TalsaRenPermissionSetBool(ctx, true);

                if (!flag) {  //未同意用户协议表示是第一次进入
                    TalsaRenLogUtil.i(TalsaRen.TAG, "此时是第一次进入游戏");
                    // On this branch listener is not called here; this method gives it no other
                    // path to completion.
                    TalsaRenUserAgrees.talsaRenUserAgreeNotice(ctx);
                } else {
                    TalsaRenLogUtil.i(TalsaRen.TAG, "此时不是第一次进入游戏");
                    // Returning users go straight to ad tracking with the "open" action code "1",
                    // and the init listener is passed along for completion.
                    TalsaRenAdstrack.initGet_adsTrack(ctx, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameOpen,
                            listener);

                }
            }
        });
    }


    /**
     * Only stores the Application; this class does not otherwise use it.
     */
    public static void Afinit(Application Application){
        application = Application;
    }

    /**
     * Forwards the event name and its value map unchanged to AppsFlyer's trackEvent.
     */
    public static void AfEvent(Context ctx,String name,Map<String,Object> eventValue){
        AppsFlyerLib.getInstance().trackEvent(ctx, name, eventValue);
    }

    public static void LemonTapjoyEvent(String eventName){
        Tapjoy.trackEvent(eventName);
    }

    /**
     * Call from the host Activity's onStart. context must be an Activity, or the cast throws
     * ClassCastException. The start handler is created only once and, for message 103, just logs.
     */
    public static void lemonSDKonstart(Context context) {
        Tapjoy.onActivityStart((Activity)context);
        TalsaRenLemonBtnGoogle.onStart();
        try {
            if (TalsaRenHandlerStart == null) {
                // A Handler built with the no-argument constructor binds to the calling thread's
                // looper, so this should be reached from the main thread.
                TalsaRenHandlerStart = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 103:
                                TalsaRenLogUtil.i("TalsaRen","onstart执行");
                                TalsaRenLogUtil.i("TalsaRen","chartboost_thread_start:" + Thread.currentThread().getName());
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        }catch (IllegalStateException ex) {
        }

    }
    /**
     * Call from onRestart. It first re-runs any permission request that is still pending, then
     * asks TalsaRenHandler to redraw the floating view. Every exception in the second step is
     * swallowed.
     */
    public  static  void lemonSDKonRestart(Context context){
        if(TalsaRenLemonPermissionUtils.misRequirePermission){
            TalsaRenLemonPermissionUtils.ConfirmPermission(TalsaRenLemonPermissionUtils.requestedPermissions,context);
        }

        try{
            TalsaRenLogUtil.i(TAG, "开始进入onRestart()方法");
            TalsaRenLogUtil.i(TAG, floatViewIsHave);
            TalsaRenLogUtil.i(TAG, floatViewServerID);
            if (TalsaRen.floatViewIsHave &&floatViewServerID!=null)
            {
                // Message 10 carries a map with the keys "serverId", "idArrayList" and "ctx";
                // whoever handles the message depends on these exact key names.
                Message message = new Message();
                message.what = 10;
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("serverId", floatViewServerID);
                map.put("idArrayList", floatidArrayList);
                map.put("ctx", context);
                message.obj = map;
                TalsaRenHandler.sendMessage(message);

            }
        }catch (Exception e) {
        }
    }

    public static void lemonSDKonStop(Context context){
        Tapjoy.onActivityStop((Activity)context);
        TalsaRenLemonBtnGoogle.onStop();
        TalsaRenLogUtil.i(TAG, "开始进入onStop()方法");
    }

    /**
     * Only logs; there is no pause work to do.
     */
    public  static void lemonSDKonPause(Context context){
        try{
            TalsaRenLogUtil.i(TAG, "开始进入onPause()方法");

            }catch (Exception e) {
        }
    }

    /**
     * Must be called from the host's onActivityResult. It routes the result using googletype
     * alone; requestCode is not checked here, so googletype must match the flow that was started.
     */
    public static void lemonSDKonActivityResults(int requestCode,int resultCode,Intent data,Context pcontext){
        if(TalsaRen.googletype == 1)
        {
            TalsaRenLemonBtnGoogle.googleonActivityResult(requestCode,resultCode,data,pcontext);

        }else if(TalsaRen.googletype == 2)
        {
            TalsaRenGoogleLeaderboards.onActivityResultLeaderboards(requestCode,resultCode,data);

        }else if(TalsaRen.googletype == 3)
        {
            TalsaRenPurchaseTstore.onActivityResults(requestCode,resultCode,data);  //T store刷单

        }else{
            TalsaRenGooglePlayV3Activity.ongoogleResult(requestCode,resultCode,data);
        }
    }

    /**
     * Creates the resume handler once. It only logs for messages 106 and 112.
     */
    public  static  void lemonSDKonResume(Context context){
        try{
            if (TalsaRenHandlerResume == null) {
                TalsaRenHandlerResume = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 106:
                                if (TalsaRenAdstrack.AdId_fb != null) {
                                    TalsaRenLogUtil.i("TalsaRen","fb ad begin.");
                                    TalsaRenLogUtil.i("TalsaRen","fb ad_id:" + TalsaRenAdstrack.AdId_fb);
                                }
                                break;

                            case 112:
                                TalsaRenLogUtil.i("TalsaRen",  "开始进入onResume()方法");
                                break;

                            default:
                                break;
                        }
                    }
                };
            }
        }catch (Exception e) {
        }
    }

    /**
     * Call from onDestroy. It clears the queued work of all three handlers, closes the database
     * and disposes the billing helper, setting both to null so a second call skips them. All
     * exceptions are swallowed.
     */
    public static void lemonSDKonDestory(Context context){
        TalsaRenLogUtil.i(TAG, "当前的activity："+context);
        try{
            TalsaRenLogUtil.i(TAG,  "开始进入onDestroy()方法");
            if (TalsaRenHandler != null) {
                // A null token removes every pending callback and message in this handler.
                TalsaRenHandler.removeCallbacksAndMessages(null);
            }
            if(TalsaRenHandlerStart !=null){
                TalsaRenHandlerStart.removeCallbacksAndMessages(null);
            }
            if(TalsaRenHandlerResume!=null){
                TalsaRenHandlerResume.removeCallbacksAndMessages(null);
            }
            if(db != null){
                db.close();
                db = null;
            }

            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }

        }catch (Exception e) {
        }
    }

    public  static void startNaverCafeHome(Context cotext){
        Log.e("TalsaRen","into-startNaverCafeHome");
        LongtuCafeHomePage.startCafeHomePage(cotext);
    }

    /**
     * The immersive-sticky flag exists only from API 19, hence the lint suppression. context must
     * be an Activity; the flags hide the navigation and status bars and let the layout extend
     * under them.
     */
    @SuppressLint("NewApi")
    public static void Lemonkeys(Context context){
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;


        ((Activity)context).getWindow().getDecorView().setSystemUiVisibility(flags); //隐藏虚拟按键
    }


    /**
     * Requests a Tapjoy placement by name. The content is shown as soon as the request succeeds,
     * and dismissContent is called when it is dismissed; failures and the purchase and reward
     * callbacks are ignored.
     */
    public static void requestPlacement(Context context,String placementName)
    {
        TJPlacement tjPlacement=Tapjoy.getPlacement(placementName, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                tjPlacement.showContent();
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {

            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {

            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {

            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                tjPlacement.dismissContent();
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

            }
        });
        // The listener is attached when the placement is created, so it is in place before the
        // request starts.
        tjPlacement.requestContent();
    }


    public static void GoogleLeaderboards(Activity activity)
    {
        TalsaRenGoogleLeaderboards.mLeaderboards(activity);
    }

    public static void GoogleshowLeaderboards(Activity activity, String leaderboardsID)
    {
        TalsaRenGoogleLeaderboards.showLeaderboards(activity, leaderboardsID);
    }

    /**
     * Score submission goes through showConnectLeaderboards, which is given the leaderboard id and
     * the score.
     */
    public static void GoogleSubmitLeaderboards(Activity activity, String leaderboardsID, long Score)
    {
        TalsaRenGoogleLeaderboards.showConnectLeaderboards(activity, leaderboardsID, Score);
    }

    public static void GoogleShowAchievementsRequested(Activity activity)
    {
        TalsaRenGoogleLeaderboards.AchievementshowRequested( activity);
    }

    /**
     * numSteps is for incremental achievements; GoogleSubmitAchievements below unlocks one
     * directly instead.
     */
    public static void GoogleSubmitAchievementsRequested(Activity activity, String achievementId,int numSteps){
        TalsaRenGoogleLeaderboards.AchieSubmit(activity, achievementId, numSteps);
    }

    public static void GoogleSubmitAchievements(Activity activity, String achievementId){
        TalsaRenGoogleLeaderboards.DirectlyAchie(activity, achievementId);
    }


    /**
     * Logged in means a non-null, non-empty auth token. For example, "" gives false and "abc"
     * gives true.
     */
    public  static boolean isLogin() {
        String sessionkey = TalsaRen.LOGIN_AUTH_TOKEN;
        if (sessionkey != null && !sessionkey.equals("")) {
            return true;

        } else {
            return false;
        }
    }


    /**
     * Stores the listener and posts message 8 with ctx to TalsaRenHandler. The guard is always
     * true, so the message is always sent; the handler must already exist.
     */
    public static void lemonLoginCenter(Context ctx, ILemonLoginCenterListener listener)
    {
        TalsaRen.iLemonLoginCenterListener = listener;
        if (Integer.valueOf(8) != null) {
            Message message = new Message();
            message.what = 8;
            message.obj = ctx;
            TalsaRenHandler.sendMessage(message);
        }
    }

    /**
     * Opens a full-screen bind dialog built from resources looked up by name; the layout must
     * contain the close, Google and Facebook ids, or the listener setup throws
     * NullPointerException. Each choice dismisses the dialog before starting its binding flow.
     */
    public static  void TalsaRenBind(final Context context, final IPersonCenterListener lemonloginCenterListener)
    {
        int styleId = TalsaRenRhelper.getStyleableResIDByName(context, "my_dialog");
        final Dialog dialog = new Dialog(context,styleId);
        int layoutId = TalsaRenRhelper.getLayoutResIDByName(context, "layout_account_bind");
        dialog.setContentView(layoutId);
        dialog.show();
        // The size is set after show(), and is taken from the Activity's default display, so
        // context must be an Activity.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        dialog.getWindow().setAttributes(params);

        int closeId = TalsaRenRhelper.getIdResIDByName(context, "com_funapps_close");
        ImageView close = (ImageView)dialog.findViewById(closeId);
        int googleBtnId = TalsaRenRhelper.getIdResIDByName(context, "com_funapps_logingp");
        RadioButton googleButton = (RadioButton)dialog.findViewById(googleBtnId);
        int facebookBtnId = TalsaRenRhelper.getIdResIDByName(context, "com_funapps_loginfb");
        RadioButton facebookButton = (RadioButton)dialog.findViewById(facebookBtnId);

        //google绑定
        googleButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.dismiss();
                // The Google path gets the listener through the static field, set before the login
                // starts in "bands" mode; the Facebook path below receives it as an argument
                // instead.
                TalsaRen.web_Person_CenterListener = lemonloginCenterListener;
                TalsaRenLemonBtnGoogle.googlelogin(context,"bands");
            }
        });
        //facebook绑定
        facebookButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.dismiss();
                TalsaRenLemonBundFacebook.TalsaRenLemonbtnfacebook(context,lemonloginCenterListener);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void lemonLoginCenterLogout(Context ctx, final ILogoutListener listener){
        TalsaRenLemonLogout.logout(ctx,listener);
    }

    public static void lemonNotice(Context ctx){
        TalsaRenLemonNotice.talsaRenNotice(ctx);
    }

    //googleplay充值
    public static void googlePlayV3(Context ctx, String uid, String SERVERID,
                                    String ROLEID, IGoogleInAppPurchaseV3Listener listener)
    {
        TalsaRenLogUtil.i(TalsaRen.TAG, "开始调用googlePlayV3()方法");
        TalsaRenLogUtil.i(TalsaRen.TAG, "被研发传进来的context对象：" + ctx);

        TalsaRenLogUtil.i(TalsaRen.TAG, ">>>>>>>>>>>>");
        TalsaRenLogUtil.i(TalsaRen.TAG, "开始调用google界面充值.");

        // The listener is kept statically because the result arrives later through the billing
        // activity result path.
        TalsaRen.googleplayv3Listener = listener;
        // The arguments are passed as server id, uid, role id, which is not the order of this
        // method's own parameters.
        TalsaRenGooglePlayV3Activity.googles(ctx, SERVERID,uid,ROLEID);
    }



    public static void LMTstore(Context ctx, String uid, String SERVERID,
                                String ROLEID, ITstoreListener listenerT)
    {
        TalsaRenLogUtil.i(TalsaRen.TAG, "开始调用LMNstore()方法");
        TalsaRenLogUtil.i(TalsaRen.TAG, "被研发传进来的context对象：" + ctx);

        TalsaRenLogUtil.i(TalsaRen.TAG, ">>>>>>>>>>>>");
        TalsaRenLogUtil.i(TalsaRen.TAG, "开始调用LMNstore界面充值.");

        // The log lines above name Nstore, but the call goes to the T store purchase class; the
        // statically stored listener is the one passed on.
        TalsaRen.tstoreListenter = listenerT;
        TalsaRenPurchaseTstore.LMTstore(ctx, uid,SERVERID,ROLEID,tstoreListenter);
    }


    /**
     * Stores the listener statically and then hands over that same field, so code elsewhere can
     * reach it later.
     */
    public static void PersonCenter(Context ctx,  final IPersonCenterListener listener){
        TalsaRen.web_Person_CenterListener = listener;
        TalsaRenPersoncenter.lemonPersonCenter(ctx,web_Person_CenterListener);
    }

    /**
     * Same pattern: the callback is stored in the permissions field before the request runs.
     */
    public static void Permissionsr(Context ctx, String[] permissionNames, final IPermissions Permissions){
        TalsaRen.permissions = Permissions;
        TalsaRenPermissions.talsaRenPermissions(ctx,permissionNames,permissions);

    }

    // 不对payload做校验，始终返回true
    public static boolean verifyDeveloperPayload(Purchase purchase){
        // The payload is read but its value is discarded.
        purchase.getDeveloperPayload();
        return true;
    }

    /**
     * Runs the request on a new thread, so listener callbacks arrive on that worker thread and not
     * on the UI thread. An empty url only logs and never calls the listener; a null url throws
     * NullPointerException on the caller's thread. The mode comes from
     * TalsaRenAdstrack.LemonRsaORNot: 0 sends the parameters as given, 1 sends a signed ticket,
     * and any other value sends nothing and never calls back.
     */
    public static void asyncRequest(final String requestUrl, final Bundle parameters, final String httpMethod,
                                    final IRequestListener requestListener){
        if (requestUrl.equals("")) {
            TalsaRenLogUtil.i(TAG, "Async request url is empty.");
        } else {
            new Thread(){
                @Override
                public void run() {
                    try {
                        // In plain mode the response text is parsed by TalsaRenResponse, and its
                        // code, message and data reach the listener unchanged.
                        if (TalsaRenAdstrack.LemonRsaORNot == 0) {
                            String responseText = TalsaRenUtil.openUrl(requestUrl, httpMethod, parameters, "");
                            TalsaRenResponse response = new TalsaRenResponse(responseText);
                            int code = response.getCode();
                            String message = response.getMessage();
                            String data = response.getData();
                            TalsaRenLogUtil.i(TAG, "非 ticket response：" + code);
                            TalsaRenLogUtil.i(TAG, "非 ticket response：" + message);
                            TalsaRenLogUtil.i(TAG, "非 ticket response：" + data);
                            requestListener.onComplete(code, message, data);
                        } else if (TalsaRenAdstrack.LemonRsaORNot == 1) {
                            // 参数打包成ticket发送，密码先做RSA加密
                            TalsaRenTicket ticket = new TalsaRenTicket();
                            // Only uid and password are handled specially. A null bundle skips
                            // this and is passed to setParams as is.
                            if (parameters != null) {
                                String uid = parameters.getString("uid");
                                if (!TextUtils.isEmpty(uid)) {
                                    ticket.setUid(uid);
                                }
                                String password = parameters.getString("password");
                                if (!TextUtils.isEmpty(password)) {
                                    String encryptedPassword = TalsaRenRsa.rsaEncrypt(password);
                                    // This changes the caller's Bundle: after the call its
                                    // password entry holds the encrypted value.
                                    parameters.remove("password");
                                    parameters.putString("password", encryptedPassword);
                                }
                            }
                            ticket.setParams(parameters);
                            Bundle bundle = new Bundle();
                            // The whole ticket travels as one JSON string parameter named "ticket"
                            // instead of the individual fields.
                            bundle.putString("ticket", ticket.toJson());
                            String responseText = TalsaRenUtil.openUrl(requestUrl, httpMethod, bundle, "");
                            TalsaRenLogUtil.i(TAG, "sendTicket Response:" + responseText);
                            // A literal "null" reply text is mapped to code 300 with message
                            // "error".
                            if (responseText.equals("null")) {
                                requestListener.onComplete(300, "error", "");
                            } else {
                                try {
                                    JSONObject ticketJson = new JSONObject(responseText).getJSONObject("ticket");
                                    int code = ticketJson.getInt("code");
                                    String msg = ticketJson.getString("msg");
                                    String ticketSdata = ticketJson.getString("ticket_sdata");
                                    String ticketSign = ticketJson.getString("ticket_sign");
                                    // A reply code of 130 skips the signature comparison and
                                    // passes ticket_sdata to the listener as is.
                                    if (code == 130) {
                                        requestListener.onComplete(code, msg, ticketSdata);
                                    } else {
                                        // 用证书、sdata、code和msg计算md5，与服务器的签名比对
                                        String sdata = TalsaRenTicket.extractTicketSdata(responseText);
                                        // The expected signature is the md5 of cert, then sdata,
                                        // then code, then msg. For example, cert "C", sdata "{}",
                                        // code 100 and msg "ok" hash the string "C{}100ok". sdata
                                        // is cut from the raw response text, not taken from the
                                        // parsed field.
                                        String clientSign = TalsaRenUtil.md5(new StringBuilder(String.valueOf(TalsaRenTicket.cert))
                                                .append(sdata).append(code).append(msg).toString());
                                        TalsaRenLogUtil.i(TAG, "服务器 md5Source：" + sdata + code + msg);
                                        TalsaRenLogUtil.i(TAG, "ssss：" + sdata + "...." + code + "...." + msg);
                                        TalsaRenLogUtil.i(TAG, "服务器sign：" + ticketSign);
                                        TalsaRenLogUtil.i(TAG, "客户端sign：" + clientSign);
                                        if (ticketSign.equals(clientSign)) {
                                            TalsaRenLogUtil.i(TAG, "验证签名成功");
                                            String dataString = new JSONObject(ticketSdata).getString("data");
                                            TalsaRenLogUtil.i(TAG, "解析之后得到的data:" + dataString);
                                            // A "data" value of "[]" becomes an empty string. Any
                                            // other value must be a JSON object; otherwise new
                                            // JSONObject throws, and the catch below reports -1.
                                            if (dataString.equals("[]")) {
                                                requestListener.onComplete(code, msg, "");
                                            } else {
                                                JSONObject dataJson = new JSONObject(dataString);
                                                TalsaRenLogUtil.i(TAG, "json_s:" + dataJson);
                                                requestListener.onComplete(code, msg, dataJson.toString());
                                            }
                                        } else {
                                            msg = "验证签名失败";
                                            TalsaRenLogUtil.i(TAG, "验证签名失败");
                                            requestListener.onComplete(-1, "验证签名失败", "");
                                            code = -1;
                                        }
                                        TalsaRenLogUtil.i(TAG, "ticket response：" + code);
                                        TalsaRenLogUtil.i(TAG, "ticket response：" + msg);
                                        TalsaRenLogUtil.i(TAG, "ticket response：" + ticketSdata);
                                    }
                                } catch (Exception e) {
                                    // Any parsing or lookup failure in the reply, such as a
                                    // missing "ticket" or "ticket_sign", ends up here as code -1
                                    // with the exception message.
                                    requestListener.onComplete(-1, e.getMessage(), "");
                                }
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // FileNotFoundException and MalformedURLException are subclasses of
                        // IOException, so they have to be caught before it to reach their own
                        // callbacks.
                        TalsaRenLogUtil.i(TAG, "onFileNotFoundException:" + e.getMessage());
                        requestListener.onFileNotFoundException(e);
                    } catch (MalformedURLException e) {
                        TalsaRenLogUtil.i(TAG, "MalformedURLException:" + e.getMessage());
                        requestListener.onMalformedURLException(e);
                    } catch (IOException e) {
                        TalsaRenLogUtil.i(TAG, "IOException:" + e.getMessage());
                        requestListener.onIOException(e);
                    }
                }
            }.start();
        }
    }

    /**
     * Same threading and empty-url rules as asyncRequest, but without mode or ticket handling: the
     * raw response text reaches the listener unchanged.
     */
    public static void asyncRequestWithoutTicket(final String requestUrl, final Bundle parameters, final String httpMethod,
                                                 final IRequestWithoutTicketListener requestListener){
        if (requestUrl.equals("")) {
            TalsaRenLogUtil.i(TAG, "Async request url is empty.");
        } else {
            new Thread(){
                @Override
                public void run() {
                    try {
                        String response = TalsaRenUtil.openUrl(requestUrl, httpMethod, parameters, "");
                        requestListener.onComplete(response);
                    } catch (FileNotFoundException e) {
                        TalsaRenLogUtil.i(TAG, "onFileNotFoundException:" + e.getMessage());
                        requestListener.onFileNotFoundException(e);
                    } catch (MalformedURLException e) {
                        TalsaRenLogUtil.i(TAG, "MalformedURLException:" + e.getMessage());
                        requestListener.onMalformedURLException(e);
                    } catch (IOException e) {
                        TalsaRenLogUtil.i(TAG, "IOException:" + e.getMessage());
                        requestListener.onIOException(e);
                    }
                }
            }.start();
        }
    }




    /**
     * Gives separate callbacks for the ticket result and each exception type; unlike
     * IRequestListener it includes a JSON failure.
     */
    public interface ITicketRequestListener {
        public void onComplete(TalsaRenTicket ticket);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onJSONException(JSONException e);

        public void onIOException(IOException e);
    }

    /** 异步请求回调接口 */
    public interface IRequestListener {
        /**
         * In ticket mode code is 300 for a "null" reply and -1 for a failed signature or parse,
         * otherwise the server's code; data is "" when there is nothing to return.
         */
        public void onComplete(int code, String message, String data);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);
    }

    /**
     * 不带ticket的异步请求回调
     */
    public interface IRequestWithoutTicketListener {
        public void onComplete(String response);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);
    }


    /**
     * 充值接口回调
     */
    public interface IPurchaseListener {
        void onComplete(int code, String serialNumber);
    }

    /**
     * 登录接口回调
     */
    public interface ILoginListener {
        void onComplete(int code, String message, String data);
    }

    public interface IQQLoginListener {
        void onComplete(int code, String message, String accessToken, String openId);
    }

    public interface ITwitterLoginListener {
        void onComplete(int code, String message, String accessToken, String userName);
    }

    public interface ITwitterShareListener {
        void onComplete(int code, String message);
    }

    public interface ISinaLoginListener {
        void onComplete(int code, String message, String uid, String access_token);
    }

    public interface IFaceBookLoginListener {
        void onComplete(int code, String message, String access_userID, String access_token);
    }

    public interface IGooglePlusLoginListener {
        void onComplete(int code, String message, String access_userID, String access_token);
    }
    public interface ILemonLoginCenterListener {
        void onComplete(String roleId, int code, String message, String serverId);
    }
    public interface IPopupwindowLoginCenterListener {
        void onComplete(String message, int code, String roleId, String serverId);
    }
    /**
     * 个人中心接口回调
     */
    public interface IPersonCenterListener {
        /**
         * The method name is lowercase oncomplete, unlike most callbacks here, and implementers
         * must match it exactly.
         */
        void oncomplete(String message, int code, String roleId);
    }

    /**
     * 服务器列表
     *
     */
    public interface IServerListListener {
        void oncomplete(int code, String message);
    }
    /**
     * 绑定账号
     *
     */
    public interface IBindAccountListener {
        void onComplete(int code, String message, String web_BindAccountUrl);
    }

    /**
     * 权限申请回调
     *
     */
    public interface IPermissions {
        void onComplete(int code); // 回调值
    }
    /**
     * 信息采集
     *
     */
    public interface ILemonRoleList {
        void onComplete(int code, String message);
    }


    /**
     * google充值接口回调
     */
    public interface IGoogleInAppPurchaseV3Listener {
        /**
         * Delivered through googleplayv3Listener, which googlePlayV3 sets.
         */
        public void onComplete(int code, String data);
    }

    public interface ILemonAddEventLogListener{
        public void onComplete(int code, String data);
    }

    public interface ILemonGoogleLeaderboards{
        public void oncomplete(int code, String data);
    }


    /**
     * Tstore充值接口回调
     */
    public interface ITstoreListener {
        public void onComplete(int code, String data);
    }

    public interface INstoreListener {
        public void onComplete(int code, String data);
    }
    /**
     * 资源下载同意回调
     */
    public interface ILMRescourseDownAgree{
        /**
         * LMRecourseAgree reports 0 with "同意" for agree and -1 with "不同意" for refuse.
         */
        public void onComplete(int code,String data);
    }
    /**
     * CLstore充值接口回调
     */
    public interface ICLstoreListener {
        public void onComplete(int code, String data);
    }
    public interface IPermissionUtilsListener{
        public void onComplete(int code, String data);
    }
    public interface ILogoutListener{
        public void onComplete(int code, String data);
    }

    public interface IRequestUploadListener {
        public void onComplete(int code, String message);
    }

    public interface IRequestUploadFbListener {
        public void onComplete(String message);
    }

    public interface IInitCallbackListener{
        /**
         * Saved by init in icallbackListener and passed on to ad tracking for returning users.
         */
        public void onComplete(int code,String data);
    }

    /**
     *
     * tapjoy 推送回调
     */
    public interface ILemonTapjoyPushListener{
        public void onComplete(int code,String data);
    }
}
