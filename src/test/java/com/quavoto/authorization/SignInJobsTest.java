/*
 * Robolectric tests of the Facebook and Google sign-in and bind flows, and of the Google token
 * request. Logins start from the game's fjLogin dialog, and binds start from TalsaRenBind's
 * dialog. Facebook's page is driven by calling its WebViewClient directly. Google's account picker
 * is answered by returning a result for the sign-in intent the SDK started. Outcomes are read from
 * recorded game calls, from the listener strings in heard, from toasts and from the stored
 * last-account row.
 */
package com.quavoto.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Accounts.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quavoto.TalsaRenLemonLoginCenters;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;
import com.quavoto.authorization.httpconst.TalsaRenHttpConstant;
import com.sun.net.httpserver.HttpServer;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.cpp.ToolNative;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameCalls;
import testsupport.Accounts;
import testsupport.Await;

/** Facebook login and bind, Google login and bind, and asyncRequestGooglePlus. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each person center callback as "message code data"; the failure test adds login
     * lines to the same list, so checks read its last entry.
     */
    private final TalsaRen.IPersonCenterListener center = (message, code, data) -> heard.add(message + " " + code + " " + data);

    @Before
    public void setUp() throws Exception {
        activity = Accounts.start();
    }

    private void click(Dialog dialog, String button) {
        view(dialog, button).performClick();
        // Idling runs what the click posted to the main thread, such as a new dialog, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game asks for a login and the player presses a button of the login dialog. */
    private void login(String button) {
        ToolNative.fjLogin();
        shadowOf(Looper.getMainLooper()).idle();
        click(TalsaRenLemonLoginCenters.rootView, button);
    }

    /** A caller opens the bind dialog and the player presses a button of it. */
    private void bind(String button) {
        TalsaRen.TalsaRenBind(activity, center);
        // The bind dialog is taken as the latest shown dialog, so nothing else may open between
        // these two steps.
        click(ShadowDialog.getLatestDialog(), button);
    }

    private String loggedIn() throws Exception {
        Await.until("onfjLogin", () -> !GameCalls.named("onfjLogin").isEmpty());
        // Returns the first onfjLogin recorded, as "[nick, user id, token]".
        return Arrays.toString(GameCalls.named("onfjLogin").get(0).args);
    }

    private String storedAccount() {
        HashMap<?, ?> row = TalsaRen.db.select_lemonaccountTwiceNick();
        // Joins the last stored account as "type nick name userid" for one-string comparisons.
        return row.get("type") + " " + row.get("nick") + " " + row.get("name") + " " + row.get("userid");
    }

    /** The account picker: the player picks this account (none: leaves the picker), delivered as the activity result. */
    private void googlePicks(String id, String name) {
        // Takes the sign-in intent the SDK started for a result and checks its action before
        // answering it.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, asked.intent.getAction());
        // A null id answers RESULT_OK with no data, which the flows below report as code 12501.
        Intent picked = id == null ? null : GoogleSignIn.resultIntentFor(id, name, "idtoken-" + id);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
    }

    @Test
    public void facebookLoginThenBindingAnotherFacebookAccountOntoAGuest() throws Exception {
        // The Facebook button opens the page, and facebookLogsIn completes the login on it.
        login("com_funapps_loginfb");
        Accounts.facebookLogsIn("mina@example.com", "미나");
        String game = loggedIn();
        String fbUser = TalsaRen.LOGIN_AUTH_USERID;
        assertEquals("[미나, " + fbUser + ", " + TalsaRen.LOGIN_AUTH_TOKEN + "]", game);
        // The stored name is the Facebook id, matched as digits that start with 1, and only one
        // account row exists so far.
        assertTrue(storedAccount().matches("facebook 미나 1\\d+ " + fbUser));
        assertEquals(1, TalsaRen.db.select_lemonaccount().getCount());

        // From the person center's bind entry, a guest binds Jun's Facebook account.
        String guest = Accounts.guestLogin();
        // The bind entry is reached through the game's person center; clicking it opens the bind
        // dialog, whose Facebook button is pressed next.
        ToolNative.fjPersonCenter();
        shadowOf(Looper.getMainLooper()).idle();
        click(TalsaRenPersoncenter.rootView, "relative_accountbind");
        click(ShadowDialog.getLatestDialog(), "com_funapps_loginfb");
        Accounts.facebookLogsIn("jun@example.com", "준");
        // Binding finishes asynchronously, so the test waits for the row to change. The row keeps
        // the guest's user id, and the person center closes.
        Await.until("bound", () -> storedAccount().startsWith("facebook 준 "));
        assertTrue(storedAccount().endsWith(" " + guest));
        assertEquals(guest, TalsaRen.LOGIN_AUTH_USERID);
        assertFalse(TalsaRenPersoncenter.rootView.isShowing());

        // Mina's Facebook account already belongs to her own user: 2031, told as a toast.
        bind("com_funapps_loginfb");
        // The first Facebook account is already tied to its own user, so the bind shows a toast
        // and the stored row stays as it was.
        Accounts.facebookLogsIn("mina@example.com", "미나");
        Await.until("2031 toast", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("다른 계정으로 로그인", ShadowToast.getTextOfLatestToast());
        assertTrue(storedAccount().startsWith("facebook 준 "));
    }

    /** The Facebook page, open in the SDK's dialog (login or bind). */
    private boolean facebookPageShown() {
        // Both dialog classes are checked, because the login flow and the bind flow show the page
        // in different dialogs.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && (d instanceof TalsaRenLemonFaceBookHttpAuthorizationObject || d instanceof TalsaRenLemonFaceBookbund));
    }

    /** The player refuses the app on Facebook's page: its redirect carries an error and no code. */
    private void facebookRefused() {
        WebView page = Accounts.page();
        // Only the start of the redirect to callbackurl_fb is reported; that is enough for the
        // flow to read the error from the URL.
        shadowOf(page).getWebViewClient().onPageStarted(page, TalsaRenAdstrack.callbackurl_fb + "?error=access_denied", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Facebook's page comes with a certificate that is not trusted; the player takes what the alert offers. */
    private List<String> badCertificate() {
        List<String> handled = new ArrayList<>();
        WebView page = Accounts.page();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                handled.add("proceed");
            }

            @Override
            public void cancel() {
                handled.add("cancel");
            }
        };
        // The error names the page's last loaded URL, so the flow sees it as its own page's error.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("fb", "nobody", "", ""), shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, error);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is hidden, so the only choice is the negative one, and the handler
        // must then record only cancel.
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void facebookRefusalCertificateErrorAndBackEndAsFailures() throws Exception {
        // This login listener writes to heard too, so login and bind failures are compared in one
        // list.
        TalsaRen.lemonLoginCenter(activity, (type, code, message, data) -> heard.add("login " + type + " " + code + " " + message));
        shadowOf(Looper.getMainLooper()).idle();
        click(TalsaRenLemonLoginCenters.rootView, "com_funapps_loginfb");
        facebookRefused();
        // A refusal gives -1 with the error value from the redirect, and the page is closed.
        assertEquals("login facebook -1 access_denied", heard.get(heard.size() - 1));
        assertFalse(facebookPageShown());
        // The login dialog is still open, so its Facebook button opens a new page for the
        // certificate case.
        click(TalsaRenLemonLoginCenters.rootView, "com_funapps_loginfb");
        assertEquals("[cancel]", badCertificate().toString());
        assertEquals("login facebook -1 SSL error.", heard.get(heard.size() - 1));
        assertFalse(facebookPageShown());

        // The bind flow reports the same two failures through the person center listener, with the
        // message "bind".
        bind("com_funapps_loginfb");
        facebookRefused();
        assertEquals("bind -1 access_denied", heard.get(heard.size() - 1));
        bind("com_funapps_loginfb");
        assertEquals("[cancel]", badCertificate().toString());
        assertEquals("bind -1 SSL error.", heard.get(heard.size() - 1));
        assertFalse(facebookPageShown());
        // Leaving the bind page with back tells the bind's caller.
        bind("com_funapps_loginfb");
        // Back on the bind page asks for confirmation; its positive button leaves the page, and
        // the caller hears code 1 with cmd_OnBackPressed.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TalsaRenLemonFaceBookbund && d.isShowing())
                .findFirst().get().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bind 1 cmd_OnBackPressed", heard.get(heard.size() - 1));
    }

    @Test
    public void googleLoginBindAndCancelledSignIns() throws Exception {
        login("com_funapps_logingp");
        // After the Google button, googletype is 1 and the sign-in intent waits for googlePicks.
        assertEquals(1, TalsaRen.googletype);
        googlePicks("g100", "에이");
        String game = loggedIn();
        String googleUser = TalsaRen.LOGIN_AUTH_USERID;
        assertEquals("[에이, " + googleUser + ", " + TalsaRen.LOGIN_AUTH_TOKEN + "]", game);
        // The stored name is the picked id with googlegameid appended.
        assertEquals("googleplus 에이 g100" + TalsaRen.googlegameid + " " + googleUser, storedAccount());
        assertFalse(TalsaRenLemonLoginCenters.rootView.isShowing());

        String guest = Accounts.guestLogin();
        // Binding a new Google account onto the guest keeps the guest's user id, and the listener
        // hears "bind 0 google".
        bind("com_funapps_logingp");
        googlePicks("g200", "비");
        Await.until("bound", () -> heard.contains("bind 0 google"));
        assertEquals("googleplus 비 g200" + TalsaRen.googlegameid + " " + guest, storedAccount());

        bind("com_funapps_logingp");
        // g100 already logged in as its own user, so this bind ends in a toast.
        googlePicks("g100", "에이");
        Await.until("2031 toast", () -> ShadowToast.shownToastCount() > 0);

        // Leaving the account picker reaches the listener of the flow with a non-zero code.
        bind("com_funapps_logingp");
        // With no account picked, the bind's listener hears 12501; after logout, the login
        // dialog's listener hears the same code.
        googlePicks(null, null);
        assertTrue(heard.toString(), heard.get(heard.size() - 1).startsWith("googleplus 12501 "));
        TalsaRen.lemonLoginCenterLogout(activity, (code, data) -> { });
        TalsaRen.lemonLoginCenter(activity, (type, code, message, data) -> heard.add(type + " " + code));
        shadowOf(Looper.getMainLooper()).idle();
        click(TalsaRenLemonLoginCenters.rootView, "com_funapps_logingp");
        googlePicks(null, null);
        assertEquals("googleplus 12501", heard.get(heard.size() - 1));
    }

    @Test
    public void googleTokenRequestCodes() throws Exception {
        List<String> codes = new ArrayList<>();
        TalsaRen.IRequestUploadListener listener = (code, message) -> codes.add(code + " " + message);
        // An authorization-code form for requestForAccessToken; the first exchange answers 0 with
        // a body that starts with access_token.
        String form = "code=code-g7&client_id=web&grant_type=authorization_code&redirect_uri="
                + TalsaRenHttpConstant.googleRedirectUri;
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(TalsaRenHttpConstant.requestForAccessToken, form, listener);
        Await.until("token", () -> codes.size() == 1);
        assertTrue(codes.get(0), codes.get(0).startsWith("0 {\"access_token\":\"ya29."));
        // A code is good once: Google's error answer comes as -1.
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(TalsaRenHttpConstant.requestForAccessToken, form, listener);
        Await.until("refusal", () -> codes.size() == 2);
        assertEquals("-1 {\"error\":\"invalid_grant\",\"error_description\":\"Bad Request\"}", codes.get(1));

        // Port 0 picks a free port. The server answers 200 with no body, and that empty answer
        // comes back as -3 "Network error".
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        String address = "http://127.0.0.1:" + empty.getAddress().getPort() + "/token";
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(address, form, listener);
        Await.until("empty answer", () -> codes.size() == 3);
        // Once the server is stopped, nothing listens at the address, and the failure comes back
        // as -2.
        empty.stop(0);
        TalsaRenLemonGoogleHttpRequest.asyncRequestGooglePlus(address, form, listener);
        Await.until("no server", () -> codes.size() == 4);
        assertEquals("-3 Network error", codes.get(2));
        assertTrue(codes.get(3), codes.get(3).startsWith("-2 "));
    }
}
