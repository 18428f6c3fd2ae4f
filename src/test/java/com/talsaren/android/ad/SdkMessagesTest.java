package com.talsaren.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.galdeno.TalsaRenDBHelper;
import com.quavoto.TalsaRenLemonLoginCenters;
import com.quavoto.notice.TalsaRenDialog;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.personcenter.TalsaRenPersoncenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TalsaRen.TalsaRenHandler's messages (J11's welcome banner among them) and the resource-download consent (J4). */
@RunWith(RobolectricTestRunner.class)
public class SdkMessagesTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = SdkStartTest.freshStart();
        TalsaRen.LANG = "ko-kr";
        TalsaRenPersoncenter.rootView = null;
        TalsaRenHandlerManage.TalsaRen_HandlerManage(activity);
    }

    private void send(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        TalsaRen.TalsaRenHandler.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void welcomeBannerShowsTheStoredAccountsNickAfterAutomaticReLogin() {
        TalsaRenDBHelper.getInsatnce(activity).insert_lemonaccount_pwdTwice("guest", "별빛용사", "mob1", "tok", "u77");
        send(7, activity);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        assertEquals("별빛용사", TalsaRenDialog.getInstance().accountText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(banner.isShowing());
    }

    @Test
    public void eachHandlerMessageDoesItsJob() {
        Dialog login = new Dialog(activity);
        login.show();
        send(2, login);
        assertFalse(login.isShowing());
        send(2, null);

        TalsaRen.ILemonLoginCenterListener center = (roleId, code, message, serverId) -> heard.add(message);
        TalsaRen.lemonLoginCenter(activity, center);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TalsaRenLemonLoginCenters.rootView.isShowing());
        assertSame(center, TalsaRenLemonLoginCenters.ilemonLoginCenterListener);

        send(20, null);
        assertEquals(activity.getString(activity.getResources().getIdentifier(
                "ko_kr_com_talsaren_name_other_account", "string", activity.getPackageName())),
                ShadowToast.getTextOfLatestToast());

        TalsaRen.web_Person_CenterListener = (message, code, roleId) -> heard.add(message + code + roleId);
        TalsaRenPersoncenter.rootView = new Dialog(activity);
        TalsaRenPersoncenter.rootView.show();
        HashMap<String, String> bound = new HashMap<>();
        bound.put("type", "facebook");
        bound.put("userid", "u9");
        send(21, bound);
        assertEquals("bind0facebook", heard.get(heard.size() - 1));
        assertFalse(TalsaRenPersoncenter.rootView.isShowing());
    }

    @Test
    public void resourceDownloadConsentAnswersInKoreanAndEnglish() {
        TalsaRen.ILMRescourseDownAgree agree = (code, data) -> heard.add(code + data);
        TalsaRen.LMRecourseAgree(activity, "ko-kr", agree);
        AlertDialog ko = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("ko_kr_downResoursetitle"), shadowOf(ko).getTitle().toString());
        assertEquals(string("ko_kr_downResourse"), shadowOf(ko).getMessage().toString());
        ko.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TalsaRen.LMRecourseAgree(activity, "us", agree);
        AlertDialog us = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("us_downResoursetitle"), shadowOf(us).getTitle().toString());
        assertEquals(string("us_downResoursesure"), us.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        us.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1不同意, 0同意]", heard.toString());
        assertFalse(ko.isShowing());
        assertFalse(us.isShowing());
    }

    private String string(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}
