package com.quavoto.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Accounts.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quavoto.TalsaRenLemonLoginCenters;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;
import com.quavoto.authorization.httpconst.TalsaRenHttpConstant;
import com.sun.net.httpserver.HttpServer;
import com.talsaren.android.TalsaRen;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.Await;

/** J6 Facebook login and bind, J7 Google login and bind, and asyncRequestGooglePlus. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private final TalsaRen.ILemonLoginCenterListener login = (type, code, message, data) -> heard.add(type + " " + code + " " + data);
    private final TalsaRen.IPersonCenterListener center = (message, code, data) -> heard.add(message + " " + code + " " + data);

    @Before
    public void setUp() throws Exception {
        activity = Accounts.start();
    }

    private String next(int before) throws Exception {
        Await.until("an answer", () -> heard.size() > before);
        return heard.get(before);
    }

    /** Opens the login dialog (or the bind dialog once logged in) and presses a button on it. */
    private void press(String button) {
        if (TalsaRen.isLogin()) {
            TalsaRen.TalsaRenBind(activity, center);
        } else {
            TalsaRen.lemonLoginCenter(activity, login);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        view(ShadowDialog.getLatestDialog(), button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String storedAccount() {
        HashMap<?, ?> row = TalsaRen.db.select_lemonaccountTwiceNick();
        return row.get("type") + " " + row.get("nick") + " " + row.get("name") + " " + row.get("userid");
    }

    private void googlePicks(String id, String name) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, asked.intent.getAction());
        Intent picked = id == null ? null : GoogleSignIn.resultIntentFor(id, id + "@gmail.com", name, "idtoken-" + id, "code-" + id);
        TalsaRen.lemonSDKonActivityResults(asked.requestCode, Activity.RESULT_OK, picked, activity);
    }

    @Test
    public void facebookLoginThenBindingAnotherFacebookAccountOntoAGuest() throws Exception {
        press("com_funapps_loginfb");
        Accounts.facebookLogsIn("mina@example.com", "미나");
        String answer = next(0);
        assertTrue(answer, answer.startsWith("facebook 0 {"));
        String fbId = answer.substring(answer.lastIndexOf('}') + 1);
        assertEquals("facebook 미나 " + fbId + " " + TalsaRen.LOGIN_AUTH_USERID, storedAccount());
        assertEquals(1, TalsaRen.db.select_lemonaccount().getCount());

        String guest = Accounts.guestLogin(activity);
        press("com_funapps_loginfb");
        int before = heard.size();
        Accounts.facebookLogsIn("jun@example.com", "준");
        assertEquals("bind 0 facebook", next(before));
        assertTrue(storedAccount(), storedAccount().startsWith("facebook 준 ") && storedAccount().endsWith(" " + guest));

        // Mina's Facebook account already belongs to her own user: 2031, told as a toast.
        press("com_funapps_loginfb");
        Accounts.facebookLogsIn("mina@example.com", "미나");
        Await.until("2031 toast", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("다른 계정으로 로그인", ShadowToast.getTextOfLatestToast());
        assertTrue(storedAccount().startsWith("facebook 준 "));
    }

    @Test
    public void googleLoginBindAndCancelledSignIns() throws Exception {
        press("com_funapps_logingp");
        assertEquals(1, TalsaRen.googletype);
        googlePicks("g100", "에이");
        String answer = next(0);
        assertTrue(answer, answer.startsWith("googleplus 0 {") && answer.endsWith("}g100"));
        assertEquals("googleplus 에이 g100" + TalsaRen.googlegameid + " " + TalsaRen.LOGIN_AUTH_USERID, storedAccount());
        assertTrue(((Dialog) TalsaRenLemonLoginCenters.rootView).isShowing() == false);

        String guest = Accounts.guestLogin(activity);
        press("com_funapps_logingp");
        int before = heard.size();
        googlePicks("g200", "비");
        assertEquals("bind 0 google", next(before));
        assertEquals("googleplus 비 g200" + TalsaRen.googlegameid + " " + guest, storedAccount());

        press("com_funapps_logingp");
        googlePicks("g100", "에이");
        Await.until("2031 toast", () -> ShadowToast.shownToastCount() > 0);

        // Leaving the account picker reaches the listener of the flow with a non-zero code.
        press("com_funapps_logingp");
        googlePicks(null, null);
        assertTrue(heard.get(heard.size() - 1), heard.get(heard.size() - 1).startsWith("googleplus 12501 "));
        TalsaRen.lemonLoginCenterLogout(activity, (code, data) -> { });
        TalsaRen.LOGIN_AUTH_TOKEN = "";
        press("com_funapps_logingp");
        googlePicks(null, null);
        assertTrue(heard.get(heard.size() - 1), heard.get(heard.size() - 1).startsWith("googleplus 12501 "));
    }

    @Test
    public void googleTokenRequestCodes() throws Exception {
        List<String> codes = new ArrayList<>();
        TalsaRen.IRequestUploadListener listener = (code, message) -> codes.add(code + " " + message);
        String form = "code=code-g7&client_id=web&grant_type=authorization_code&redirect_uri="
                + TalsaRenHttpConstant.googleRedirectUri;
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(TalsaRenHttpConstant.requestForAccessToken, form, listener);
        Await.until("token", () -> codes.size() == 1);
        assertTrue(codes.get(0), codes.get(0).startsWith("0 {\"access_token\":\"ya29."));
        // A code is good once: Google's error answer comes as -1.
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(TalsaRenHttpConstant.requestForAccessToken, form, listener);
        Await.until("refusal", () -> codes.size() == 2);
        assertEquals("-1 {\"error\":\"invalid_grant\",\"error_description\":\"Bad Request\"}", codes.get(1));

        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        String address = "http://127.0.0.1:" + empty.getAddress().getPort() + "/token";
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(address, form, listener);
        Await.until("empty answer", () -> codes.size() == 3);
        empty.stop(0);
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(address, form, listener);
        Await.until("no server", () -> codes.size() == 4);
        assertEquals("-3 Network error", codes.get(2));
        assertTrue(codes.get(3), codes.get(3).startsWith("-2 "));
    }
}
