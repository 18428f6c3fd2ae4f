package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavoto.TalsaRenLemonLoginCenters;
import com.quavoto.authorization.httpconst.TalsaRenHttpConstant;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.SdkStartTest;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ToolNative;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.GameCalls;
import standin.StandInServer;

/** The game started on a device of its own, logging in as a player would, and the parts of the sign-in pages a player plays. */
public final class Accounts {
    private Accounts() {
    }

    /** Facebook's and Google's sign-in addresses pointed at the stand-in server. */
    public static void pointSignInAtStandIn() {
        TalsaRenHttpConstant.fb_Token = StandInServer.BASE + "/fb/dialog?";
        TalsaRenHttpConstant.fb_ACCESS_TOKEN = StandInServer.BASE + "/fb/access_token?";
        TalsaRenHttpConstant.fb_user = StandInServer.BASE + "/fb/me";
        TalsaRenHttpConstant.requestForAccessToken = StandInServer.BASE + "/google/token";
    }

    /** The game started by a player who agreed before, on a device of its own, until the SDK's init has finished and its notice is closed. */
    public static AppActivity start() throws Exception {
        SdkStartTest.freshStart();
        GameCalls.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "dev" + System.nanoTime());
        TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(RuntimeEnvironment.getApplication(), true);
        pointSignInAtStandIn();
        TalsaRen.LOGIN_AUTH_TOKEN = "";
        TalsaRen.KEY = "";
        TalsaRenPersoncenter.rootView = null;
        TalsaRenPersoncenter.dialoglinear = null;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Await.until("onSDKInitFinish", () -> !GameCalls.named("onSDKInitFinish").isEmpty());
        // The server's notice follows the init; the player closes it.
        Await.until("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        view(ShadowDialog.getLatestDialog(), "lemonnoticeclose").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the grade sign goes
        return game;
    }

    /** The game logs out and in again, the player choosing this device's guest in the login dialog; the user id. */
    public static String guestLogin() throws Exception {
        ToolNative.fjExit();
        int logins = GameCalls.named("onfjLogin").size();
        ToolNative.fjLogin();
        shadowOf(Looper.getMainLooper()).idle();
        view(TalsaRenLemonLoginCenters.rootView, "com_funapps_guest").performClick();
        Await.until("onfjLogin", () -> GameCalls.named("onfjLogin").size() > logins);
        return TalsaRen.LOGIN_AUTH_USERID;
    }

    public static View view(Dialog dialog, String id) {
        return dialog.findViewById(TalsaRenRhelper.getIdResIDByName(dialog.getContext(), id));
    }

    /** The web page of the latest shown dialog that has one. */
    public static WebView page() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            WebView page = find(shown.get(i).getWindow().getDecorView());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Facebook's login page, shown in the SDK's dialog: the person logs in and the page goes on to the callback. */
    public static void facebookLogsIn(String email, String name) throws Exception {
        WebView page = page();
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()
                + "&email=" + URLEncoder.encode(email, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")).openConnection();
        form.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().onPageStarted(page, form.getHeaderField("Location"), null);
    }
}
