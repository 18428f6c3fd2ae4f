// Part of the stand-in server (StandInServer): the SDK's start-up services: ads-track configuration, user-agreement documents, notice, ticket wrapping.
// Stands in for the publisher's SDK server: /sdk/event_log records each reported action and answers with the game's
// configuration (Facebook app, Naver Cafe, customer service, the ticket flag), /sdk/user_agree the three agreement
// documents, /sdk/notice the posted notice. A request that comes as a ticket is unwrapped (its RSA password decrypted
// with the project's private key) and answered as a signed ticket; other services answer through answer() too.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class SdkService {
    /** The certificate string both sides know: the same value as TalsaRenTicket.cert. */
    public static final String CERT = "talsaren-ticket-cert-2f8d61c4";
    /** The private half of the project's RSA key pair (PKCS#8, Base64); the public half is in TalsaRenRsa. */
    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBALTK2pFBuBBwo6brRYUSjRE7cKYED0Kbd6z1r9TAuWdXGB1h"
            + "wFXwNWM9ktG2YIN9pLl+E+/PizQrcQ63WVL4MkXw0FI6gQ7KpxXPu7+rmX5RcSyK28xnqlBn8CHpiSXyDqaZR2ZI552k6q2q"
            + "H83ybiG9BDjpntgkEKMMfs7hjfllAgMBAAECgYAuD5SZ921mutvm9gATREOuhT9Q/K3KoYNfDIVMpgFWg8kAC1yOSJHBg/l4"
            + "9ocmWQdzvtxjd7QWiY7XWf0m91cPLsqvEiaQChnGu3HsmqjNe5CssxqwF3oeBtbkU2XTyNXckkcHljNR5B0C0VbdXwBs0nzq"
            + "HDl+u/fW8rZyFQ60TQJBAOX2XEYQsIMufeq8JnLyWHzcGD1kJ30H4J8vX6s+7djYdeu0Hpa+UpXUGjasL/AVVY2tnxiWOP8d"
            + "jxH0pfn4aucCQQDJQ0OB0mIp0lWr+8+Mnt3Dj7GVJ4AWGQm8A2O3bSxrrFFVUIa1E2mzful1a0QDBkxc0Tus4vtj9KSowJOX"
            + "zJvTAkBWtxy6iwaUoQ54WrTA+aPmiXRWihLd8f+A53NS9urnr1BgLk6ul1w7BX1RCoMVLGZTg5oPwm4BvZq6sZ948HUXAkAk"
            + "FYE292dOJD3j9ePCTIFqHIs0OL7IN3j9UoZATryWGXEDoMpmELL00Z49xRuOh0SNp53RY2i7BRO4hb5wiuitAkBFQpwQ0Vcr"
            + "/IqyQa7toiiQfHEnGMhmZAq8994nQx4qNlhOshK4pR73QsHziTIeaS+bEXSKy0Hd3UQcxiSdkcAt";

    /** The ticket flag the ads-track answer hands out (LemonRsaORNot): off unless a test or the start sets it. */
    public static volatile boolean ticketMode;
    /** The notice the publisher has posted. */
    public static volatile String noticeTitle = "서버 점검 안내";
    public static volatile String noticeContent = "<p>매주 목요일 오전 6시부터 8시까지 정기 점검이 있습니다.</p>";
    /** Each action reported to /sdk/event_log, with its parameters as the server read them (a ticket unwrapped). */
    public static final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

    static void register(HttpServer server) {
        server.createContext("/sdk/event_log", SdkService::eventLog);
        server.createContext("/sdk/user_agree", SdkService::userAgree);
        server.createContext("/sdk/notice", SdkService::notice);
        // Any other SDK path is not there (the object store takes every path outside the services).
        server.createContext("/sdk/", ex -> StandInServer.send(ex, 404, "text/plain", new byte[0]));
        // The game's web pages (help home, customer service): a page naming the page and what was asked.
        server.createContext("/web/", ex -> {
            String page = ex.getRequestURI().getPath().substring("/web/".length());
            String html = "<html><body><h1>" + page + "</h1><p>" + StandInServer.params(ex) + "</p></body></html>";
            StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void eventLog(HttpExchange ex) throws IOException {
        Map<String, String> params = StandInServer.params(ex);
        Map<String, String> event = unwrapTicket(params);
        events.add(event);
        String gameId = event.get("game_id");
        if (gameId == null || gameId.isEmpty()) {
            StandInServer.sendJson(ex, answer(params, 101, "game_id is missing", "[]"));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("AppId_fb", facebookAppId(gameId));
        data.addProperty("APPSecret_fb", facebookSecret(gameId));
        data.addProperty("callbackurl_fb", StandInServer.BASE + "/fb/callback");
        data.addProperty("AdId_fb", "ad" + gameId);
        data.addProperty("cafe_clientId", "cafe" + gameId);
        data.addProperty("cafe_clientSecret", md5(CERT + "cafe" + gameId).substring(0, 10));
        data.addProperty("cafe_cafeId", String.valueOf(gameId.hashCode() & 0xfffffff));
        data.addProperty("customer_url", StandInServer.BASE + "/web/customer?game_id=" + gameId);
        data.addProperty("LemonRsaORNot", ticketMode ? 1 : 0);
        StandInServer.sendJson(ex, answer(params, 0, "ok", data.toString()));
    }

    /** The Facebook app the game's ads-track answer names. */
    public static String facebookAppId(String gameId) {
        return "fb" + gameId;
    }

    public static String facebookSecret(String gameId) {
        return md5(CERT + "facebook" + gameId);
    }

    private static void userAgree(HttpExchange ex) throws IOException {
        Map<String, String> params = StandInServer.params(ex);
        boolean ko = "ko-kr".equals(params.get("lang"));
        String game = String.valueOf(params.get("gameId"));
        JsonObject answer = new JsonObject();
        answer.add("a1", document(ko ? "서비스 이용약관" : "Terms of Service", game));
        answer.add("a2", document(ko ? "개인정보 수집 및 이용 동의" : "Consent to Collection and Use of Personal Data", game));
        answer.add("a3", document(ko ? "개인정보 제3자 제공 동의" : "Consent to Provision of Personal Data to Third Parties", game));
        StandInServer.sendJson(ex, answer.toString());
    }

    private static JsonObject document(String title, String game) {
        JsonObject doc = new JsonObject();
        doc.addProperty("title", title);
        doc.addProperty("content", "<h3>" + title + "</h3><p>" + title + " (game " + game + ")</p>");
        return doc;
    }

    private static void notice(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("title", noticeTitle);
        answer.addProperty("content", noticeContent);
        StandInServer.sendJson(ex, answer.toString());
    }

    /**
     * The parameters a request carries: those of its ticket when it has one (the ticket's uid added and the
     * RSA-encrypted password decrypted), else the request's own.
     */
    public static Map<String, String> unwrapTicket(Map<String, String> params) {
        String ticket = params.get("ticket");
        if (ticket == null) {
            return params;
        }
        JsonObject json = JsonParser.parseString(ticket).getAsJsonObject();
        Map<String, String> inner = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("params").entrySet()) {
            inner.put(e.getKey(), e.getValue().getAsString());
        }
        if (json.has("uid")) {
            inner.put("uid", json.get("uid").getAsString());
        }
        if (inner.containsKey("password")) {
            inner.put("password", decrypt(inner.get("password")));
        }
        return inner;
    }

    /** The answer to a request: a ticket when the request came as one, else {"code","message","data"}. */
    public static String answer(Map<String, String> params, int code, String msg, String dataJson) {
        return params.containsKey("ticket") ? wrapTicket(code, msg, dataJson) : plain(code, msg, dataJson);
    }

    /**
     * {"ticket":{"code","msg","ticket_sdata","ticket_sign"}}: with the ticket mode on, ticket_sdata is {"data":...}
     * signed md5(cert + sdata + code + msg); with it off the ticket is refused: code 130, unsigned, the plain answer
     * as ticket_sdata.
     */
    public static String wrapTicket(int code, String msg, String dataJson) {
        String sdata;
        String sign;
        if (ticketMode) {
            sdata = "{\"data\":" + dataJson + "}";
            sign = md5(CERT + sdata + code + msg);
        } else {
            sdata = plain(code, msg, dataJson);
            code = 130;
            msg = "ticket mode is off";
            sign = "";
        }
        return "{\"ticket\":{\"code\":" + code + ",\"msg\":" + new JsonPrimitive(msg) + ",\"ticket_sdata\":" + sdata
                + ",\"ticket_sign\":\"" + sign + "\"}}";
    }

    private static String plain(int code, String msg, String dataJson) {
        return "{\"code\":" + code + ",\"message\":" + new JsonPrimitive(msg) + ",\"data\":" + dataJson + "}";
    }

    private static String decrypt(String base64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("password can't be decrypted", e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
