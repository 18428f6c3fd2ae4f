/*
 * Drives TalsaRen.init against StandInServer and checks what the start leaves behind: the init
 * listener's answer, the TalsaRenAdstrack configuration statics, the events SdkService records,
 * the user-agreement dialog on a first start, and the notice after the game's AppActivity starts.
 * freshStart is shared with other test classes: it clears the statics the SDK keeps between calls
 * and returns a new Activity. Tests then call init or the SDK's entry points, wait on background
 * answers with Await.until, and find dialogs and views through ShadowDialog and resource names.
 */
package com.talsaren.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galdeno.TalsaRenDBHelper;
import com.quavoto.TalsaRenLemonLoginCenters;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.notice.TalsaRenLemonNotice;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgrees;
import com.quavoto.util.UtiUtils;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameCalls;
import standin.SdkService;
import standin.StandInServer;
import testsupport.Await;

/** The SDK's start: TalsaRen.init with the stand-in server, the user agreement, the notice. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private Activity activity;
    /**
     * Holds each init listener answer as code:data in arrival order; a success looks like 0
     * followed by a JSON body.
     */
    private final List<String> inits = new ArrayList<>();
    private final TalsaRen.IInitCallbackListener listener = new TalsaRen.IInitCallbackListener() {
        public void onComplete(int code, String data) {
            inits.add(code + ":" + data);
        }
    };

    /**
     * Writes a static field by reflection, private ones included; the receiver is null because
     * only static fields are targeted, and getDeclaredField sees the class's own fields, not
     * inherited ones.
     */
    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A fresh process: the statics the start rests on, and the stand-in server's state. */
    public static Activity freshStart() throws Exception {
        // Starts the server first, so the requests a test makes later have an endpoint.
        StandInServer.start();
        SdkService.ticketMode = false;
        SdkService.events.clear();
        // Dropping the database helper and TalsaRen.db keeps the SDK from reusing a handle from an
        // earlier test.
        TalsaRenDBHelper.Insatance = null;
        TalsaRen.db = null;
        // Event numbering restarts at 1; the tests read event_index back as 1 on a later start and
        // as 2 after the agreement.
        TalsaRen.eventindex = 1;
        TalsaRenAdstrack.AppId_fb = null;
        TalsaRenAdstrack.LemonRsaORNot = 0;
        // Private statics of the agreement and notice code, cleared so that no dialog or view kept
        // from an earlier test's activity is reused.
        setStatic(TalsaRenUserAgreeSharedPreferences.class, "preferences", null);
        setStatic(TalsaRenUserAgrees.class, "dialogUserAgree", null);
        setStatic(TalsaRenUserAgrees.class, "dialoglinear", null);
        setStatic(TalsaRenUserAgrees.class, "com_funapps_buttonyes", null);
        ((Map<?, ?>) getStatic(TalsaRenUserAgrees.class, "isCheckMap")).clear();
        setStatic(TalsaRenLemonNotice.class, "dialogNotice", null);
        TalsaRenLemonLoginCenters.rootView = null;
        // setup runs create, start and resume, so the returned activity is already resumed.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads a static field by reflection; freshStart uses it to reach the private isCheckMap so
     * its entries can be cleared in place.
     */
    static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Before
    public void setUp() throws Exception {
        activity = freshStart();
    }

    private void init() {
        // Game id 10001014 is what the server's answers follow; for example, AppId_fb comes back
        // as fb10001014.
        TalsaRen.init(activity, "10001014", "ko-kr", "별빛 모험기", "1.0.3", listener);
    }

    private View view(Dialog dialog, String id) {
        // Resolves the id by name at run time, so views in SDK layouts can be found without
        // compiled constants.
        return dialog.findViewById(TalsaRenRhelper.getIdResIDByName(activity, id));
    }

    @Test
    public void laterStartReachesTheInitListenerWithTheServersConfiguration() throws Exception {
        // Storing the agreement as accepted makes this a later start, so init goes on to the
        // server without a dialog.
        TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(activity, true);
        init();
        Await.until("init answer", () -> !inits.isEmpty());
        assertTrue(inits.get(0), inits.get(0).startsWith("0:{"));
        assertNull("no agreement on a later start", ShadowDialog.getLatestDialog());
        assertEquals("fb10001014", TalsaRenAdstrack.AppId_fb);
        assertEquals(StandInServer.BASE + "/fb/callback", TalsaRenAdstrack.callbackurl_fb);
        assertEquals(StandInServer.BASE + "/web/customer?game_id=10001014", TalsaRenAdstrack.customer_url);
        // Round-trips cafe_cafeId through Integer.valueOf, which throws unless the string is an
        // integer, and the equality also fails for forms such as leading zeros or a plus sign.
        assertEquals(Integer.valueOf(TalsaRenAdstrack.cafe_cafeId).toString(), TalsaRenAdstrack.cafe_cafeId);
        // The first event SdkService recorded carries action_name 1 and event_index 1, the counter
        // that freshStart reset.
        Map<String, String> event = SdkService.events.get(0);
        assertEquals("1", event.get("action_name"));
        assertEquals("1", event.get("event_index"));
        // udid2 must carry the id held in TalsaRen.LMGooggleID, and that id must not be empty.
        assertEquals(TalsaRen.LMGooggleID, event.get("udid2"));
        assertFalse(TalsaRen.LMGooggleID.isEmpty());

        // The Facebook button reads the configuration back from the union-config table.
        String secret = TalsaRenAdstrack.APPSecret_fb;
        // Clearing both statics means any value seen afterwards was read from the stored
        // configuration rather than left in memory.
        TalsaRenAdstrack.AppId_fb = null;
        TalsaRenAdstrack.APPSecret_fb = null;
        TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(activity, null);
        assertEquals("fb10001014", TalsaRenAdstrack.AppId_fb);
        assertEquals(secret, TalsaRenAdstrack.APPSecret_fb);
        // A second answer updates the one row instead of adding one.
        TalsaRenAdstrack.get_adsTrack(activity, "10001015", "", TalsaRen.ActionNameAutoRegist);
        // Game id 10001015 yields a different AppId_fb, so seeing fb10001015 shows that the second
        // answer was applied.
        Await.until("second answer", () -> "fb10001015".equals(TalsaRenAdstrack.AppId_fb));
        assertEquals(1, TalsaRen.db.select_account_unionConfig().getCount());
    }

    @Test
    public void adsTrackFailuresReachTheListenerWithCodeAndMessage() throws Exception {
        // Sets the context static and the Korean URL messages by hand, because initGet_adsTrack is
        // called directly here without init.
        TalsaRen.LM_ctx = activity;
        com.talsaren.android.constant.TalsaRenURLMessage.getUrlMessage("ko-kr", false);
        TalsaRenAdstrack.initGet_adsTrack(activity, "", "", TalsaRen.ActionNameOpen, listener);
        Await.until("refusal", () -> !inits.isEmpty());
        // An empty game id is refused with code 101, and the listener gets code:message.
        assertEquals("101:game_id is missing", inits.get(0));
        // Points the event-log URL at a path the server does not serve; the listener then gets a
        // -3 code and no configuration is stored.
        TalsaRen.ADD_EVENT_LOG = StandInServer.BASE + "/sdk/none";
        TalsaRenAdstrack.initGet_adsTrack(activity, "10001014", "", TalsaRen.ActionNameOpen, listener);
        Await.until("not found", () -> inits.size() == 2);
        assertTrue(inits.get(1), inits.get(1).startsWith("-3:"));
        assertNull(TalsaRenAdstrack.AppId_fb);
    }

    @Test
    public void firstStartShowsTheUserAgreementAndAcceptingItReachesTheInitListener() throws Exception {
        init();
        // Without a stored acceptance, init shows the agreement instead of answering the listener.
        Await.until("agreement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog agree = ShadowDialog.getLatestDialog();
        ListView list = (ListView) view(agree, "com_funapps_listview");
        // Waits until all four rows exist; only the first three are ticked below.
        Await.until("rows", () -> list.getChildCount() == 4);
        View no = view(agree, "com_funapps_buttonno");
        View noDisabled = view(agree, "com_funapps_close_buttonno");
        // Until the rows are ticked, the active no button is hidden and its disabled twin is
        // shown.
        assertEquals(View.GONE, no.getVisibility());
        assertEquals(View.VISIBLE, noDisabled.getVisibility());
        // The map and the stored string hold the same document text under the same key.
        assertEquals(UtiUtils.getString(activity, "contentA1"), TalsaRenUserAgrees.map.get("contentA1"));
        for (int n = 1; n <= 3; n++) { // each row's document is the one the row names
            String row = activity.getString(TalsaRenRhelper.getStringResIDByName(activity, "ko_kr_base_header_text" + n));
            assertTrue(row, row.startsWith(TalsaRenUserAgrees.map.get("titleA" + n)));
        }

        // The second row's link opens its document in the viewer.
        list.getChildAt(1).findViewById(TalsaRenRhelper.getIdResIDByName(activity, "textView2")).performClick();
        // Runs what the click queued before the latest dialog is read as the viewer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        WebView page = (WebView) view(viewer, "linear1_webview");
        // The viewer loads the document text itself with a base URL rather than loading a link, so
        // the data equals contentA2.
        assertEquals(TalsaRenUserAgrees.map.get("contentA2"), shadowOf(page).getLastLoadDataWithBaseURL().data);
        view(viewer, "com_funapps_btnshut").performClick();
        assertFalse(viewer.isShowing());

        // Ticking the checkboxes on rows 0 to 2 swaps the buttons back, and the listener still has
        // no answer.
        for (int row = 0; row < 3; row++) {
            ((CheckBox) list.getChildAt(row).findViewById(
                    TalsaRenRhelper.getIdResIDByName(activity, "com_funapps_chexkboxno"))).setChecked(true);
        }
        assertEquals(View.VISIBLE, no.getVisibility());
        assertEquals(View.GONE, noDisabled.getVisibility());
        assertTrue(inits.isEmpty());

        // Accepting closes the dialog, stores the acceptance and lets init go on; the first
        // recorded event then carries index 2, not 1 as on a later start.
        view(agree, "com_funapps_buttonyes").performClick();
        Await.until("init answer", () -> !inits.isEmpty());
        assertFalse(agree.isShowing());
        assertTrue(inits.get(0), inits.get(0).startsWith("0:"));
        assertTrue(TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(activity));
        assertEquals("2", SdkService.events.get(0).get("event_index"));
    }

    @Test
    public void theGamesStartShowsTheServersNoticeAfterTheInit() throws Exception {
        TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(activity, true);
        GameCalls.clear();
        // Starting the game's AppActivity runs its own start, which calls onSDKInitFinish once and
        // then shows the notice.
        Robolectric.buildActivity(AppActivity.class).setup();
        Await.until("notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, GameCalls.named("onSDKInitFinish").size());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(SdkService.noticeTitle, ((TextView) view(notice, "lemonnoticetitle")).getText().toString());
        WebView page = (WebView) view(notice, "lemonnoticewebview");
        assertTrue(shadowOf(page).getLastLoadData().data.contains(SdkService.noticeContent));
        view(notice, "lemonnoticeclose").performClick();
        assertFalse(notice.isShowing());
        // Advancing the looper three seconds lets the timed work after the notice run before the
        // test ends.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the grade sign goes
    }

    /** The dialog that shows next, checked to be built on the given activity. */
    private static Dialog shownOn(Activity on) throws Exception {
        // Waits for a showing dialog and checks that its context wraps the given activity, so a
        // dialog built on a destroyed activity fails the assertSame.
        Await.until("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertSame(on, ((ContextWrapper) shown.getContext()).getBaseContext());
        return shown;
    }

    /**
     * Runs the first-start flow on one activity, showing the agreement and then the second row's
     * document, and dismisses both so that the next run starts with none showing.
     */
    private void agreementAndDocumentOn(Activity on) throws Exception {
        TalsaRen.init(on, "10001014", "ko-kr", "별빛 모험기", "1.0.3", listener);
        Dialog agree = shownOn(on);
        ListView list = (ListView) view(agree, "com_funapps_listview");
        Await.until("rows", () -> list.getChildCount() == 4);
        list.getChildAt(1).findViewById(TalsaRenRhelper.getIdResIDByName(on, "textView2")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shownOn(on).dismiss();
        agree.dismiss();
    }

    @Test
    public void theAgreementAndTheNoticeOpenOnANewActivityAfterTheFirstIsGone() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        agreementAndDocumentOn(first.get());
        TalsaRen.lemonNotice(first.get());
        shownOn(first.get()).dismiss();
        // Destroying the first activity before the second run checks that the agreement, the
        // document viewer and the notice are built again on the new activity.
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        agreementAndDocumentOn(second);
        TalsaRen.lemonNotice(second);
        shownOn(second);
    }

    @Test
    public void aFirstStartInEnglishGoesOnWithoutTheAgreement() throws Exception {
        TalsaRen.init(activity, "10001014", "us", "Star Quest", "1.0.3", listener);
        // With language us no agreement dialog appears, so the wait is for a log line under the
        // TalsaRenUserAgrees tag instead.
        Await.until("agreement answer", () -> !ShadowLog.getLogsForTag("TalsaRenUserAgrees").isEmpty());
        // Sets LANG back to Korean for the tests that follow.
        TalsaRen.LANG = "ko-kr";
        assertNull(ShadowDialog.getLatestDialog());
    }
}
