package com.quavoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Accounts.view;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import com.galdeno.TalsaRenDBHelper;
import com.quavoto.notice.TalsaRenDialog;
import com.talsaren.android.TalsaRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Accounts;
import testsupport.Await;

/** J5 login: the login dialog, the guest's first login, automatic re-login with each stored type; J11 the welcome banner. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private final TalsaRen.ILemonLoginCenterListener listener = (type, code, message, data) -> heard.add(type + " " + code + " " + data);

    @Before
    public void setUp() throws Exception {
        activity = Accounts.start();
    }

    private String login() throws Exception {
        int before = heard.size();
        TalsaRen.lemonLoginCenter(activity, listener);
        Await.until("login answer", () -> heard.size() > before);
        return heard.get(before);
    }

    private String row(Cursor c) {
        c.moveToLast();
        return c.getString(c.getColumnIndex("type")) + " " + c.getString(c.getColumnIndex("nick")) + " "
                + c.getString(c.getColumnIndex("account")) + " " + c.getString(c.getColumnIndex("user_id"));
    }

    @Test
    public void guestFirstLoginThenAutomaticReLoginWithEachStoredType() throws Exception {
        TalsaRen.lemonLoginCenter(activity, listener);
        Await.until("login dialog", () -> TalsaRenLemonLoginCenters.rootView != null && TalsaRenLemonLoginCenters.rootView.isShowing());
        assertEquals("로그인", ((TextView) view(TalsaRenLemonLoginCenters.rootView, "login_main_tv")).getText().toString());
        assertEquals("로그인 방식을 선택해 주세요.",
                ((TextView) view(TalsaRenLemonLoginCenters.rootView, "com_funapps_logintext")).getText().toString());

        view(TalsaRenLemonLoginCenters.rootView, "com_funapps_guest").performClick();
        Await.until("guest login", () -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("guest 0 {"));
        String userId = new JSONObject(heard.get(0).substring(8)).getString("user_id");
        assertFalse(TalsaRenLemonLoginCenters.rootView.isShowing());
        assertEquals(userId, TalsaRen.LOGIN_AUTH_USERID);
        assertTrue(TalsaRen.isLogin());
        String stored = "guest Guest" + userId + " " + TalsaRen.UUID + " " + userId;
        assertEquals(stored, row(TalsaRen.db.select_lemonaccount()));
        assertEquals(stored, row(TalsaRen.db.select_lemonaccountTwice()));

        // The next login goes on with the stored guest: the same user again, welcomed by name (J11).
        TalsaRen.LOGIN_AUTH_TOKEN = "";
        assertTrue(login().startsWith("guest 0 {\"user_id\":\"" + userId + "\""));
        Await.until("welcome banner", () -> TalsaRenDialog.getInstance().accountText != null
                && ("Guest" + userId).equals(TalsaRenDialog.getInstance().accountText.getText().toString()));
        assertEquals(1, TalsaRen.db.select_lemonaccount().getCount());

        // A stored Facebook and a stored Google account log in again the same way, each keeping its user.
        TalsaRenDBHelper db = TalsaRen.db;
        for (String[] account : new String[][] {{"facebook", "100077"}, {"googleplus", "g42" + TalsaRen.googlegameid}}) {
            db.updateLemonDataTwice(account[0], "별빛", account[1], "tok", "");
            String first = login();
            assertTrue(first, first.startsWith(account[0] + " 0 {"));
            String id = new JSONObject(first.substring(first.indexOf('{'))).getString("user_id");
            assertTrue(login().contains("\"user_id\":\"" + id + "\""));
            HashMap<?, ?> twice = db.select_lemonaccountTwiceNick();
            assertEquals(account[0] + " " + id, twice.get("type") + " " + twice.get("userid"));
        }
    }
}
