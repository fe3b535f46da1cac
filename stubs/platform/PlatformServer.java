/*
 * Serves the platform's HTTP paths from one handler on 127.0.0.1. The handler parses each
 * form-encoded body and dispatches by path, and every reply is sent with status 200 and the
 * outcome in a "code" field. Calls must come in order. A login registers an account on first use
 * and issues a passport, which is the first 16 hex digits of an MD5 of the account, together with
 * a ck. /sessionID then needs that pair to issue a session, and the gift paths need the session.
 * All state is static and lasts until the JVM ends, since stop does not clear it, and each
 * passport can claim each gift type only once.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform server that the SDK talks to over HTTP: a plain server on this machine
 * (the JDK's com.sun.net.httpserver) that keeps accounts, sessions and claimed gifts in memory.
 * Its exchange is a billing stand-in: it answers unpaid while {@link #paid} is false.
 */
public class PlatformServer {
    public static volatile boolean paid = false;
    private static HttpServer server;
    private static String base;
    private static final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    /** passport to ck of its last login */
    private static final Map<String, String> logins = new ConcurrentHashMap<String, String>();
    /** session ID to passport */
    private static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private static final Set<String> claimed = ConcurrentHashMap.newKeySet();

    /** Starts the server on 127.0.0.1 at the port; does nothing while it runs. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port + "/";
        server.createContext("/", PlatformServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String type = "application/json; charset=utf-8";
        String body;
        try {
            switch (path) {
                case "/login": body = login(p); break;
                case "/exchange": body = paid ? reply("1000", "支付成功") : reply("1002", "未支付"); break;
                case "/floatButton": body = floatButtons(); break;
                case "/sessionID": body = session(p); break;
                case "/giftList": body = giftList(p); break;
                case "/getGift": body = getGift(p); break;
                case "/evaluation": body = reply("1000", "ok"); break;
                default:
                    type = "text/html; charset=utf-8";
                    body = "<html><body><h1>" + path + "</h1></body></html>";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An account's first login registers it; a later one must bring the same password. */
    private static String login(Map<String, String> p) throws JSONException {
        String account = p.get("account");
        String known = passwords.putIfAbsent(account, p.get("password"));
        if (known != null && !known.equals(p.get("password"))) {
            return reply("1001", "帳號或密碼錯誤");
        }
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String passport = md5("passport:" + account).substring(0, 16);
        String ck = md5(passport + t);
        logins.put(passport, ck);
        return new JSONObject().put("code", "1000").put("sitecode", p.get("gameCode"))
                .put("t", t).put("passport", passport).put("ck", ck).toString();
    }

    private static String floatButtons() throws JSONException {
        JSONArray data = new JSONArray();
        String[][] tabs = {{"首頁", "zx"}, {"禮包", "lb"}, {"攻略", "gl"}, {"客服", "kf"}};
        for (String[] tab : tabs) {
            data.put(new JSONObject().put("name", tab[0]).put("func", tab[1]).put("url", base + "page/" + tab[1]));
        }
        return new JSONObject().put("code", "1000").put("data", data).toString();
    }

    private static String session(Map<String, String> p) throws JSONException {
        String passport = p.get("passport");
        String ck = passport == null ? null : logins.get(passport);
        if (ck == null || !ck.equals(p.get("ck"))) {
            return reply("1003", "請先登入");
        }
        String sessionID = md5(passport + ck + System.nanoTime());
        sessions.put(sessionID, passport);
        return new JSONObject().put("code", "1000").put("msg", "ok").put("sessionID", sessionID).toString();
    }

    /** Banners, then a gift of each kind: plain, share, invite and evaluate. */
    private static String giftList(Map<String, String> p) throws JSONException {
        if (!sessions.containsKey(String.valueOf(p.get("sessionID_LP")))) {
            return reply("1003", "請先登入");
        }
        JSONArray banners = new JSONArray().put(new JSONObject().put("title", "活動公告")
                .put("gotoUrl", base + "page/banner"));
        JSONArray gifts = new JSONArray()
                .put(new JSONObject().put("giftType", "1").put("name", "新手禮包").put("content", "金幣 x1000"))
                .put(new JSONObject().put("giftType", "2").put("name", "分享禮包").put("content", "鑽石 x10")
                        .put("shareUrl", base + "page/share").put("shareImgUrl", base + "page/share.png")
                        .put("shareTitle", "一起來玩").put("shareContent", "分享給好友"))
                .put(new JSONObject().put("giftType", "3").put("name", "邀請禮包").put("content", "鑽石 x20")
                        .put("inviteType", "2").put("inviteTitle", "邀請好友"))
                .put(new JSONObject().put("giftType", "4").put("name", "評價禮包").put("content", "鑽石 x30")
                        .put("evaDesc", base + "page/evaluate"));
        return new JSONObject().put("code", "1000").put("banner", banners).put("gift", gifts).toString();
    }

    /** A card number computed from passport and gift type; a second claim of a gift is refused. */
    private static String getGift(Map<String, String> p) throws JSONException {
        String passport = sessions.get(String.valueOf(p.get("sessionID_LP")));
        if (passport == null) {
            return reply("1003", "請先登入");
        }
        if (!claimed.add(passport + "/" + p.get("giftType"))) {
            return reply("1001", "您已領取過此禮包");
        }
        return reply("1000", md5(passport + p.get("giftType")).substring(0, 12).toUpperCase());
    }

    private static String reply(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
