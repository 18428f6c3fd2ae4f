// Part of the stand-in server (StandInServer): product lists, purchase verification and delivery for Google Play and One store.
// Products are kept per store; a purchase is checked as the publisher's server would: by the store's record
// or the signature made with the store's key, and each order is delivered once (a repeat answers 110).
package standin;

import com.android.vending.billing.InAppBillingService;
import com.onestore.iap.OneStoreIapService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseService {
    /** What each store sells: product id, name, price in won. */
    static final String[][] GOOGLE = {{"gem_60", "보석 60개", "1200"}, {"gem_330", "보석 330개", "5900"}};
    static final String[][] TSTORE = {{"os_gem_60", "보석 60개", "1200"}, {"os_gem_330", "보석 330개", "5900"}};
    static final String TSTORE_APP_ID = "OA00710014";
    /** The orders delivered: order id -> "item|uid|serverId|roleId". */
    public static final Map<String, String> delivered = new ConcurrentHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/pay/google/products", ex -> products(ex, GOOGLE, ""));
        server.createContext("/pay/tstore/products", ex -> products(ex, TSTORE, TSTORE_APP_ID));
        server.createContext("/pay/google/verify", ex -> handle(ex, PurchaseService::googleVerify));
        server.createContext("/pay/google/deliver", ex -> handle(ex, PurchaseService::googleDeliver));
        server.createContext("/pay/tstore/deliver", ex -> handle(ex, PurchaseService::tstoreDeliver));
    }

    interface Answer {
        JSONObject of(Map<String, String> params) throws Exception;
    }

    static void handle(HttpExchange ex, Answer answer) throws IOException {
        try {
            StandInServer.sendJson(ex, answer.of(StandInServer.params(ex)).toString());
        } catch (Exception e) {
            StandInServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JSONObject answer(int code, String message, Object data) throws Exception {
        return new JSONObject().put("code", code).put("message", message).put("data", data == null ? "" : data);
    }

    static void products(HttpExchange ex, String[][] products, String appId) throws IOException {
        handle(ex, p -> {
            if (p.getOrDefault("server_id", "").isEmpty()) {
                return answer(1, "server_id missing", null);
            }
            JSONArray list = new JSONArray();
            for (String[] product : products) {
                list.put(new JSONObject().put("product_id", product[0]).put("name", product[1])
                        .put("price", product[2]).put("currency", "KRW"));
            }
            return answer(0, "ok", new JSONObject().put("appid", appId).put("server_id", p.get("server_id"))
                    .put("products", list));
        });
    }

    /** Google_Verify: the purchase Google holds for the token. */
    static JSONObject googleVerify(Map<String, String> p) throws Exception {
        String data = InAppBillingService.getPurchase(p.get("token"));
        if (data == null || !new JSONObject(data).optString("productId").equals(p.get("item"))
                || !new JSONObject(data).optString("packageName").equals(p.get("package_name"))) {
            return answer(1, "unknown purchase", null);
        }
        return answer(0, "ok", new JSONObject(data));
    }

    /** GOOGLEPLAYV3_CALLBACK_URL: the purchase data must carry Google's signature and the order posted. */
    static JSONObject googleDeliver(Map<String, String> p) throws Exception {
        String data = p.get("signdata");
        if (!signed(InAppBillingService.publicKey(), "SHA1withRSA", data, p.get("sign"))) {
            return answer(1, "bad signature", null);
        }
        JSONObject purchase = new JSONObject(data);
        return deliver(GOOGLE, p.get("item"), p.get("orderId"), purchase);
    }

    /** Tstore_CALLBACK_URL: the purchase One store holds for tId must match the receipt, item and order. */
    static JSONObject tstoreDeliver(Map<String, String> p) throws Exception {
        String data = OneStoreIapService.getPurchase(p.get("tId"));
        if (data == null || !signed(OneStoreIapService.publicKey(), "SHA512withRSA", data, p.get("signdata"))) {
            return answer(1, "receipt check failed", null);
        }
        return deliver(TSTORE, p.get("item"), p.get("orderId"), new JSONObject(data));
    }

    static JSONObject deliver(String[][] products, String item, String orderId, JSONObject purchase) throws Exception {
        String[] product = null;
        for (String[] each : products) {
            product = each[0].equals(item) ? each : product;
        }
        if (product == null || !item.equals(purchase.optString("productId"))
                || !purchase.optString("orderId").equals(orderId)) {
            return answer(1, "purchase does not match", null);
        }
        String[] who = purchase.optString("developerPayload").split("\\|", -1);
        JSONObject data = new JSONObject().put("order_id", orderId).put("item", item).put("uid", who[0])
                .put("server_id", who[1]).put("role_id", who[2]).put("pay_amount", product[2]).put("pay_currency", "KRW");
        if (delivered.putIfAbsent(orderId, item + "|" + purchase.optString("developerPayload")) != null) {
            return answer(110, "already delivered", data);
        }
        System.out.println("[server] delivered " + data);
        return answer(0, "ok", data);
    }

    static boolean signed(PublicKey key, String algorithm, String data, String signature) {
        try {
            Signature check = Signature.getInstance(algorithm);
            check.initVerify(key);
            check.update(data.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }
}
