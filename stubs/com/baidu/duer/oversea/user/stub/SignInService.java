// Stand-in for the outside sign-in service, which is not rebuilt: Google sign-in (the account picker and the ID
// token it hands back) with the account server's session exchange (that token for an account session, the BDUSS the
// app keeps as its session cookie; a session for a client's OAuth token or a service's stoken; the account's info).
// Every sign-in is the same stand-in Google account and gets a new random session. serve(ApiServer) answers the
// account server's paths on the API stand-in: the app's HTTP cookie jar holds only cookies servers set, so a request
// without the BDUSS cookie counts as coming from the session signed in last.
package com.baidu.duer.oversea.user.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.stub.ApiServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignInService {
    public static final long UID = 7001;
    public static final String NAME = "Google user";
    public static final int TOKEN_SECONDS = 30 * 24 * 3600;

    private static final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private static volatile String last;

    /** Google sign-in and the exchange of its ID token: a new session of the stand-in account. */
    public static String signInWithGoogle() {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, UID);
        last = session;
        System.out.println("[sign-in] Google account \"" + NAME + "\" signed in, session " + session.substring(0, 8) + "...");
        return session;
    }

    /** A token the account server derives from a live session for a client or service; null for an unknown session. */
    private static String derive(String kind, String session, String of) {
        if (session == null || !sessions.containsKey(session)) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((kind + session + of).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(kind);
            for (int i = 0; i < 12; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The OAuth access token of a session for a client (valid TOKEN_SECONDS). */
    public static String oauth(String session, String clientId) {
        return derive("oauth.", session, clientId);
    }

    public static String stoken(String session, String service) {
        return derive("stoken.", session, service);
    }

    /** The account server's paths the app calls on the API host. */
    public static void serve(ApiServer api) {
        api.route("/saiya/user/getInfo", (s, call, ex) -> {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String session = cookie != null && cookie.contains("BDUSS=") ? cookie.replaceAll(".*BDUSS=([^;]*).*", "$1") : last;
            if (session == null || !sessions.containsKey(session)) {
                return ApiServer.json(JSON.parseObject("{\"status\":1,\"msg\":\"not signed in\"}"));
            }
            return ApiServer.json(ApiServer.ok(JSON.parseObject("{\"user_id\":" + sessions.get(session) + ",\"user_name\":\"" + NAME + "\",\"head_img\":\"\"}")));
        });
        // the app stores the OAuth token it got and asks for it again by device and client
        api.route("/saiya/device/storeAuthToken", (s, call, ex) -> {
            JSONObject b = JSON.parseObject(call.body);
            s.store.put("token:" + b.getString("cuid") + ":" + b.getString("client_id"), b);
            return ApiServer.json(ApiServer.ok(null));
        });
        api.route("/saiya/device/refreshToken", (s, call, ex) -> {
            JSONObject b = JSON.parseObject(call.body);
            JSONObject t = s.store.get("token:" + b.getString("cuid") + ":" + b.getString("client_id"));
            return ApiServer.json(t == null ? JSON.parseObject("{\"status\":1,\"msg\":\"no token\"}") : ApiServer.ok(t));
        });
        api.route("/saiya/Dcscontacts/upload", (s, call, ex) -> {
            JSONObject b = JSON.parseObject(call.body);
            s.store.put("contacts:" + b.getString("cuid"), b);
            System.out.println("[api-stub] contacts of " + b.getString("cuid") + " kept (" + b.getString("contacts").length() + " chars)");
            return ApiServer.json(ApiServer.ok(null));
        });
    }
}
