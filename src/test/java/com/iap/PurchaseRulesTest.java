/*
 * Checks two purchase rules without a full purchase. First, TalsaRenADPurchase.adPurchase parses
 * the price before anything is tracked. Second, both store entry points report a product list they
 * cannot get to their callback as code 1 with a message, show a toast, and call neither billing
 * service. The second test sets the same TalsaRen statics the purchase jobs use and runs on a
 * plain Activity.
 */
package com.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.android.vending.billing.InAppBillingService;
import com.onestore.iap.OneStoreIapService;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.constant.TalsaRenURLMessage;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Await;

/** The rules the purchases rest on: ad-purchase tracking, the product list. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    @Test
    public void adPurchaseThrowsOnANonNumericPriceBeforeTracking() {
        Application app = RuntimeEnvironment.getApplication();
        Tapjoy.calls.clear();
        try {
            // The comma makes "1,200" fail to parse, and the exception leaves adPurchase before
            // any Tapjoy call; "1200.5" parses and is tracked as 1200.5 with null as the last
            // value.
            TalsaRenADPurchase.adPurchase(app, "gem_60", "KRW", "1,200", 0L, "googleplay");
            fail("a formatted price must not parse");
        } catch (NumberFormatException expected) {
        }
        assertTrue(Tapjoy.calls.isEmpty());
        TalsaRenADPurchase.adPurchase(app, "gem_60", "KRW", "1200.5", 0L, "googleplay");
        assertEquals("[trackPurchase(gem_60,KRW,1200.5,null)]", Tapjoy.calls.toString());
    }

    @Test
    public void aProductListThatCannotBeHadSaysSoAndBuysNothing() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TalsaRen.LM_ctx = app;
        TalsaRen.LANG = "ko-kr";
        TalsaRenURLMessage.getUrlMessage("ko-kr", false);
        InAppBillingService.calls.clear();
        OneStoreIapService.calls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // The callbacks join code and data with ':', so this is code 1 and its message;
        // substring(2) drops the two characters "1:" to get the text the toast shows.
        String fail = "1:상품 정보를 불러오지 못했습니다. 잠시 후 다시 시도해 주세요.";

        // The server has no list without a game server.
        TalsaRen.googlePlayV3(activity, "u1", "", "r1", (code, data) -> results.add(code + ":" + data));
        // Waiting on the count keeps the two answers in a fixed order, Google first, so the joined
        // list can be compared as a whole.
        Await.until("the Google answer", () -> results.size() == 1);
        // One store's list is out of reach.
        TalsaRen.Tstore_BpInfo_URL = "http://127.0.0.1:1/pay/tstore/products";
        TalsaRen.LMTstore(activity, "u1", "s1", "r1", (code, data) -> results.add(code + ":" + data));
        Await.until("the One store answer", () -> results.size() == 2);

        assertEquals("[" + fail + ", " + fail + "]", results.toString());
        assertEquals(fail.substring(2), ShadowToast.getTextOfLatestToast());
        // Neither failure leaves the product dialog showing or reaches a billing service.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(InAppBillingService.calls.isEmpty());
        assertTrue(OneStoreIapService.calls.isEmpty());
    }
}
