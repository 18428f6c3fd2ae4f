// Part of the stand-in server (StandInServer): registration, binding, deletion and the Facebook and Google sign-in pages.
// Stands in for the publisher's account server (/user/register, /user/bind, /user/delete: users kept by mob_id and
// login token), Facebook's login dialog and Graph answers (/fb/dialog, /fb/access_token, /fb/me: people kept by
// email, one-use codes, access tokens) and Google's OAuth token endpoint (/google/token: one-use auth codes).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;


class AccountService {
    /** The game's signing key: the app signs with TalsaRen.KEY, which this game leaves empty. */
    static final String KEY = "";

    /** mob_id (device or third-party id) -> user_id. */
    private static final Map<String, String> userByMobId = new HashMap<>();
    /** Login token (the answer's sign) -> user_id. */
    private static final Map<String, String> userByToken = new HashMap<>();
    /** user_id -> user name. */
    private static final Map<String, String> names = new HashMap<>();
    private static int lastUserId = 10000;

    /** Facebook: email -> {id, name}, code -> {client_id, redirect_uri, id}, access token -> id. */
    private static final Map<String, String[]> fbUsers = new HashMap<>();
    private static final Map<String, String[]> fbCodes = new HashMap<>();
    private static final Map<String, String> fbTokens = new HashMap<>();
    private static long lastFbId = 100000000000000L;
    /** Google: server auth codes already exchanged. */
    private static final Set<String> googleCodesUsed = new HashSet<>();

    static void register(HttpServer server) {
        server.createContext("/user/register", AccountService::registerUser);
        server.createContext("/user/bind", AccountService::bind);
        server.createContext("/user/delete", AccountService::delete);
        server.createContext("/fb/dialog", AccountService::fbDialog);
        server.createContext("/fb/access_token", AccountService::fbAccessToken);
        server.createContext("/fb/me", AccountService::fbMe);
        server.createContext("/google/token", AccountService::googleToken);
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** The SDK's answer (a ticket when the request came as one): code, message and data. */
    private static void answer(HttpExchange ex, Map<String, String> request, int code, String message, JsonObject data)
            throws IOException {
        StandInServer.sendJson(ex, SdkService.answer(request, code, message, data == null ? "[]" : data.toString()));
    }

    private static JsonObject data(String... pairs) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            data.addProperty(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /** Guest (no expand_mark), facebook and google registration: the same mob_id gets the same user again. */
    private static void registerUser(HttpExchange ex) throws IOException {
        Map<String, String> request = StandInServer.params(ex);
        Map<String, String> p = SdkService.unwrapTicket(request);
        String mobId = get(p, "mob_id");
        if (mobId.isEmpty() || !SdkService.md5(mobId + get(p, "game_code") + KEY).equals(p.get("sign"))) {
            answer(ex, request, 1001, "sign error", null);
            return;
        }
        String mark = p.containsKey("expand_mark") ? get(p, "expand_mark") : "guest";
        String userId;
        String token;
        synchronized (AccountService.class) {
            userId = userByMobId.get(mobId);
            if (userId == null) {
                userId = String.valueOf(++lastUserId);
                userByMobId.put(mobId, userId);
                names.put(userId, mark + "_" + userId);
            }
            token = SdkService.md5(userId + ":" + mobId + ":" + System.nanoTime());
            userByToken.put(token, userId);
        }
        // need_bind 0 would be a guest turned into a named account, which this game does not offer.
        answer(ex, request, 0, "ok", data("user_id", userId, "sign", token, "need_bind", mark.equals("guest") ? "1" : "0",
                "user_name", names.get(userId)));
    }

    /** Binds third_mob_id onto the user the token belongs to; 2031 when another user has it. */
    private static void bind(HttpExchange ex) throws IOException {
        Map<String, String> request = StandInServer.params(ex);
        Map<String, String> p = SdkService.unwrapTicket(request);
        String thirdId = get(p, "third_mob_id");
        String userId;
        String owner;
        synchronized (AccountService.class) {
            userId = userByToken.get(get(p, "token"));
            owner = userByMobId.get(thirdId);
            if (userId != null && !thirdId.isEmpty() && owner == null) {
                userByMobId.put(thirdId, userId);
            }
        }
        if (userId == null) {
            answer(ex, request, 1002, "not logged in", null);
        } else if (thirdId.isEmpty()) {
            answer(ex, request, 1004, "no account to bind", null);
        } else if (owner != null && !owner.equals(userId)) {
            answer(ex, request, 2031, "this " + get(p, "expand_mark") + " account is bound to another user", null);
        } else {
            answer(ex, request, 0, "ok", data("user_id", userId, "user_name", names.get(userId)));
        }
    }

    /** Deletes the user: its ids and tokens are forgotten. Answered plainly: the app sends it without a ticket. */
    private static void delete(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex);
        String userId = get(p, "userId");
        if (!SdkService.md5(get(p, "mob_id") + get(p, "gameCode") + KEY).equals(p.get("sign"))) {
            answer(ex, p, 1001, "sign error", null);
            return;
        }
        boolean found;
        synchronized (AccountService.class) {
            found = names.remove(userId) != null;
            userByMobId.values().removeIf(userId::equals);
            userByToken.values().removeIf(userId::equals);
        }
        answer(ex, p, found ? 0 : 1003, found ? "deleted" : "no such user", null);
    }

    private static void fbError(HttpExchange ex, String message) throws IOException {
        StandInServer.send(ex, 400, "application/json; charset=utf-8",
                ("{\"error\":{\"message\":\"" + message + "\",\"type\":\"OAuthException\",\"code\":100}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Facebook's login dialog: without an email, the login form; with one (the form sent), a code
     * for that person and a redirect to redirect_uri with it.
     */
    private static void fbDialog(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex);
        String clientId = get(p, "client_id");
        String redirect = get(p, "redirect_uri");
        if (clientId.isEmpty() || redirect.isEmpty()) {
            fbError(ex, "client_id and redirect_uri are required");
            return;
        }
        String email = get(p, "email");
        if (email.isEmpty()) {
            String form = "<html><body><form method=\"get\" action=\"/fb/dialog\">"
                    + "<input type=\"hidden\" name=\"client_id\" value=\"" + clientId + "\">"
                    + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect + "\">"
                    + "<input name=\"email\"><input name=\"name\"><input type=\"submit\" value=\"Log in\">"
                    + "</form></body></html>";
            StandInServer.send(ex, 200, "text/html; charset=utf-8", form.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code;
        synchronized (AccountService.class) {
            String[] user = fbUsers.get(email);
            if (user == null) {
                String name = get(p, "name").isEmpty() ? email.split("@")[0] : get(p, "name");
                user = new String[] {String.valueOf(++lastFbId), name};
                fbUsers.put(email, user);
            }
            code = SdkService.md5("code:" + user[0] + ":" + System.nanoTime());
            fbCodes.put(code, new String[] {clientId, redirect, user[0]});
        }
        ex.getResponseHeaders().set("Location",
                redirect + (redirect.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, "UTF-8"));
        StandInServer.send(ex, 302, "text/html; charset=utf-8", new byte[0]);
    }

    /** Exchanges a dialog code (once) for an access token, for the app and address it was given to. */
    private static void fbAccessToken(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex);
        String[] issued;
        String token = null;
        synchronized (AccountService.class) {
            issued = fbCodes.get(get(p, "code"));
            if (issued != null && issued[0].equals(p.get("client_id")) && issued[1].equals(p.get("redirect_uri"))
                    && SdkService.facebookSecret(issued[0].replaceFirst("^fb", "")).equals(p.get("client_secret"))) {
                fbCodes.remove(get(p, "code"));
                token = "EAA" + SdkService.md5("token:" + issued[2] + ":" + System.nanoTime());
                fbTokens.put(token, issued[2]);
            }
        }
        if (token == null) {
            fbError(ex, "Invalid verification code format.");
            return;
        }
        StandInServer.sendJson(ex, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":5183944}");
    }

    /** The person the access token belongs to: id and name. */
    private static void fbMe(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex);
        String id;
        String name = null;
        synchronized (AccountService.class) {
            id = fbTokens.get(get(p, "access_token"));
            for (String[] user : fbUsers.values()) {
                if (user[0].equals(id)) {
                    name = user[1];
                }
            }
        }
        if (id == null) {
            fbError(ex, "Invalid OAuth access token.");
            return;
        }
        StandInServer.sendJson(ex, data("id", id, "name", name).toString());
    }

    /** Google's token answer: a server auth code is exchanged once for an access token. */
    private static void googleToken(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex);
        String code = get(p, "code");
        boolean fresh;
        synchronized (AccountService.class) {
            fresh = !code.isEmpty() && "authorization_code".equals(p.get("grant_type"))
                    && googleCodesUsed.add(code);
        }
        if (!fresh) {
            StandInServer.send(ex, 400, "application/json; charset=utf-8",
                    "{\"error\":\"invalid_grant\",\"error_description\":\"Bad Request\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.sendJson(ex, "{\"access_token\":\"ya29." + SdkService.md5("google:" + code) + "\",\"expires_in\":3599,"
                + "\"token_type\":\"Bearer\",\"id_token\":\"" + SdkService.md5("id:" + code) + "\"}");
    }
}
