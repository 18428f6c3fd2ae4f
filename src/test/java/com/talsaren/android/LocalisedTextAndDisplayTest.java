/*
 * Robolectric checks of language-dependent texts, the display size helpers, immersive mode and
 * MResource's lookup. TalsaRenLemonLanguageManage picks a string resource by the static
 * TalsaRen.LANG. Each test therefore sets LANG before a call and compares the result with the
 * matching R.string entry. Because LANG is shared, the tests set it back to ko-kr.
 */
package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.example.libupdate.MResource;
import com.quavoto.notice.TalsaRenLemonGetWidthHeight;
import com.quavoto.util.TalsaRenLemonLanguageManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Localised texts, display helpers and immersive mode; MResource's reflection on R. */
@RunWith(RobolectricTestRunner.class)
public class LocalisedTextAndDisplayTest {

    @Test
    public void textsFollowTheLanguageAndDisplayHelpersReadTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TalsaRen.LANG = "ko-kr";
        // ko-kr and us each return their own resource, and the two differ; a LANG with no table,
        // here zh, returns the empty string.
        String korean = TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePage(activity);
        assertEquals(activity.getString(R.string.ko_kr_close_page), korean);
        TalsaRen.LANG = "us";
        String english = TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePage(activity);
        assertEquals(activity.getString(R.string.us_close_page), english);
        assertNotEquals(korean, english);
        TalsaRen.LANG = "zh";
        assertEquals("", TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePage(activity));
        // Restored because LANG is static and later tests read it.
        TalsaRen.LANG = "ko-kr";

        // Both helpers return the pixel width and height from the activity's display metrics.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                TalsaRenLemonGetWidthHeight.lemonGetWidth2(activity));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels,
                TalsaRenLemonGetWidthHeight.lemonGetHeight2(activity));

        TalsaRen.Lemonkeys(activity);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with the two flags checks just immersive sticky and hide navigation, whatever
        // other flags Lemonkeys sets.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }

    @Test
    public void floatingWindowLabelsFollowTheLanguage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TalsaRen.LANG = "us";
        String home = TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatHome(activity);
        String facebook = TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatFaceBook(activity);
        TalsaRen.LANG = "ko-kr";
        // The labels were read under us and are checked only after switching to ko-kr, so each
        // call returns a fixed string that does not follow later changes of LANG.
        assertEquals(activity.getString(R.string.us_com_talsaren_float_home), home);
        assertEquals(activity.getString(R.string.us_com_talsaren_float_facebook), facebook);
        assertEquals(activity.getString(R.string.ko_kr_com_talsaren_float_home),
                TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatHome(activity));
    }

    @Test
    public void mResourceFindsTheUpdateLayoutByReflection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getIdByName turns a resource type and name into the same id as R's generated field, both
        // for a layout and for a view id inside it.
        int layout = MResource.getIdByName(activity, "layout", "jar_layout");
        assertEquals(R.layout.jar_layout, layout);
        activity.setContentView(layout);
        assertEquals(R.id.progressBar, activity.findViewById(MResource.getIdByName(activity, "id", "progressBar")).getId());
        // An unknown name gives 0 rather than throwing.
        assertEquals(0, MResource.getIdByName(activity, "layout", "no_such_layout"));
    }
}
