// Stand-in for One store's IAP service (the ONE store app's payment screen and its purchase records), which is
// not served. The payment screen is an activity the app starts with the intent getPurchaseIntent hands out;
// whoever plays it (a test or the start) answers with purchaseScreen(intent) as its activity result: response
// code, purchase data JSON and its signature, as on a device. The user does not pay unless test code sets paid.
// One store's server side (the purchase an id names, the app's licence key) is here too, for the stand-in server.
package com.onestore.iap;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class OneStoreIapService {

    public static final String ACTION_PURCHASE = "com.onestore.iap.PURCHASE";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_PRODUCT_NAME = "productName";
    public static final String EXTRA_PAYLOAD = "developerPayload";
    public static final String EXTRA_RESPONSE_CODE = "responseCode";
    public static final String EXTRA_PURCHASE_DATA = "purchaseData";
    public static final String EXTRA_SIGNATURE = "purchaseSignature";

    /** Test code only: whether the user pays on the payment screen. Unpaid by default. */
    public static boolean paid;
    /** Every call, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The purchases made, by purchase id: the purchase data as signed. */
    private static final Map<String, String> purchases = new HashMap<String, String>();
    private static KeyPair keys;

    static void record(String call) {
        calls.add(call);
        System.out.println("One store: " + call);
    }

    public static Intent getPurchaseIntent(String appId, String productId, String productName, String developerPayload) {
        record("getPurchaseIntent(" + appId + "," + productId + "," + productName + "," + developerPayload + ")");
        Intent intent = new Intent(ACTION_PURCHASE).setPackage("com.skt.skaf.A000Z00040");
        return intent.putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_PRODUCT_NAME, productName).putExtra(EXTRA_PAYLOAD, developerPayload);
    }

    /** The payment screen's activity result: the user pays when paid is set, else leaves it. */
    public static synchronized Instrumentation.ActivityResult purchaseScreen(Intent intent) throws Exception {
        Intent result = new Intent();
        if (!paid) {
            record("purchaseScreen(" + intent.getStringExtra(EXTRA_PRODUCT_ID) + ") -> not paid");
            result.putExtra(EXTRA_RESPONSE_CODE, 1);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, result);
        }
        String purchaseId = UUID.randomUUID().toString();
        String data = new JSONObject().put("orderId", "ONESTORE" + System.currentTimeMillis() + purchases.size())
                .put("appId", intent.getStringExtra(EXTRA_APP_ID))
                .put("productId", intent.getStringExtra(EXTRA_PRODUCT_ID))
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseId", purchaseId)
                .put("developerPayload", intent.getStringExtra(EXTRA_PAYLOAD)).toString();
        purchases.put(purchaseId, data);
        record("purchaseScreen(" + intent.getStringExtra(EXTRA_PRODUCT_ID) + ") -> paid " + data);
        Signature signature = Signature.getInstance("SHA512withRSA");
        signature.initSign(keys().getPrivate());
        signature.update(data.getBytes("UTF-8"));
        result.putExtra(EXTRA_RESPONSE_CODE, 0).putExtra(EXTRA_PURCHASE_DATA, data)
                .putExtra(EXTRA_SIGNATURE, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }

    /** One store's server: the purchase data a purchase id names, or null. */
    public static synchronized String getPurchase(String purchaseId) {
        record("getPurchase(" + purchaseId + ")");
        return purchases.get(purchaseId);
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
