/*
 * STAND-IN for the game's server: api.example (user init, login, role upload, game wall, forced
 * update, messages, ads), pay.example and pay-gateway.example (orders) and
 * online.game-sdk.example (the web socket). It is not the real service: it runs on a free loopback
 * port, keeps accounts, orders and what it received in memory, and answers each request from what
 * the request carries. With BaseRequest.SERVER_SETTING set to url(), every request of the app
 * comes here.
 */
package com.obmetro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoWSD;

public class GameServer extends NanoWSD {

    /** The params every request of the app carries; the log leaves them out. */
    private static final Set<String> DEVICE_KEYS = Set.of("gameid", "deviceid", "platform", "os", "osversion",
            "appversion", "sdkversion", "brand", "lang", "imei", "operators", "packagename", "mac",
            "packagesize", "oaid", "android_id", "time", "sign", "token");

    static class Account {
        final String name;
        final String password;
        final String uid;
        boolean realName;
        int age;

        Account(String name, String password) {
            this.name = name;
            this.password = password;
            this.uid = md5(name).substring(0, 10);
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private final Set<String> boundAccounts = ConcurrentHashMap.newKeySet();
    private final Set<String> paidGameOrders = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    private final List<String> adLines = new CopyOnWriteArrayList<>();
    private final List<String> socketUids = new CopyOnWriteArrayList<>();
    private final AtomicInteger allowPlayRequests = new AtomicInteger();
    private volatile int heartbeatInterval = 60;
    private volatile int latestVersion;
    private volatile boolean verbose;

    public GameServer() throws IOException {
        super(InetAddress.getLoopbackAddress().getHostAddress(), 0);
        start(0, true);
    }

    public String url() {
        return "http://" + getHostname() + ":" + getListeningPort();
    }

    /** Prints one line for each request it answers. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Seconds between heartbeats that the wall info asks for. */
    public void setHeartbeatInterval(int seconds) {
        heartbeatInterval = seconds;
    }

    /** App versions below this one must update. */
    public void setLatestVersion(int version) {
        latestVersion = version;
    }

    /** The account, whether or not it has logged in yet, counts as bound to a phone. */
    public void bindPhone(String account) {
        boundAccounts.add(account);
    }

    /** The pay gateway reports the game's order gamecno paid: a test's own call, never the app's. */
    public void markPaid(String gameOrder) {
        paidGameOrders.add(gameOrder);
    }

    public void addMessage(String uid, String id, String title, String content) throws JSONException {
        messages.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(new JSONObject()
                .put("id", id).put("type", "notice").put("title", title).put("content", content).put("isRead", false));
    }

    public List<Map<String, String>> roles() {
        return roles;
    }

    public List<Map<String, String>> orders() {
        return orders;
    }

    public List<String> adLines() {
        return adLines;
    }

    /** The uids of the web sockets open now. */
    public List<String> socketUids() {
        return socketUids;
    }

    /** How many allow-play requests (heartbeats) have come. */
    public int allowPlayRequests() {
        return allowPlayRequests.get();
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        try {
            session.parseBody(new HashMap<>());
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
        Map<String, String> p = session.getParms();
        String uri = session.getUri();
        if (uri.startsWith("/video/")) {
            byte[] video = video(uri);
            return newFixedLengthResponse(Response.Status.OK, "video/mp4", new ByteArrayInputStream(video), video.length);
        }
        String route = uri + (p.containsKey("ac") ? "?" + p.get("ac") : "");
        if (verbose) {
            Map<String, String> own = new TreeMap<>(p);
            own.keySet().removeAll(DEVICE_KEYS);
            System.out.println("[stand-in] " + route + " " + own);
        }
        try {
            JSONObject answer = answer(route, p);
            if (answer == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no route " + route);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
        } catch (JSONException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }

    private JSONObject answer(String route, Map<String, String> p) throws JSONException {
        Account account = p.get("token") == null ? null : sessions.get(p.get("token"));
        switch (route) {
            case "/v2/user/init":
            case "/ad/?supply":
                if (isEmpty(p.get("gameid"))) return fail(101, "未知的游戏");
                return ok(route.startsWith("/ad/") ? new JSONObject() : new JSONObject()
                        .put("signKey", signKey(p.get("gameid"))).put("webSocket", 1).put("showAgeTips", 1)
                        .put("ageTipsImage", url() + "/img/age-tips.png"));
            case "/update/?isForceUpdate":
                boolean old = Integer.parseInt(p.get("appversion")) < latestVersion;
                return ok(new JSONObject().put("forceUpdate", old ? 1 : 0)
                        .put("downloadUrl", url() + "/download/game-" + latestVersion + ".apk")
                        .put("updateInfo", "版本 " + latestVersion + " 已发布，请更新后继续游戏"));
            case "/sdk/?login":
                return login(p);
            case "/v2/gameWall/getInfo":
                if (account == null) return ok(wallInfo().put("isTourist", 1).put("needAuth", 0));
                return ok(wallInfo().put("isBind", boundAccounts.contains(account.name) ? 1 : 0).put("isRealName", account.realName ? 1 : 0)
                        .put("needAuth", 1).put("age", account.age));
            case "/v2/gameWall/auth":
                return auth(account, p.get("fullname"), p.get("idcardnum"));
            case "/v2/gameWall/isAllowPlay":
                allowPlayRequests.incrementAndGet();
                boolean minor = account != null && account.realName && account.age < 18;
                return ok(new JSONObject().put("isAllow", minor ? 0 : 1)
                        .put("message", minor ? "根据防沉迷规定，未成年人当前时段不能进入游戏。" : ""));
            case "/role/":
                roles.add(new HashMap<>(p));
                return ok(new JSONObject());
            case "/message/?hasNew":
            case "/message/?getList":
            case "/message/?detail":
                return message(route, p);
            case "/pay/":
                orders.add(new HashMap<>(p));
                if (!paidGameOrders.contains(p.get("gamecno"))) return fail(108, "订单未支付");
                return ok(new JSONObject().put("state", "paid").put("cno", p.get("cno")));
            case "/ad/?dot":
                adLines.add(p.get("data"));
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    /** The first login of an account opens it with its password; later ones must give the same. */
    private JSONObject login(Map<String, String> p) throws JSONException {
        String name = p.get("username");
        String password = p.get("password");
        if (isEmpty(name) || isEmpty(password)) return fail(102, "账号和密码不能为空");
        Account account = accounts.computeIfAbsent(name, n -> new Account(n, password));
        if (!account.password.equals(password)) return fail(103, "密码错误");
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(new JSONObject().put("uid", account.uid).put("token", token).put("time", time)
                .put("vsign", md5(account.uid + time + signKey(p.get("gameid")))));
    }

    /** Accepts a name and an 18-character ID number; the birth date in it gives the age. */
    private JSONObject auth(Account account, String name, String idCardNo) throws JSONException {
        if (account == null) return fail(104, "请先登录");
        if (isEmpty(name)) return fail(105, "请填写真实姓名");
        if (idCardNo == null || !idCardNo.matches("\\d{17}[\\dXx]")) return fail(106, "身份证号格式不正确");
        LocalDate birth;
        try {
            birth = LocalDate.parse(idCardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fail(106, "身份证号格式不正确");
        }
        account.realName = true;
        account.age = Period.between(birth, LocalDate.now()).getYears();
        return ok(new JSONObject());
    }

    private JSONObject message(String route, Map<String, String> p) throws JSONException {
        List<JSONObject> own = messages.getOrDefault(p.get("uid"), new ArrayList<>());
        if (route.endsWith("hasNew")) {
            boolean unread = own.stream().anyMatch(m -> !m.optBoolean("isRead"));
            return ok(new JSONObject().put("hasNew", unread));
        }
        if (route.endsWith("getList")) {
            return ok(new JSONObject().put("list", new JSONArray(own)));
        }
        for (JSONObject m : own) {
            if (m.getString("id").equals(p.get("messageId"))) {
                return ok(new JSONObject(m.put("isRead", true).toString()));
            }
        }
        return fail(107, "消息不存在");
    }

    private JSONObject wallInfo() throws JSONException {
        return new JSONObject().put("heartbeatInterval", heartbeatInterval);
    }

    /** A video's bytes, made from its name. */
    private static byte[] video(String uri) {
        byte[] name = uri.getBytes(StandardCharsets.UTF_8);
        byte[] video = new byte[64 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = name[i % name.length];
        }
        return video;
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        final String uid = handshake.getParms().get("uid");
        return new WebSocket(handshake) {
            @Override
            protected void onOpen() {
                socketUids.add(uid);
                if (verbose) System.out.println("[stand-in] web socket open for uid " + uid);
            }

            @Override
            protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
                socketUids.remove(uid);
                if (verbose) System.out.println("[stand-in] web socket closed for uid " + uid);
            }

            @Override
            protected void onMessage(WebSocketFrame message) {
            }

            @Override
            protected void onPong(WebSocketFrame pong) {
            }

            @Override
            protected void onException(IOException exception) {
                socketUids.remove(uid);
            }
        };
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String signKey(String gameId) {
        return md5("sign-" + gameId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
