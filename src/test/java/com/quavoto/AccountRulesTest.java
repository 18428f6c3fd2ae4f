package com.quavoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Accounts.view;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.quavoto.authorization.TalsaRenLemonFaceBookHttpAuthorizationObject;
import com.quavoto.authorization.googleplus.TalsaRenLemonGoogleHttpRequest;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SdkService;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.Await;

/** The rules the account jobs rest on: signs, stored rows, guest names, transport failures, the person center's types. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private Activity activity;
    /**
     * Holds one "type code message data" string per answer, in the order the answers arrive.
     */
    private final List<String> heard = new ArrayList<>();
    private final TalsaRen.ILemonLoginCenterListener listener = (type, code, message, data) -> heard.add(type + " " + code + " " + message + " " + data);

    @Before
    public void setUp() throws Exception {
        activity = Accounts.start();
    }

    @After
    public void ticketModeOff() {
        // Both switches are static, so without this reset the ticket path turned on by the sign
        // test would stay on for later tests in the same process.
        SdkService.ticketMode = false;
        TalsaRenAdstrack.LemonRsaORNot = 0;
    }

    private String answer(Runnable request) throws Exception {
        // The size is taken before the request, so the string returned is the first one this call
        // added and not an earlier one.
        int before = heard.size();
        request.run();
        Await.until("an answer", () -> heard.size() > before);
        return heard.get(before);
    }

    private String relogin() throws Exception {
        // With an account already stored, lemonLoginCenter logs in again without a click, which is
        // why this can wait on the listener alone.
        return answer(() -> TalsaRen.lemonLoginCenter(activity, listener));
    }

    @Test
    public void eachFlowsSignIsCheckedAlsoAsATicket() throws Exception {
        SdkService.ticketMode = true;
        TalsaRenAdstrack.LemonRsaORNot = 1;
        String guest = Accounts.guestLogin();
        assertTrue(relogin().startsWith("guest 0 ok {\"user_id\":\"" + guest + "\""));

        // Signed with another key, every registration is refused with the server's code and message.
        TalsaRen.KEY = "not the game's key";
        // A refused guest registration gives code 1001 with the server's message and an empty data
        // part, and the same message shows as a toast.
        assertEquals("guest 1001 sign error ", relogin());
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());
        // For Facebook and Google, the data part carries the id that was sent: the Facebook id
        // here, and g9 below.
        assertEquals("facebook 1001 sign error 1000771000077", answer(() ->
                TalsaRenLemonFaceBookHttpAuthorizationObject.FaceBook_autoRegist(activity, "1000771000077", "t", listener)));
        assertEquals("googleplus 1001 sign error g9", answer(() ->
                TalsaRenLemonGoogleHttpRequest.googlePlusAutoRegister(activity, "g9", "n", "t", listener)));
        // Logout clears the stored account, so lemonLoginCenter shows the dialog; idling the main
        // looper lets it appear before the guest button is clicked.
        TalsaRen.lemonLoginCenterLogout(activity, (code, data) -> { });
        TalsaRen.lemonLoginCenter(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's guest button goes through the same signed registration, so it is refused
        // with 1001 too.
        String refused = answer(() -> view(TalsaRenLemonLoginCenters.rootView, "com_funapps_guest").performClick());
        assertEquals("guest 1001 sign error ", refused);
    }

    @Test
    public void storedRowsAreUpdatedPerUserAndTheLastAccountIsKept() throws Exception {
        String guest = Accounts.guestLogin();
        relogin();
        // A guest login followed by relogin still leaves one row: logging in again updates that
        // user's row instead of adding one.
        assertEquals(1, TalsaRen.db.select_lemonaccount().getCount());
        String google = answer(() -> TalsaRenLemonGoogleHttpRequest.googlePlusAutoRegister(activity, "g55", "비", "t", listener));
        assertTrue(google, google.startsWith("googleplus 0 ok"));
        // A new Google user adds a second row to select_lemonaccount, while
        // select_lemonaccountTwice keeps a single row, the last account.
        assertEquals(2, TalsaRen.db.select_lemonaccount().getCount());
        assertEquals(1, TalsaRen.db.select_lemonaccountTwice().getCount());
        HashMap<?, ?> last = TalsaRen.db.select_lemonaccountTwiceNick();
        // The stored name is the Google id with TalsaRen.googlegameid appended, for example g55
        // followed by that suffix.
        assertEquals("googleplus g55" + TalsaRen.googlegameid, last.get("type") + " " + last.get("name"));
        // The Google login must get a user id different from the guest's.
        assertTrue(!guest.equals(last.get("userid")));

        // The stored guest's name follows the language.
        TalsaRen.db.updateLemonDataTwice("guest", "x", TalsaRen.UUID, "t", guest);
        // Each pair is a LANG value and the prefix expected before the guest's user id; for
        // example, "us" gives "Guest" + id.
        for (String[] lang : new String[][] {{"zh-cn", "游客"}, {"zh-tw2", "遊客"}, {"us", "Guest"}}) {
            TalsaRen.LANG = lang[0];
            relogin();
            assertEquals(lang[1] + guest, TalsaRen.db.select_lemonaccountTwiceNick().get("nick"));
        }
    }

    @Test
    public void transportFailuresGiveTheirCodesWithAnEmptyResponse() throws Exception {
        Accounts.guestLogin();
        // A connection to a closed loopback port gives -2. The pattern needs the answer to end in
        // a space, which means the data part is empty.
        TalsaRen.API_FREGIST_URL = "http://127.0.0.1:1/user/register";
        assertTrue(relogin().matches("guest -2 .* "));
        TalsaRen.API_FREGIST_URL = StandInServer.BASE + "/sdk/none";
        assertTrue(relogin().matches("guest -3 .* "));
        // A URL with no usable scheme gives -4.
        TalsaRen.API_FREGIST_URL = "nowhere:/user/register";
        assertTrue(relogin().matches("guest -4 .* "));
    }

    @Test
    public void personCenterShowsEachAccountType() throws Exception {
        // Each row holds a stored type, the drawable expected on login_icon, the person_text label
        // and whether the bind entry is enabled; only the "lemon" type can still bind.
        String[][] types = {{"lemon", "ico_infor_guest", "", "true"}, {"facebook", "ico_infor_facebook", "facebook", "false"},
                {"googleplus", "ico_infor_google", "google", "false"}};
        // One row is inserted first so that each pass has a row for user u1 for
        // updateLemonDataTwice to rewrite.
        TalsaRen.db.insert_lemonaccount_pwdTwice("guest", "n", "a", "p", "u1");
        for (String[] type : types) {
            TalsaRen.db.updateLemonDataTwice(type[0], "별", "a", "p", "u1");
            // Clearing rootView means the dialog read below comes from this pass's PersonCenter
            // call.
            TalsaRenPersoncenter.rootView = null;
            TalsaRen.PersonCenter(activity, (message, code, data) -> { });
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog center = TalsaRenPersoncenter.rootView;
            // The icon is compared by the resource it was created from, looked up by name through
            // TalsaRenRhelper.
            assertEquals(TalsaRenRhelper.getDrawableResIDByName(activity, type[1]),
                    shadowOf(view(center, "login_icon").getBackground()).getCreatedFromResId());
            assertEquals(type[2], ((TextView) view(center, "person_text")).getText().toString());
            assertEquals(type[3], String.valueOf(view(center, "relative_accountbind").isEnabled()));
        }
    }
}
