/*
 * Starts AppActivity the way a launch would: StandInServer running, the database helper reset, a
 * fixed ANDROID_ID, the user agreement accepted, and a wait until the game hears onSDKInitFinish.
 * Each test then calls ToolNative's static entry points as the game does. Results are checked
 * through Robolectric shadows or through the static call lists on AchievementsClient, Tapjoy and
 * Glink. After each test the main looper runs 3 s so the grade sign is gone before the next
 * activity.
 */
package org.cocos2dx.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.galdeno.TalsaRenDBHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.iap.googleinapp.googleverify.TalsaRenGoogleLeaderboards;
import com.naver.glink.android.sdk.Glink;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.talsaren.android.R;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.tapjoy.Tapjoy;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ToolNative;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import standin.GameCalls;
import standin.StandInServer;
import testsupport.Await;

/** What the game asks of the SDK through ToolNative once the game has started: achievements, Tapjoy,
 * AppsFlyer events, Naver Cafe, game info and device, restart and exit, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPluginSDKProxyTest {
    private AppActivity activity;

    @Before
    public void startTheGame() throws Exception {
        StandInServer.start();
        TalsaRenDBHelper.Insatance = null;
        // This fixed ANDROID_ID appears as did= in getDeviceParam's result.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Game calls are only made once the SDK has reported its init to the game.
        Await.until("onSDKInitFinish", () -> !GameCalls.named("onSDKInitFinish").isEmpty());
    }

    @After
    public void letTheGradeSignGo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void achievementsUnlockByTheSettingsIndexAndShow() {
        // The unlock list is static, so it is cleared to count only this test's unlocks.
        AchievementsClient.unlocked.clear();
        // The login signs in to the games service; the test plays the account picker.
        com.talsaren.android.TalsaRen.GoogleLeaderboards(activity);
        // Returning an account from the sign-in creates the achievements client the unlocks go
        // through.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                GoogleSignIn.resultIntentFor("g-7", "P", "tok"));
        ToolNative.GoogleSubmitAchievements(0, 1);
        ToolNative.GoogleSubmitAchievements(2, 1);
        // The first argument indexes the achievements from the settings: 0 unlocks
        // achv_first_login and 2 unlocks achv_level_10.
        assertEquals("[achv_first_login, achv_level_10]", AchievementsClient.unlocked.toString());
        ToolNative.GoogleShowAchievementsRequested();
        // Showing achievements starts the games service's achievements activity.
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aSignInWhoseAccountTaskFailedLeavesNoClientAndNoCrash() {
        // Cleared so the check below can only pass if this sign-in leaves the client unset.
        TalsaRenGoogleLeaderboards.mAchievementsClient = null;
        com.talsaren.android.TalsaRen.GoogleLeaderboards(activity);
        // The picker answers OK without an account: the account task fails.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertNull(TalsaRenGoogleLeaderboards.mAchievementsClient);
    }

    @Test
    public void tapjoyPushEventsAndPlacements() {
        ToolNative.OpenPushFunction();
        // Opening push on the game side clears Tapjoy's disabled flag, and closing it sets the
        // flag again.
        assertTrue(ToolNative.PushFunctionIsOpen());
        assertFalse(Tapjoy.isPushNotificationDisabled());
        ToolNative.ClosePushFunction();
        assertFalse(ToolNative.PushFunctionIsOpen());
        assertTrue(Tapjoy.isPushNotificationDisabled());
        ToolNative.KoreaTapJoyTrackEvent("level_up");
        assertTrue(Tapjoy.calls.contains("trackEvent(level_up)"));
        ToolNative.KoreaTJPlaceMent("daily_offer");
        // A placement named by the game is created and shown under that name.
        assertTrue(Tapjoy.placements.get("daily_offer").isShowing());
    }

    @Test
    public void trackingCallsReachAppsFlyer() {
        // Debug logging makes AppsFlyer log each event it drops.
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Clears the logs from start so only these calls are counted.
        ShadowLog.clear();
        ToolNative.on_sdk_event("enter_server", "s1");
        ToolNative.trackAppStartClose(1);
        ToolNative.trackSceneSwitch("town");
        ToolNative.tracking("battle", "win", "boss");
        ToolNative.tracking("battle", "lose");
        ToolNative.KoreaTrackEvent("shop", "open");
        // Nothing gives AppsFlyer a dev key here, so it drops each event and says so once per event.
        int dropped = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer_4.8.13")) {
            dropped += item.msg.contains("cannot send any event") ? 1 : 0;
        }
        // Six calls above and six drops, so each of these ToolNative calls sends exactly one
        // event.
        assertEquals(6, dropped);
    }

    @Test
    public void naverCafeOpensWithTheAdsTrackIdsAndPostsScreenshots() {
        Glink.calls.clear();
        ToolNative.startNaverCafeHome();
        // Glink is initialised first, with the ads-track client id, and then the cafe home opens
        // with the cafe id.
        assertTrue(Glink.calls.get(0).startsWith("init(" + TalsaRenAdstrack.cafe_clientId + ","));
        assertTrue(Glink.calls.contains("startHome(" + TalsaRenAdstrack.cafe_cafeId + ")"));
        // Acts as the cafe's screenshot button, which makes the game post a screenshot.
        Glink.screenshotClickListener.onScreenshotClick();
        String posted = Glink.calls.get(Glink.calls.size() - 1);
        assertTrue(posted, posted.startsWith("startImageWrite(file:"));
        // "startImageWrite(" is 16 characters long, and the last character is ")", so the
        // substring is the file URI; the saved screenshot must not be empty.
        assertTrue(new File(URI.create(posted.substring(16, posted.length() - 1))).length() > 0);
    }

    @Test
    public void gameInfoSettingsAndDeviceFields() throws Exception {
        ToolNative.add_info("role", "knight");
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("level", 12);
        ToolNative.fjSubmitExtraData(extra);
        assertEquals("knight", ToolNative.get_info("role"));
        // Extra data shares a store with add_info, and the int 12 is read back as the text "12".
        assertEquals("12", ToolNative.get_info("level"));
        // A missing key gives "", not null.
        assertEquals("", ToolNative.get_info("no_such_key"));

        // Fields appear in this order. idfa is empty here, and did is the ANDROID_ID set in
        // startTheGame.
        assertEquals("did=a1b2c3&dtype=" + Build.MODEL + "&idfa=&mac=" + TalsaRenUtil.getLocalMacAddress(activity)
                + "&channel=googleplay&platform=2&version=1.0", ToolNative.getDeviceParam());
        // cryptString equals HmacSHA1Encrypt of the text under this fixed key.
        assertEquals(ToolNative.HmacSHA1Encrypt("abc", "7f3c2a9e5b1d4c6f8a0e2b4d6f8a1c3e"), ToolNative.cryptString("abc"));
    }

    @Test
    public void restartRelaunchesWithTheCommandAndEndsTheProcess() {
        ToolNative.restartApp("relogin");
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameSplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals("relogin", relaunch.getStringExtra("restart@command"));
        assertTrue(activity.isFinishing());
        // restartApp relaunches the splash with the command extra, finishes the activity and kills
        // its own process, which ShadowProcess records instead of ending the test.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backPressAsksBeforeLeaving() {
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ko_kr_close_page), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before the dialog and the activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the exit finishes the activity and kills the process.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void webPagesOpenInTheSdksWebViewAndTheStore() {
        ToolNative.OpenGameWebPage();
        Dialog home = ShadowDialog.getLatestDialog();
        // The game's home page opens in a WebView dialog at the server's /web/home, and back
        // closes it.
        assertEquals(StandInServer.BASE + "/web/home", shadowOf(find(home.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        home.onBackPressed();
        assertFalse(home.isShowing());

        ToolNative.costomerService();
        Dialog customer = ShadowDialog.getLatestDialog();
        assertEquals(TalsaRenAdstrack.customer_url, shadowOf(find(customer.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // The customer page's image view closes its dialog.
        find(customer.getWindow().getDecorView(), ImageView.class).performClick();
        assertFalse(customer.isShowing());

        ToolNative.popToRating();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating opens this package's store page.
        assertEquals("market://details?id=com.talsaren.android", store.getDataString());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
