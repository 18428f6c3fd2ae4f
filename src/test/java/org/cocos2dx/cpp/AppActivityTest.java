/*
 * Builds the game's GameSplashActivity and AppActivity under Robolectric and checks what the game
 * and the SDKs see. This covers the hand-off from the splash to the game, the SDK init answer, the
 * permission flow through its rationale and settings dialogs, call-state and lifecycle forwarding,
 * how a Google sign-in result is routed, and the grade sign window. setUp resets static singletons
 * so each activity starts fresh. tearDown clears the permission flag and runs the main looper for
 * 3 s, so one test's grade sign is gone before the next test shows its own. Delayed steps only run
 * when the looper shadow is advanced with idle or idleFor.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.libupdate.UpdateInstance;
import com.galdeno.TalsaRenDBHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.iap.googleinapp.googleverify.TalsaRenGoogleLeaderboards;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.talsaren.android.R;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenLemonPermissionUtils;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.tapjoy.Tapjoy;

import java.time.Duration;

import org.cocos2dx.sdkproxy.GameSplashActivity;
import org.cocos2dx.sdkproxy.ThirdPluginSDKProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.GameCalls;
import standin.StandInServer;
import testsupport.Await;

/** The game's activity: start, permissions, phone state, lifecycle, grade sign. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The three permissions the activity requests at start, in the order in which the requested
     * arrays are compared.
     */
    static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // These statics outlive a single activity; nulling them makes each test's activity set
        // them up again.
        TalsaRenDBHelper.Insatance = null;
        TalsaRenLemonPermissionUtils.rootView = null;
        TalsaRenGoogleLeaderboards.mAchievementsClient = null;
        // Zero gives the default routing for sign-in results; the lifecycle test sets it to 4.
        TalsaRen.googletype = 0;
    }

    /** Lets the grade sign's 3 s pass, so the next test's activity can show it again. */
    @After
    public void tearDown() {
        // Reset so a permission flow left unfinished by one test does not carry over to the next.
        TalsaRenLemonPermissionUtils.misRequirePermission = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void splashOpensTheGameAndTheSdkInitFinishes() throws Exception {
        // The user agreement is marked accepted before the splash is built.
        TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(RuntimeEnvironment.getApplication(), true);
        ActivityController<GameSplashActivity> splash = Robolectric.buildActivity(GameSplashActivity.class).setup();
        // Advances the main looper by 1.5 s so the splash's delayed start of AppActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Built from the splash's intent so the activity receives what the splash passed. The SDK
        // init answer is awaited because it does not arrive within setup.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        Await.until("onSDKInitFinish", () -> !GameCalls.named("onSDKInitFinish").isEmpty());

        // The update's answers reach the splash: "canclegame" closes it.
        GameSplashActivity again = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        // Delivers the update's result "canclegame" for "game", which finishes the splash.
        UpdateInstance.fireResult("game", "canclegame");
        assertTrue(again.isFinishing());
    }

    @Test
    public void permissionsGoThroughTheHelperThenTheSdksFlow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        // With all three permissions already granted, the activity requests nothing.
        assertNull(shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get()).getLastRequestedPermission());

        // Lets the first activity's grade sign go before the second activity is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ASKED);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(ASKED, asked.requestedPermissions);
        // These are PackageManager's PERMISSION_DENIED and PERMISSION_GRANTED values.
        int denied = -1;
        int granted = 0;
        activity.onRequestPermissionsResult(asked.requestCode, ASKED, new int[] {denied, denied, denied});
        asked = shadowOf(activity).getLastRequestedPermission();
        // All three denied: the helper asks again under its own request code.
        assertEquals(TalsaRenLemonPermissionUtils.REQUEST_CODE_ASK_CALL_PHONE, asked.requestCode);

        // Denied but askable again: the rationale lists the permissions; confirm asks for the denied one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Two granted and RECORD_AUDIO denied, with a rationale allowed, so the rationale dialog
        // opens.
        activity.onRequestPermissionsResult(asked.requestCode, ASKED, new int[] {granted, granted, denied});
        Dialog rationale = ShadowDialog.getLatestDialog();
        String message = ((TextView) rationale.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(text(activity, "ko_kr_com_talsaren_permissions"))
                && message.contains("READ_PHONE_STATE") && message.contains("RECORD_AUDIO"));
        // View and string ids are looked up by resource name through TalsaRenRhelper.
        TextView confirm = rationale.findViewById(TalsaRenRhelper.getIdResIDByName(activity, "com_talsaren_permissions_confirm"));
        assertEquals(text(activity, "ko_kr_close_page_ok"), confirm.getText().toString());
        confirm.performClick();
        assertFalse(rationale.isShowing());
        asked = shadowOf(activity).getLastRequestedPermission();
        // Confirming closes the dialog and requests only the permission that is still denied.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        // Denied for good: the settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        // Denied again with no rationale allowed, so the settings dialog opens instead; it
        // contains the microphone view.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertNotNull(settings.findViewById(R.id.microphone));
        // To the app's settings, and back: the game asks again.
        settings.findViewById(TalsaRenRhelper.getIdResIDByName(activity, "imageview")).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Coming back through restart and resume, the activity requests all three permissions
        // again.
        controller.pause().stop().restart().resume();
        assertArrayEquals(ASKED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void anEarlierDenialIsAskedAgainThoughTheLastIsGranted() {
        // Only RECORD_AUDIO is granted, so the start request holds the other two, and this test
        // denies both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1});
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(TalsaRenLemonPermissionUtils.REQUEST_CODE_ASK_CALL_PHONE, asked.requestCode);
        // Even though RECORD_AUDIO is granted, the helper's follow-up request repeats all three
        // permissions.
        assertArrayEquals(ASKED, asked.requestedPermissions);
    }

    @Test
    public void theSettingsDialogShowsOnTheActivityThatAsks() {
        // Two rounds make sure the second activity's settings dialog is attached to the second
        // activity and not to the first, already destroyed one.
        for (int round = 0; round < 2; round++) {
            ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
            AppActivity activity = controller.get();
            int[] denied = {-1, -1, -1};
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, ASKED, denied);
            // The first answer goes to the start request and the second to the helper's code; with
            // everything denied, the settings dialog opens.
            activity.onRequestPermissionsResult(TalsaRenLemonPermissionUtils.REQUEST_CODE_ASK_CALL_PHONE, ASKED, denied);
            Dialog settings = ShadowDialog.getLatestDialog();
            assertTrue(settings.isShowing());
            // The dialog's context wraps the activity that asked, which assertSame checks through
            // getBaseContext.
            assertSame(activity, ((ContextWrapper) settings.getContext()).getBaseContext());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the grade sign goes
            // Destroyed before the next round builds a new activity.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void callStateReachesTheGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drops the calls made during start, so only the call-state answers remain.
        GameCalls.clear();
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Ringing and off-hook both reach the game as onPhoneCallOn; idle reaches it as
        // onPhoneCallOff.
        assertEquals("[onPhoneCallOn(), onPhoneCallOn(), onPhoneCallOff()]", GameCalls.all().toString());
    }

    @Test
    public void lifecycleAndResultsAreForwarded() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Activity activity = controller.get();
        GameCalls.clear();
        // Tapjoy.calls records the lifecycle calls forwarded to Tapjoy; it is cleared so only this
        // cycle's calls remain.
        Tapjoy.calls.clear();
        controller.pause().stop().restart().resume();
        assertEquals("[onPauseHeart(), onResumeHeart()]", GameCalls.all().toString());
        // Pause and resume reach the game as onPauseHeart and onResumeHeart; stop and start reach
        // Tapjoy with the activity's name.
        assertEquals("[onActivityStop(AppActivity), onActivityStart(AppActivity)]", Tapjoy.calls.toString());

        // googletype routes the result: once a purchase set it, the sign-in's does not reach the games.
        Intent account = GoogleSignIn.resultIntentFor("g-1", "A", "tok");
        // Starts the Google sign-in activity for a result, which the test then answers as the
        // account picker.
        TalsaRen.GoogleLeaderboards(activity);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        TalsaRen.googletype = 4;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, account);
        // With googletype at 4, the sign-in result does not create the achievements client.
        assertNull(TalsaRenGoogleLeaderboards.mAchievementsClient);
        TalsaRen.GoogleLeaderboards(activity);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, account);
        // This test leaves googletype at 4, yet the result of a sign-in started afterwards does
        // create the achievements client.
        assertNotNull(TalsaRenGoogleLeaderboards.mAchievementsClient);
    }

    @Test
    public void gradeSignShowsForThreeSeconds() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // Runs the posted work that adds the grade sign window.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, countGradeSigns(windows));
        // After 3 s of looper time the grade sign window is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, countGradeSigns(windows));
    }

    @Test
    public void gradeSignOnAFinishingActivityLeavesTheNextOneWhole() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first activity is finished before ThirdPluginSDKProxy.onCreate runs on it, so any
        // grade sign it shows goes with it.
        activity.finish();
        ThirdPluginSDKProxy.onCreate(activity);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity then gets its own grade sign, which appears in full and goes after 3 s.
        ThirdPluginSDKProxy.onCreate(next);
        ShadowWindowManagerImpl windows = Shadow.extract(next.getWindowManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, countGradeSigns(windows));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, countGradeSigns(windows));
    }

    /**
     * Counts the window views shaped like the grade sign: a LinearLayout whose only child is an
     * ImageView.
     */
    private static int countGradeSigns(ShadowWindowManagerImpl windows) {
        int n = 0;
        for (android.view.View v : windows.getViews()) {
            if (v instanceof LinearLayout && ((LinearLayout) v).getChildCount() == 1
                    && ((LinearLayout) v).getChildAt(0) instanceof android.widget.ImageView) {
                n++;
            }
        }
        return n;
    }

    private static String text(Context context, String name) {
        // Resolves the string by resource name, so the checks follow the app's resources rather
        // than a copied literal.
        return context.getString(TalsaRenRhelper.getStringResIDByName(context, name));
    }
}
