package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The SDK started on a device of its own (a later start: agreement given), and the parts of the sign-in pages a user plays. */
public final class Accounts {
    private Accounts() {
    }

    public static Activity start() throws Exception {
        Activity activity = SdkStartTest.freshStart();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(activity, true);
        TalsaRenHttpConstant.fb_Token = StandInServer.BASE + "/fb/dialog?";
        TalsaRenHttpConstant.fb_ACCESS_TOKEN = StandInServer.BASE + "/fb/access_token?";
        TalsaRenHttpConstant.fb_user = StandInServer.BASE + "/fb/me";
        TalsaRenHttpConstant.requestForAccessToken = StandInServer.BASE + "/google/token";
        TalsaRen.LOGIN_AUTH_TOKEN = "";
        TalsaRen.KEY = "";
        TalsaRenPersoncenter.rootView = null;
        TalsaRenPersoncenter.dialoglinear = null;
        String[] init = {null};
        TalsaRen.init(activity, "10001014", "ko-kr", "별빛 모험기", "1.0.3", (code, data) -> init[0] = data);
        Await.until("SDK init", () -> init[0] != null);
        return activity;
    }

    /** Logs out and in again as this device's guest, through the login dialog; the user id. */
    public static String guestLogin(Activity activity) throws Exception {
        TalsaRen.lemonLoginCenterLogout(activity, (code, data) -> { });
        TalsaRen.LOGIN_AUTH_TOKEN = "";
        List<Integer> codes = new ArrayList<>();
        TalsaRen.lemonLoginCenter(activity, (type, code, message, data) -> codes.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        view(TalsaRenLemonLoginCenters.rootView, "com_funapps_guest").performClick();
        Await.until("guest login", () -> !codes.isEmpty());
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
