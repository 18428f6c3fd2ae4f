// Stand-in for the Play Store's in-app billing service (IInAppBillingService, API version 3), which is not
// served. The purchase screen is an activity the app starts with the intent getBuyIntent hands out; whoever
// plays it (a test or the start) answers with purchaseScreen(intent) as its activity result: response code,
// purchase data JSON and its signature, as on a device. The user does not pay unless test code sets paid.
// Google's server side (the purchase a token names, the app's licence key) is here too, for the stand-in server.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class InAppBillingService {

    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_PACKAGE = "packageName";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "developerPayload";

    /** Test code only: whether the user pays on the purchase screen. Unpaid by default. */
    public static boolean paid;
    /** Every call, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The purchases made, by token: the purchase data as signed. */
    private static final Map<String, String> purchases = new HashMap<String, String>();
    private static final Set<String> consumed = new HashSet<String>();
    private static KeyPair keys;

    static void record(String call) {
        calls.add(call);
        System.out.println("Play billing: " + call);
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        int response = apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
        record("isBillingSupported(" + apiVersion + "," + packageName + "," + type + ") -> " + response);
        return response;
    }

    public static Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        record("getBuyIntent(" + packageName + "," + sku + "," + type + "," + developerPayload + ")");
        Intent intent = new Intent(ACTION_BUY).setPackage("com.android.vending");
        intent.putExtra(EXTRA_PACKAGE, packageName).putExtra(EXTRA_SKU, sku).putExtra(EXTRA_PAYLOAD, developerPayload);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", intent);
        return bundle;
    }

    /** The purchase screen's activity result: the user pays when paid is set, else leaves it. */
    public static synchronized Instrumentation.ActivityResult purchaseScreen(Intent buyIntent) throws Exception {
        Intent result = new Intent();
        if (!paid) {
            record("purchaseScreen(" + buyIntent.getStringExtra(EXTRA_SKU) + ") -> not paid");
            result.putExtra("RESPONSE_CODE", 1);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, result);
        }
        String token = UUID.randomUUID().toString();
        String data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18))
                .put("packageName", buyIntent.getStringExtra(EXTRA_PACKAGE))
                .put("productId", buyIntent.getStringExtra(EXTRA_SKU))
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", buyIntent.getStringExtra(EXTRA_PAYLOAD))
                .put("purchaseToken", token).toString();
        purchases.put(token, data);
        record("purchaseScreen(" + buyIntent.getStringExtra(EXTRA_SKU) + ") -> paid " + data);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys().getPrivate());
        signature.update(data.getBytes("UTF-8"));
        result.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }

    /** 0 when the token names a purchase not consumed yet, else 8 (item not owned). */
    public static synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int response = purchases.containsKey(purchaseToken) && consumed.add(purchaseToken) ? 0 : 8;
        record("consumePurchase(" + packageName + "," + purchaseToken + ") -> " + response);
        return response;
    }

    /** Google's server: the purchase data a token names, or null. */
    public static synchronized String getPurchase(String purchaseToken) {
        record("getPurchase(" + purchaseToken + ")");
        return purchases.get(purchaseToken);
    }

    /** The app's licence key, which checks the purchases' signatures. */
    public static synchronized PublicKey publicKey() throws Exception {
        return keys().getPublic();
    }

    private static KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        return keys;
    }
}
