/*
 * Drives purchases from ToolNative.fjPay through the SDK's product list dialog, the store's
 * purchase screen and the result routing, then checks what the game, PurchaseService and Tapjoy
 * recorded. setUp resets the static flags and call logs, fills TalsaRen's statics for ko-kr, and
 * builds a Cocos2dxActivity to host the dialogs. Each purchase calls fjPay, pickFirstProduct and
 * storeAnswers in that order, because storeAnswers reads the activity that the list click started.
 * Results arrive later, so each test waits with Await.until before asserting.
 */
package com.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogManager;
import com.iap.googleinapp.purchasefile.LemonGamePurchaseLogSaveToFile;
import com.onestore.iap.OneStoreIapService;
import com.talsaren.android.R;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.constant.TalsaRenURLMessage;
import com.tapjoy.Tapjoy;

import java.util.Iterator;

import org.cocos2dx.cpp.OrderInfo;
import org.cocos2dx.cpp.ToolNative;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.GameCalls;
import standin.PurchaseService;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.Await;
import testsupport.OneStoreBuild;

/** Purchases: ToolNative.fjPay through Google Play, and on a One store build. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    private Activity activity;
    /**
     * Set by storeAnswers so that a test can later replay a store result under the same request
     * code.
     */
    private int requestCode;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TalsaRen.LM_ctx = app;
        TalsaRen.LANG = "ko-kr";
        TalsaRen.GAME_ID = "10001014";
        TalsaRenURLMessage.getUrlMessage("ko-kr", false);
        TalsaRen.Log_instace = LemonGamePurchaseLogSaveToFile.getInsatnce(app);
        TalsaRen.instaceManage = LemonGamePurchaseLogManager.getInsatnce(app);
        // The paid flags and call logs are static, so they are reset here; otherwise a paid flag
        // or a call recorded in an earlier test would carry into the next one.
        InAppBillingService.paid = false;
        OneStoreIapService.paid = false;
        InAppBillingService.calls.clear();
        OneStoreIapService.calls.clear();
        Tapjoy.calls.clear();
        GameCalls.clear();
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * The userID, serverID and roleID come back joined as the payload u1|s1|r1 in getBuyIntent and
     * in the delivered record.
     */
    private static OrderInfo order() {
        OrderInfo order = new OrderInfo();
        order.setProductID("gem_60");
        order.setProductName("보석 60개");
        order.setProductDesc("보석 60개 묶음");
        order.setMoney(1200);
        order.setUserID("u1");
        order.setServerID("s1");
        order.setRoleID("r1");
        return order;
    }

    /** The user picks the first row of the product list the SDK shows. */
    private String pickFirstProduct() throws Exception {
        // The latest dialog may be an older one, so the wait also requires that it is showing and
        // holds R.id.list.
        Await.until("the product list", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Row 0 is rendered through the adapter with no convertView, and its name and price texts
        // are joined with a space; the price view's id is looked up by resource name at run time.
        String row = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_text)).getText()
                + " " + ((TextView) list.getAdapter().getView(0, null, list).findViewById(
                        activity.getResources().getIdentifier("com_talsaren_options_item_price", "id",
                                activity.getPackageName()))).getText();
        // The click on position 0 is what leads to the store's purchase screen being started for
        // result, which storeAnswers then reads.
        list.performItemClick(null, 0, 0);
        return row;
    }

    /** The store's purchase screen answers as the store app would, through the SDK's result routing. */
    private ActivityResult storeAnswers(boolean google) throws Exception {
        // Robolectric records startActivityForResult without launching anything, so the recorded
        // intent is handed to the service's purchaseScreen and its answer is passed to
        // lemonSDKonActivityResults, as onActivityResult would pass it.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        ActivityResult result = google ? InAppBillingService.purchaseScreen(started.intent)
                : OneStoreIapService.purchaseScreen(started.intent);
        TalsaRen.lemonSDKonActivityResults(requestCode, result.getResultCode(), result.getResultData(), activity);
        return result;
    }

    private static String googleOrderId(ActivityResult result) throws Exception {
        // The Google result carries the purchase as JSON in the INAPP_PURCHASE_DATA extra; its
        // orderId is the key for delivered orders and saved log entries.
        return new JSONObject(result.getResultData().getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId");
    }

    private String buyFromTheGame() throws Exception {
        // Counting the results first lets the wait end on this purchase's result even when earlier
        // ones are recorded, as in the test that buys twice.
        int results = GameCalls.named("onfjPayResult").size();
        ToolNative.fjPay(order());
        pickFirstProduct();
        String orderId = googleOrderId(storeAnswers(true));
        Await.until("the pay result", () -> GameCalls.named("onfjPayResult").size() > results);
        return orderId;
    }

    @Test
    public void googlePlayUnpaidEndsNotPaidAndDeliversNothing() throws Exception {
        // InAppBillingService.paid is still false from setUp, so the store answers unpaid: the
        // game gets result 1, no createOrder, no consumePurchase, and the dialog is closed.
        ToolNative.fjPay(order());
        assertEquals("[onfjPaymentStart(gem_60, 보석 60개, 보석 60개 묶음, 1200.0)]",
                GameCalls.named("onfjPaymentStart").toString());
        assertEquals("보석 60개 1200 KRW", pickFirstProduct());
        storeAnswers(true);
        Await.until("the pay result", () -> !GameCalls.named("onfjPayResult").isEmpty());
        assertEquals("[onfjPayResult(1)]", GameCalls.named("onfjPayResult").toString());
        assertTrue(GameCalls.named("createOrder").isEmpty());
        assertTrue(InAppBillingService.calls.contains("getBuyIntent(com.talsaren.android,gem_60,inapp,u1|s1|r1)"));
        assertFalse(InAppBillingService.calls.toString().contains("consumePurchase"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void googlePlayPaidIsConsumedVerifiedDeliveredOnceAndTracked() throws Exception {
        InAppBillingService.paid = true;
        String orderId = buyFromTheGame();
        assertEquals("[onfjPayResult(0)]", GameCalls.named("onfjPayResult").toString());
        assertEquals(1, GameCalls.named("createOrder").size());
        // createOrder's first argument is a JSON string; four of its fields are joined with spaces
        // so a single assert checks them as "<orderId> r1 1200 KRW".
        JSONObject data = new JSONObject((String) GameCalls.named("createOrder").get(0).args[0]);
        assertEquals(orderId + " r1 1200 KRW", data.getString("order_id") + " " + data.getString("role_id") + " "
                + data.getString("pay_amount") + " " + data.getString("pay_currency"));
        assertEquals("gem_60|u1|s1|r1", PurchaseService.delivered.get(orderId));
        assertTrue(Tapjoy.calls.contains("trackPurchase(gem_60,KRW,1200.0,null)"));
        // The regex matches a consumePurchase call anywhere in the log whose logged outcome is 0.
        assertTrue(InAppBillingService.calls.toString().matches(".*consumePurchase\\([^)]*\\) -> 0.*"));
        // Google_Verify asks Google for the purchase by its token.
        Await.until("the verify request", () -> InAppBillingService.calls.toString().contains("getPurchase("));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deliveriesTheServerNeverAnsweredAreSavedAndResentByCheckLoseOrder() throws Exception {
        InAppBillingService.paid = true;
        // The callback URL is static, so its value is kept here and restored before the resend.
        String deliverUrl = TalsaRen.GOOGLEPLAYV3_CALLBACK_URL;
        TalsaRen.GOOGLEPLAYV3_CALLBACK_URL = "http://127.0.0.1:1/pay/google/deliver"; // out of reach
        // With delivery out of reach, both paid purchases end in result 1 and stay in the purchase
        // log, one entry per order id, so read() has length 2.
        String first = buyFromTheGame();
        String second = buyFromTheGame();
        assertEquals("[onfjPayResult(1), onfjPayResult(1)]", GameCalls.named("onfjPayResult").toString());
        assertEquals(2, TalsaRen.Log_instace.read().length());

        TalsaRen.GOOGLEPLAYV3_CALLBACK_URL = deliverUrl;
        // Copied before the resend removes it, so the same entry can be saved again below.
        JSONObject firstSaved = TalsaRen.Log_instace.read().getJSONObject(first);
        // This call is itself recorded as createOrder at index 0; check_lose_order then resends
        // only the first order, recorded at index 1 and delivered, while the second leaves the log
        // without delivery.
        ToolNative.createOrder("{\"order_id\":\"" + second + "\"}"); // the game already has the second order
        ToolNative.check_lose_order();
        Await.until("the resent order", () -> GameCalls.named("createOrder").size() == 2);
        assertTrue(GameCalls.named("createOrder").get(1).args[0].toString().contains(first));
        assertTrue(PurchaseService.delivered.containsKey(first));
        assertFalse(PurchaseService.delivered.containsKey(second));
        assertEquals(0, TalsaRen.Log_instace.read().length());

        // A delivery whose answer was lost after the server delivered it: the resend's 110 forgets it.
        Bundle again = new Bundle();
        // The saved entry's fields are copied one by one as strings into a Bundle, the form that
        // save takes.
        for (Iterator<String> k = firstSaved.keys(); k.hasNext(); ) {
            String key = k.next();
            again.putString(key, firstSaved.getString(key));
        }
        TalsaRen.Log_instace.save(first, again);
        ToolNative.check_lose_order();
        Await.until("the delivered order forgotten", () -> TalsaRen.Log_instace.read().length() == 0);
        // The repeat is dropped without a third createOrder reaching the game.
        assertEquals(2, GameCalls.named("createOrder").size());
    }

    @Test
    @Config(shadows = OneStoreBuild.class)
    public void oneStoreBuildUnpaidFailsAndPaidIsDeliveredThenRepeatedOrForgedIsNot() throws Exception {
        // Accounts.start replaces the activity from setUp, so storeAnswers reads the intents
        // started on this one.
        activity = Accounts.start();
        ToolNative.fjPay(order());
        pickFirstProduct();
        storeAnswers(false);
        Await.until("the pay result", () -> GameCalls.named("onfjPayResult").size() == 1);
        assertEquals("[onfjPayResult(1)]", GameCalls.named("onfjPayResult").toString());
        // An unpaid One store answer ends in result 1, with no getPurchase lookup and no Google
        // billing call.
        assertFalse(OneStoreIapService.calls.toString().contains("getPurchase("));
        assertTrue(InAppBillingService.calls.isEmpty());

        OneStoreIapService.paid = true;
        ToolNative.fjPay(order());
        pickFirstProduct();
        // The paid result is kept so that it can be replayed, and a forged copy built from it,
        // below.
        ActivityResult paid = storeAnswers(false);
        Await.until("the delivery", () -> GameCalls.named("onfjPayResult").size() == 2);
        assertEquals("onfjPayResult(0)", GameCalls.named("onfjPayResult").get(1).toString());
        assertEquals("[createOrder(支付成功)]", GameCalls.named("createOrder").toString());
        // On this build the product reaches tracking and delivery as os_gem_60, not as the order's
        // gem_60.
        assertTrue(Tapjoy.calls.contains("trackPurchase(os_gem_60,KRW,1200.0,null)"));
        String data = paid.getResultData().getStringExtra(OneStoreIapService.EXTRA_PURCHASE_DATA);
        String orderId = new JSONObject(data).getString("orderId");
        assertEquals("os_gem_60|u1|s1|r1", PurchaseService.delivered.get(orderId));

        // The store hands the same result again: the order was delivered already.
        TalsaRen.lemonSDKonActivityResults(requestCode, Activity.RESULT_OK, paid.getResultData(), activity);
        // Replayed under the stored requestCode, the already delivered order gives the game 110
        // instead of a second delivery.
        Await.until("the repeat", () -> GameCalls.named("onfjPayResult").size() == 3);
        assertEquals("onfjPayResult(110)", GameCalls.named("onfjPayResult").get(2).toString());
        // A result whose purchase data names another order than One store's record.
        Intent forged = new Intent(paid.getResultData())
                .putExtra(OneStoreIapService.EXTRA_PURCHASE_DATA, data.replace(orderId, "ONESTORE-FORGED"));
        // The copy keeps every extra of the paid result but swaps the order id in the purchase
        // data; it ends in result 1, is not delivered, and no second createOrder appears.
        TalsaRen.lemonSDKonActivityResults(requestCode, Activity.RESULT_OK, forged, activity);
        Await.until("the forged one", () -> GameCalls.named("onfjPayResult").size() == 4);
        assertEquals("onfjPayResult(1)", GameCalls.named("onfjPayResult").get(3).toString());
        assertFalse(PurchaseService.delivered.containsKey("ONESTORE-FORGED"));
        assertEquals(1, GameCalls.named("createOrder").size());
    }
}
