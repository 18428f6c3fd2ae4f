/*
 * Checks the resource-download consent dialog that TalsaRen.LMRecourseAgree shows for each
 * language. The test starts from SdkStartTest.freshStart and asks first in Korean, then in "us".
 * It reads each dialog's title, message and button text back as string resources named by language
 * prefix, clicks one button on each, and checks that both answers reach the ILMRescourseDownAgree
 * callback and that both dialogs close.
 */
package com.talsaren.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.talsaren.android.TalsaRen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The resource-download consent. */
@RunWith(RobolectricTestRunner.class)
public class SdkMessagesTest {
    private Activity activity;
    /**
     * Holds each callback answer as its code followed by its data, in arrival order; it is an
     * instance field, so it starts empty for each test.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = SdkStartTest.freshStart();
        // freshStart does not touch TalsaRen.LANG, so the language is pinned here rather than left
        // at whatever an earlier test set.
        TalsaRen.LANG = "ko-kr";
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
        // Runs what the clicks queued on the main looper before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected order puts the English refusal, code -1, ahead of the Korean acceptance,
        // code 0, even though the Korean button was clicked first.
        assertEquals("[-1不同意, 0同意]", heard.toString());
        assertFalse(ko.isShowing());
        assertFalse(us.isShowing());
    }

    private String string(String name) {
        // Looks a string up by name at run time, so the expected texts follow the language prefix;
        // getIdentifier gives 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}
