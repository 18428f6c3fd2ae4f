/*
 * Robolectric tests of login as the game starts it. ToolNative.fjLogin either opens the login
 * dialog or logs in again with the stored account. Results come back as recorded game calls from
 * standin.GameCalls, such as onfjLogin and onfjRegisterSuccess. The login helper waits for a new
 * onfjLogin and returns its arguments, and row reads the last row of an account cursor. The checks
 * compare these against TalsaRen's static login fields and TalsaRen.db.
 */
package com.quavoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Accounts.view;

import android.content.ContextWrapper;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.quavoto.notice.TalsaRenDialog;
import com.talsaren.android.TalsaRen;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ToolNative;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameCalls;
import testsupport.Accounts;
import testsupport.Await;

/** Login from the game: the login dialog, the guest's first login, automatic re-login with each stored type; the welcome banner. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private AppActivity game;

    @Before
    public void setUp() throws Exception {
        game = Accounts.start();
    }

    /** The game asks for a login; what onfjLogin brought: nick, user id, token. */
    private List<Object> login() throws Exception {
        // Counting first lets the helper return this login's call even when earlier onfjLogin
        // calls are already recorded.
        int before = GameCalls.named("onfjLogin").size();
        ToolNative.fjLogin();
        Await.until("onfjLogin", () -> GameCalls.named("onfjLogin").size() > before);
        return Arrays.asList(GameCalls.named("onfjLogin").get(before).args);
    }

    private String row(Cursor c) {
        // Moving to the last row reports the most recent account as "type nick account user_id".
        c.moveToLast();
        return c.getString(c.getColumnIndex("type")) + " " + c.getString(c.getColumnIndex("nick")) + " "
                + c.getString(c.getColumnIndex("account")) + " " + c.getString(c.getColumnIndex("user_id"));
    }

    @Test
    public void guestFirstLoginThenAutomaticReLoginWithEachStoredType() throws Exception {
        // Nothing is stored yet, so fjLogin shows the dialog instead of logging in; idling the
        // main looper lets the dialog appear.
        assertFalse(ToolNative.fjisLogin());
        ToolNative.fjLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TalsaRenLemonLoginCenters.rootView.isShowing());
        assertEquals("로그인", ((TextView) view(TalsaRenLemonLoginCenters.rootView, "login_main_tv")).getText().toString());
        assertEquals("로그인 방식을 선택해 주세요.",
                ((TextView) view(TalsaRenLemonLoginCenters.rootView, "com_funapps_logintext")).getText().toString());

        // The guest button registers a new user. The game gets onfjRegisterSuccess with the id,
        // then onfjLogin with nick "Guest" + id, the id and the token, and the dialog closes.
        view(TalsaRenLemonLoginCenters.rootView, "com_funapps_guest").performClick();
        Await.until("onfjLogin", () -> !GameCalls.named("onfjLogin").isEmpty());
        String userId = TalsaRen.LOGIN_AUTH_USERID;
        assertEquals("[onfjRegisterSuccess(" + userId + ")]", GameCalls.named("onfjRegisterSuccess").toString());
        assertEquals("[Guest" + userId + ", " + userId + ", " + TalsaRen.LOGIN_AUTH_TOKEN + "]",
                Arrays.toString(GameCalls.named("onfjLogin").get(0).args));
        assertFalse(TalsaRenLemonLoginCenters.rootView.isShowing());
        assertTrue(ToolNative.fjisLogin());
        // The guest row stores the device UUID as the account, and both account tables hold this
        // same row.
        String stored = "guest Guest" + userId + " " + TalsaRen.UUID + " " + userId;
        assertEquals(stored, row(TalsaRen.db.select_lemonaccount()));
        assertEquals(stored, row(TalsaRen.db.select_lemonaccountTwice()));

        // The next login goes on with the stored guest: the same user again, welcomed by name.
        assertEquals(Arrays.asList("Guest" + userId, userId), login().subList(0, 2));
        assertTrue(TalsaRenDialog.getInstance().accountText.isShown());
        assertEquals("Guest" + userId, TalsaRenDialog.getInstance().accountText.getText().toString());
        // No new row and no second onfjRegisterSuccess: a re-login only updates what is stored.
        assertEquals(1, TalsaRen.db.select_lemonaccount().getCount());
        assertEquals(1, GameCalls.named("onfjRegisterSuccess").size());

        // A stored Facebook and a stored Google account log in again the same way, each keeping its user.
        for (String[] account : new String[][] {{"facebook", "100077"}, {"googleplus", "g42" + TalsaRen.googlegameid}}) {
            // The row is written with an empty user id, so the first login has to obtain a user
            // for that account; its id must differ from the guest's.
            TalsaRen.db.updateLemonDataTwice(account[0], "별빛", account[1], "tok", "");
            Object id = login().get(1);
            assertFalse(userId.equals(id));
            // The second login must return the same id with the stored nick, which shows the user
            // found first was saved.
            assertEquals(Arrays.asList("별빛", id), login().subList(0, 2));
            assertEquals(account[0] + " " + id, TalsaRen.db.select_lemonaccountTwiceNick().get("type") + " " + id);
        }
    }

    /** The game's activity is made anew: the login dialog shows on the new one, not on the finished first. */
    @Test
    public void theLoginDialogShowsOnTheGamesCurrentActivity() throws Exception {
        ToolNative.fjLogin();
        shadowOf(Looper.getMainLooper()).idle();
        TalsaRenLemonLoginCenters.rootView.dismiss();
        // The first activity is finished and a new AppActivity is built. A second onSDKInitFinish
        // shows the SDK was set up again for the new one.
        game.finish();
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        Await.until("onSDKInitFinish", () -> GameCalls.named("onSDKInitFinish").size() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the grade sign goes
        ToolNative.fjLogin();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's context wraps the activity, so its base context must be that exact new
        // instance.
        assertSame(again, ((ContextWrapper) TalsaRenLemonLoginCenters.rootView.getContext()).getBaseContext());
        assertTrue(TalsaRenLemonLoginCenters.rootView.isShowing());
    }
}
