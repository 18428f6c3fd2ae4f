/*
 * Exercises the person center opened by TalsaRen.PersonCenter or by the game bridge ToolNative:
 * its account fields, the pages it opens, logout, and account deletion behind a typed confirmation
 * word. Each test starts with Accounts.start and a guest login. It then drives the dialogs held in
 * TalsaRenPersoncenter's statics rootView, dialoglinear and dialog by clicking views found by
 * resource name, and click drains the main looper so that the dialogs a click opens exist before
 * the next lookup. Outcomes are read from the listener log, GameCalls, ToolNative.fjisLogin and
 * the account tables.
 */
package com.talsaren.android.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Accounts.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.glink.android.sdk.Glink;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgrees;
import com.quavoto.util.UtiUtils;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.ToolNative;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.GameCalls;
import testsupport.Accounts;
import testsupport.Await;

/** The person center and logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterJobsTest {
    private Activity activity;
    /**
     * The guest's uid from the login; deletion is proved by a later login getting a different one.
     */
    private String userId;
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each answer as message, code and data joined by spaces, e.g. "colse_view 0 " when
     * the data is empty.
     */
    private final TalsaRen.IPersonCenterListener listener = (message, code, data) -> heard.add(message + " " + code + " " + data);

    @Before
    public void setUp() throws Exception {
        activity = Accounts.start();
        userId = Accounts.guestLogin();
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The resource id that the login icon's background drawable was created from, compared with
     * the drawable looked up by name.
     */
    private int icon() {
        return shadowOf(view(TalsaRenPersoncenter.rootView, "login_icon").getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheAccountAndOpensItsPages() throws Exception {
        TalsaRen.PersonCenter(activity, listener);
        Dialog center = TalsaRenPersoncenter.rootView;
        assertTrue(center.isShowing());
        assertEquals("Guest" + userId, text(center, "login_username"));
        assertEquals(userId, text(center, "login_uid"));
        assertEquals("guest", text(center, "person_text"));
        assertEquals("1.0", text(center, "login_ver"));
        // A guest login shows the guest icon.
        assertEquals(TalsaRenRhelper.getDrawableResIDByName(activity, "ico_infor_guest"), icon());

        // The bind entry hides the center behind the bind dialog; its close brings the center back.
        click(center, "relative_accountbind");
        assertFalse(center.isShowing());
        click(ShadowDialog.getLatestDialog(), "com_funapps_close");
        assertTrue(center.isShowing());

        // Terms and personal data: the agreement's documents, as its dialog stored them from the server, in the viewer.
        TalsaRenUserAgrees.talsaRenUserAgreeNotice(activity);
        // The documents come from the server, so the wait covers both the stored contentA2 string
        // and a new showing dialog other than the center.
        Await.until("the documents", () -> UtiUtils.getString(activity, "contentA2") != null
                && ShadowDialog.getLatestDialog() != center && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Both buttons use the shared viewer dialoglinear, which must show again after each shut.
        for (String button : new String[] {"lemon_guide_urlbuton", "lemon_roles"}) {
            click(center, button);
            assertTrue(TalsaRenPersoncenter.dialoglinear.isShowing());
            String page = shadowOf((WebView) view(TalsaRenPersoncenter.dialoglinear, "linear1_webview"))
                    .getLastLoadDataWithBaseURL().data;
            assertTrue(page, page.contains(text(center, button))); // each opens the document it names
            click(TalsaRenPersoncenter.dialoglinear, "com_funapps_btnshut");
            assertFalse(TalsaRenPersoncenter.dialoglinear.isShowing());
        }

        click(center, "lemon_customer_urlbuton");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TalsaRenWebview);
        // The customer page loads the URL taken from the ads-track answer.
        assertEquals(TalsaRenAdstrack.customer_url, shadowOf(Accounts.page()).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();

        // Clears earlier calls so that only this click's Glink call is checked.
        Glink.calls.clear();
        click(center, "lemon_bbsbuton");
        assertTrue(Glink.calls.toString(), Glink.calls.contains("startHome(" + TalsaRenAdstrack.cafe_cafeId + ")"));

        click(center, "com_funapps_tw_close");
        // Closing reports colse_view with code 0 and empty data as the first answer, and hides the
        // center.
        assertEquals("colse_view 0 ", heard.get(0));
        assertFalse(center.isShowing());

        // Logging out forgets the stored account and the agreement, and closes the center.
        TalsaRen.PersonCenter(activity, listener);
        click(TalsaRenPersoncenter.rootView, "logout_buton");
        assertEquals("logout 0 注销成功", heard.get(1));
        assertFalse(TalsaRenPersoncenter.rootView.isShowing());
        // Both account tables are empty afterwards.
        assertEquals(0, TalsaRen.db.select_lemonaccount().getCount() + TalsaRen.db.select_lemonaccountTwice().getCount());
        assertFalse(TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(activity));
    }

    @Test
    public void theCenterOpensOnTheActivityThatAsks() {
        // A center opened on an activity that is then destroyed is not reused; the next call must
        // build both dialogs on the asking activity.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        TalsaRen.PersonCenter(first.get(), listener);
        first.pause().stop().destroy();
        TalsaRen.PersonCenter(activity, listener);
        assertSame(activity, ((ContextWrapper) TalsaRenPersoncenter.rootView.getContext()).getBaseContext());
        assertSame(activity, ((ContextWrapper) TalsaRenPersoncenter.dialoglinear.getContext()).getBaseContext());
    }

    @Test
    public void aDeletionThatCannotReachTheServerEndsAsAFailure() throws Exception {
        // Port 1 on the loopback address has no listener, so the deletion request cannot connect.
        TalsaRen.DELETE_USERNAME = "http://127.0.0.1:1/user/delete"; // out of reach
        TalsaRen.PersonCenter(activity, listener);
        click(TalsaRenPersoncenter.rootView, "lemon_closename");
        ((EditText) view(TalsaRenPersoncenter.dialog, "et_content")).setText("회원탈퇴");
        // Confirming the exact word and closing the notice sends the request, and the latest
        // dialog is then its progress dialog.
        click(TalsaRenPersoncenter.dialog, "btn_logout");
        click(ShadowDialog.getLatestDialog(), "btn_close");
        Dialog progress = ShadowDialog.getLatestDialog();
        Await.until("the failure", () -> !heard.isEmpty() && !progress.isShowing());
        // The failure reaches the listener as deleteuid with code -2, and the player stays logged
        // in.
        assertTrue(heard.get(0), heard.get(0).startsWith("deleteuid -2 "));
        assertTrue(ToolNative.fjisLogin());
    }

    @Test
    public void deletionFromTheGameNeedsTheExactWordThenDeletesTheAccount() throws Exception {
        // The game bridge opens the center, and 100 ms of looper time lets it show and lay out.
        ToolNative.fjPersonCenter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // On the default screen the player scrolls to the link, and it shows whole.
        View link = view(TalsaRenPersoncenter.rootView, "lemon_closename");
        // Scrolls the link into view, after which its whole height must be visible.
        link.requestRectangleOnScreen(new Rect(0, 0, link.getWidth(), link.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(link.getGlobalVisibleRect(shown));
        assertEquals(link.getHeight(), shown.height());
        // An empty text and a partial word get the text1 and text2 notice, then are cancelled,
        // leaving the player logged in with no onDelRoleLogout call; only the exact word gets the
        // text3 and text4 notice and goes on to deletion.
        for (String word : new String[] {"", "탈퇴", "회원탈퇴"}) {
            click(TalsaRenPersoncenter.rootView, "lemon_closename");
            Dialog ask = TalsaRenPersoncenter.dialog;
            ((EditText) view(ask, "et_content")).setText(word);
            click(ask, "btn_logout");
            Dialog notice = ShadowDialog.getLatestDialog();
            boolean exact = word.equals("회원탈퇴");
            assertEquals(activity.getString(TalsaRenRhelper.getStringResIDByName(activity, exact ? "text3_content" : "text1_content")),
                    text(notice, "text1"));
            assertEquals(activity.getString(TalsaRenRhelper.getStringResIDByName(activity, exact ? "text4_content" : "text2_content")),
                    text(notice, "text2"));
            click(notice, "btn_close");
            assertFalse(notice.isShowing());
            if (!exact) {
                click(ask, "btn_cancel");
                assertTrue(ToolNative.fjisLogin() && GameCalls.named("onDelRoleLogout").isEmpty());
            }
        }
        // Deletion ends with onDelRoleLogout, the player logged out, both dialogs closed and the
        // second account table empty.
        Await.until("onDelRoleLogout", () -> !GameCalls.named("onDelRoleLogout").isEmpty());
        assertFalse(ToolNative.fjisLogin());
        assertFalse(TalsaRenPersoncenter.rootView.isShowing());
        assertFalse(TalsaRenPersoncenter.dialog.isShowing());
        assertEquals(0, TalsaRen.db.select_lemonaccountTwice().getCount());
        // The server forgot the account: this device's guest is a new user now.
        assertFalse(userId.equals(Accounts.guestLogin()));

        // The game's logout.
        GameCalls.clear();
        // fjExit logs out through the game callback onfjLogout and leaves no stored account.
        ToolNative.fjExit();
        Await.until("onfjLogout", () -> !GameCalls.named("onfjLogout").isEmpty());
        assertFalse(ToolNative.fjisLogin());
        assertEquals(0, TalsaRen.db.select_lemonaccountTwice().getCount());
    }
}
