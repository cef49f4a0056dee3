/*
 * Stand-in for the app's backend gateway (the real server can't be had): a small HTTP server on
 * 127.0.0.1 that routes POST "/" on its "method" header (on "appId" where methods share a name), reads the {"business": {...}} body,
 * keeps its state in memory, seeded from backend-data.json, and answers every request from the
 * request and that state in the gateway's envelope {"success", "code", "message", "data"}. The
 * pictures that the data names it serves itself, as GET /images/..., from plain placeholders.
 */
package com.talnovex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public class Backend {
    /** An answer with success false. */
    public static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Endpoint {
        JsonElement answer(JsonObject business);
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Every user by userId: the seeded anchors and whoever logs in. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final JsonObject data;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            // the data names its pictures at this server's own address, {base}
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl())).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject().deepCopy());
        }
        endpoints.put("getUserAccountDetail", this::accountDetail);
        endpoints.put("deviceLogin", this::deviceLogin);
        endpoints.put("informAppEvent", this::informAppEvent);
        endpoints.put("getUserInfo", this::userInfo);
        endpoints.put("userReadAngleMessage", this::readAngleMessage);
        endpoints.put("reportMatch", business -> {
            JsonObject user = user(business, "userId");
            matchReports.computeIfAbsent(user.get("userId").getAsString(), k -> new ArrayList<>()).add(business);
            return JsonNull.INSTANCE;
        });
        endpoints.put("query4VcmServer", this::products);
        endpoints.put("query4ServerMock", business -> data.get("config"));
        endpoints.put("getAngleList", this::anchorPage);
        endpoints.put("queryAnchorDetail", this::anchorDetail);
        endpoints.put("queryAlbumPics", business -> pictures(user(business, "userId"), "album", viewer(business)));
        endpoints.put("querySecretPics", business -> pictures(user(business, "userId"), "secrets", viewer(business)));
        endpoints.put("queryAnchorComments", this::comments);
        endpoints.put("lookAnchorPrivateData", this::unlockSecret);
        endpoints.put("editUserInfo", this::editUserInfo);
        endpoints.put("queryLinkPrice", business -> {
            JsonObject price = new JsonObject();
            JsonObject anchor = user(business, "userId");
            price.add("price", anchor.has("linkPrice") ? anchor.get("linkPrice") : data.get("linkPrice"));
            return price;
        });
        endpoints.put("anchorAppraisal", this::appraisal);
        endpoints.put("versionAuditSwitch", this::paySwitch);
        endpoints.put("queryAppPayChannel", business -> data.get("payWays"));
        endpoints.put("queryPayWay", business -> data.get("payWays"));
        endpoints.put("recharge", this::recharge);
        endpoints.put("v.video.pay.payRemoteService.payCheckGoogle", business -> storePurchase(business, "payProductId", "receipt"));
        endpoints.put("v.video.pay.payRemoteService.payCheckGoogleSubscribe", business -> storePurchase(business, "subscriptionId", "payToken"));
        endpoints.put("thirdPayNotify", this::thirdPayNotify);
        endpoints.put("checkThirdOrderStatus", this::orderStatus);
        endpoints.put("userCloseCharge", business -> {
            user(business, "userId");
            user(business, "robotUserId");
            closedCharges.add(text(business, "userId") + "/" + text(business, "robotUserId"));
            return JsonNull.INSTANCE;
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a backend on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        return start(0);
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** The address the app's base_url setting is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The method of every request answered, in order (the server's access log). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    private final List<String> requestLog = new ArrayList<>();

    private synchronized JsonObject route(String appId, String method, JsonObject body) {
        requestLog.add(method);
        JsonObject answer = new JsonObject();
        Endpoint endpoint = endpoints.containsKey(appId) ? endpoints.get(appId) : endpoints.get(method);
        try {
            if (endpoint == null) {
                throw new Failure(404, "no such method: " + method);
            }
            JsonObject business = body != null && body.has("business") && body.get("business").isJsonObject()
                    ? body.getAsJsonObject("business") : new JsonObject();
            answer.add("data", endpoint.answer(business));
            answer.addProperty("success", true);
            answer.addProperty("code", 0);
            answer.addProperty("message", "ok");
        } catch (Failure failure) {
            answer.addProperty("success", false);
            answer.addProperty("code", failure.code);
            answer.addProperty("message", failure.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("success", false);
            answer.addProperty("code", 500);
            answer.addProperty("message", String.valueOf(e));
        }
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        if ("POST".equals(exchange.getRequestMethod()) && "/".equals(exchange.getRequestURI().getPath())) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            String method = exchange.getRequestHeaders().getFirst("method");
            String appId = exchange.getRequestHeaders().getFirst("appId");
            reply = new Gson().toJson(route(appId, method, body.isJsonObject() ? body.getAsJsonObject() : null))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
        } else if (exchange.getRequestURI().getPath().matches("/images/.+\\.png")) {
            reply = picture(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, reply.length);
        } else if (page(exchange.getRequestURI().getPath()) != null) {
            reply = page(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
        } else {
            reply = ("no page at " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, reply.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** A picture that the data names: one of the placeholders in images/, the same for the same path. */
    private static byte[] picture(String path) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/images/picture-" + (1 + Math.floorMod(path.hashCode(), PICTURES)) + ".png")) {
            return in.readAllBytes();
        }
    }

    private static final int PICTURES = 4;

    /** The web page /h5/<name>.html of the data's pages, or null. */
    private String page(String path) {
        JsonObject pages = data.getAsJsonObject("pages");
        String name = path.startsWith("/h5/") && path.endsWith(".html") ? path.substring(4, path.length() - 5) : null;
        if (name == null || !pages.has(name)) {
            return null;
        }
        JsonObject page = pages.getAsJsonObject(name);
        return "<html><head><title>" + page.get("title").getAsString() + "</title></head><body><h1>"
                + page.get("title").getAsString() + "</h1><p>" + page.get("text").getAsString() + "</p></body></html>";
    }

    JsonObject user(JsonObject business, String key) {
        String userId = business.has(key) && !business.get(key).isJsonNull() ? business.get(key).getAsString() : null;
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new Failure(1001, "no such user: " + userId);
        }
        return user;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /**
     * A device login, signed with MD5(appId + appSecret) in upper case: the device's user, created
     * on its first login, with a new token. isRegister is 0 on the first login, 1 later.
     */
    private JsonElement deviceLogin(JsonObject business) {
        String appId = text(business, "productId");
        JsonObject app = appId == null ? null : data.getAsJsonObject("apps").getAsJsonObject(appId);
        if (app == null || !md5(appId + app.get("appSecret").getAsString()).toUpperCase().equals(text(business, "sign"))) {
            throw new Failure(1002, "bad sign");
        }
        String device = text(business, "device");
        if (device == null || device.isEmpty()) {
            throw new Failure(1003, "no device");
        }
        JsonObject user = null;
        for (JsonObject known : users.values()) {
            if (device.equals(text(known, "device"))) {
                user = known;
            }
        }
        int isRegister = 1;
        if (user == null) {
            isRegister = 0;
            long id = 30000 + users.size() + 1;
            user = data.getAsJsonObject("newUser").deepCopy();
            user.addProperty("id", id);
            user.addProperty("userId", String.valueOf(id));
            user.addProperty("appId", appId);
            user.addProperty("nickname", user.get("nickname").getAsString() + id);
            user.addProperty("device", device);
            users.put(String.valueOf(id), user);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject userInfo = userInfo(user).getAsJsonObject();
        userInfo.addProperty("isRegister", isRegister);
        userInfo.addProperty("source", "device");
        JsonObject answer = new JsonObject();
        answer.add("userInfo", userInfo);
        answer.add("token", user.get("token"));
        return answer;
    }

    /** What the app shows of a user: all but the device and token. */
    private JsonElement userInfo(JsonObject business) {
        JsonObject info = user(business, "userId").deepCopy();
        info.remove("device");
        info.remove("token");
        return info;
    }

    /** The app events each user reported, in order. */
    final Map<String, List<JsonObject>> events = new HashMap<>();

    /** Keeps the event; a like ("user_like_robot") is answered as a match only where the anchor likes back. */
    private JsonElement informAppEvent(JsonObject business) {
        JsonObject user = user(business, "userId");
        events.computeIfAbsent(user.get("userId").getAsString(), k -> new ArrayList<>()).add(business);
        if ("user_like_robot".equals(text(business, "event"))) {
            JsonObject anchor = users.get(JsonParser.parseString(text(business, "extra")).getAsJsonObject().get("robotUid").getAsString());
            if (anchor == null || !anchor.has("likesBack") || !anchor.get("likesBack").getAsBoolean()) {
                throw new Failure(5001, "liked; no match yet");
            }
            JsonObject match = new JsonObject();
            match.addProperty("match", true);
            return match;
        }
        return JsonNull.INSTANCE;
    }

    /** The anchor cards each user was shown and reported ({hasVideo, index}), in order. */
    final Map<String, List<JsonObject>> matchReports = new HashMap<>();

    /** The indexes of the cards the user reported, in order. */
    public synchronized List<String> matchReportsOf(String userId) {
        List<String> indexes = new ArrayList<>();
        for (JsonObject report : matchReports.getOrDefault(userId, new ArrayList<>())) {
            indexes.add(text(report, "index"));
        }
        return indexes;
    }

    /** Which robot anchors' messages each user read. */
    final Map<String, Set<String>> readMessages = new HashMap<>();

    private JsonElement readAngleMessage(JsonObject business) {
        JsonObject user = user(business, "userId");
        user(business, "angleUserId");
        readMessages.computeIfAbsent(user.get("userId").getAsString(), k -> new LinkedHashSet<>()).add(text(business, "msgId"));
        return JsonNull.INSTANCE;
    }

    /** Sets a key of the app's remote configuration, as the backend's operators do. */
    public synchronized void setConfig(String key, String value) {
        JsonArray config = data.getAsJsonArray("config");
        for (JsonElement entry : config) {
            if (key.equals(entry.getAsJsonObject().get("key").getAsString())) {
                entry.getAsJsonObject().addProperty("value", value);
                return;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("key", key);
        entry.addProperty("value", value);
        config.add(entry);
    }

    /** One page (from 1, pageSize long) of the items, each as map makes it, and whether more follow. */
    private static JsonObject page(List<JsonElement> items, int pageNo, int pageSize, BiFunction<JsonElement, Integer, JsonElement> map) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            data.add(map.apply(items.get(i), i));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("hasMore", from + pageSize < items.size());
        return page;
    }

    /** One page of the anchors, as room cards. */
    private JsonElement anchorPage(JsonObject business) {
        user(business, "userId");
        List<JsonElement> anchors = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (user.get("userType").getAsInt() == 1) {
                anchors.add(user);
            }
        }
        return page(anchors, business.get("pageNo").getAsInt(), business.get("pageSize").getAsInt(), (element, index) -> {
            JsonObject anchor = element.getAsJsonObject();
            JsonObject room = new JsonObject();
            room.add("vsId", anchor.get("userId"));
            room.add("userId", anchor.get("userId"));
            room.add("uid", anchor.get("userId"));
            room.add("appId", anchor.get("appId"));
            room.add("nickName", anchor.get("nickname"));
            room.add("headImg", anchor.get("headImg"));
            room.add("cover", anchor.get("headImg"));
            room.add("description", anchor.get("extendInfo"));
            room.add("regionName", anchor.get("regionName"));
            room.add("age", anchor.get("age"));
            room.add("gender", anchor.get("sex"));
            room.addProperty("hasVideo", anchor.has("videoUrl") ? "1" : "0");
            if (anchor.has("videoUrl")) {
                room.add("videoUrl", anchor.get("videoUrl"));
            }
            room.addProperty("index", String.valueOf(index));
            return room;
        });
    }

    /** Who asks: consumerUserId, else userId. */
    private JsonObject viewer(JsonObject business) {
        return user(business, text(business, "consumerUserId") != null ? "consumerUserId" : "userId");
    }

    /**
     * A user's album or secrets. An anchor's come from the data's templates (a secret costs its
     * price until the viewer unlocks it); a user's own are those they saved, open to the owner.
     */
    private JsonArray pictures(JsonObject user, String kind, JsonObject viewer) {
        if (user.has(kind)) {
            JsonArray saved = user.getAsJsonArray(kind).deepCopy();
            if (user == viewer) { // the owner sees their own open
                saved.forEach(picture -> picture.getAsJsonObject().addProperty("unlock", true));
            }
            return saved;
        }
        JsonArray list = new JsonArray();
        if (user.get("userType").getAsInt() != 1) {
            return list;
        }
        int n = 0;
        for (JsonElement template : data.getAsJsonObject("anchorPictures").getAsJsonArray(kind)) {
            JsonObject picture = template.getAsJsonObject().deepCopy();
            String id = user.get("userId").getAsString() + "-" + kind + "-" + (++n);
            picture.addProperty("secretId", id);
            picture.addProperty("url", baseUrl() + "images/" + id + (picture.get("type").getAsInt() == 1 ? ".mp4" : ".png"));
            picture.addProperty("unlock", !picture.has("price") || unlocked(viewer).contains(id));
            list.add(picture);
        }
        return list;
    }

    private Set<String> unlocked(JsonObject viewer) {
        return this.unlockedSecrets.computeIfAbsent(viewer.get("userId").getAsString(), k -> new LinkedHashSet<>());
    }

    /** The secrets each user unlocked. */
    final Map<String, Set<String>> unlockedSecrets = new HashMap<>();

    /** A user's profile for the profile screens. */
    private JsonElement anchorDetail(JsonObject business) {
        JsonObject user = user(business, "userId");
        JsonObject detail = new JsonObject();
        detail.add("vsId", user.get("userId"));
        detail.add("userId", user.get("userId"));
        detail.add("appId", user.get("appId"));
        detail.add("nickName", user.get("nickname"));
        detail.add("description", user.get("extendInfo"));
        detail.add("age", user.get("age"));
        detail.add("gender", user.get("sex"));
        detail.add("cover", user.get("headImg"));
        JsonArray covers = new JsonArray();
        covers.add(user.get("headImg"));
        for (JsonElement picture : pictures(user, "album", viewer(business))) {
            covers.add(picture.getAsJsonObject().get("url"));
        }
        detail.add("covers", covers);
        detail.add("regionName", user.get("regionName"));
        detail.addProperty("verifyFlag", user.get("userType").getAsInt() == 1 ? 1 : 0);
        detail.addProperty("distance", String.valueOf(2 + user.get("userId").getAsLong() % 40));
        detail.add("secrets", pictures(user, "secrets", viewer(business)));
        detail.add("commentTag", user.get("userType").getAsInt() == 1 ? data.get("tags") : new JsonArray());
        detail.addProperty("serverNum", user.get("userType").getAsInt() == 1 ? 120 + user.get("userId").getAsLong() % 90 : 0);
        detail.addProperty("recommendNum", user.get("userType").getAsInt() == 1 ? 80 + user.get("userId").getAsLong() % 30 : 0);
        return detail;
    }

    /** One page of the comments on an anchor. */
    private JsonElement comments(JsonObject business) {
        JsonObject user = user(business, "userId");
        List<JsonElement> all = new ArrayList<>();
        if (user.get("userType").getAsInt() == 1) {
            data.getAsJsonArray("comments").forEach(all::add);
        }
        return page(all, business.get("page").getAsInt(), business.get("pageSize").getAsInt(), (comment, index) -> comment);
    }

    /** Unlocks a secret for its price in gold: the gold left, or a refusal when there is too little. */
    private JsonElement unlockSecret(JsonObject business) {
        JsonObject viewer = user(business, "userId");
        JsonObject anchor = user(business, "anchorUserId");
        JsonObject secret = null;
        for (JsonElement picture : pictures(anchor, "secrets", viewer)) {
            if (picture.getAsJsonObject().get("url").getAsString().equals(text(business, "secretUrl"))) {
                secret = picture.getAsJsonObject();
            }
        }
        if (secret == null) {
            throw new Failure(3002, "no such secret");
        }
        long gold = viewer.get("gold").getAsLong();
        if (!secret.get("unlock").getAsBoolean()) {
            long price = secret.get("price").getAsLong();
            if (gold < price) {
                throw new Failure(3001, "Not enough gold");
            }
            gold -= price;
            viewer.addProperty("gold", gold);
            unlocked(viewer).add(secret.get("secretId").getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("gold", gold);
        return answer;
    }

    /** The scores users gave each anchor. */
    final Map<String, List<Integer>> appraisals = new HashMap<>();

    private JsonElement appraisal(JsonObject business) {
        user(business, "userUid");
        JsonObject anchor = user(business, "anchorUid");
        int score = business.get("score").getAsInt();
        if (score < 1 || score > 5) {
            throw new Failure(4001, "a score is 1 to 5");
        }
        appraisals.computeIfAbsent(anchor.get("userId").getAsString(), k -> new ArrayList<>()).add(score);
        return JsonNull.INSTANCE;
    }

    /** Sets a user's gold, as the backend's operators do. */
    public synchronized void setGold(String userId, long gold) {
        users.get(userId).addProperty("gold", gold);
    }

    /** The scores the anchor was given, in order. */
    public synchronized List<Integer> appraisalsOf(String anchorId) {
        return new ArrayList<>(appraisals.getOrDefault(anchorId, new ArrayList<>()));
    }

    /** The user's own profile, edited: the user as saved. */
    private JsonElement editUserInfo(JsonObject business) {
        JsonObject user = user(business, "userId");
        if (!user.has("token") || !user.get("token").getAsString().equals(text(business, "token"))) {
            throw new Failure(1004, "not signed in");
        }
        for (String key : new String[]{"nickname", "headImg", "birthday", "age", "extendInfo", "albums", "secrets"}) {
            if (business.has(key)) {
                if (key.equals("secrets")) { // a saved secret is locked to others
                    business.getAsJsonArray(key).forEach(secret -> secret.getAsJsonObject().addProperty("unlock", false));
                }
                user.add(key.equals("albums") ? "album" : key, business.get(key));
            }
        }
        return userInfo(user);
    }

    /** The products of the type asked: 1 VIP plans, 2 diamond packages. */
    private JsonElement products(JsonObject business) {
        JsonArray list = new JsonArray();
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("type").getAsInt() == business.get("type").getAsInt()) {
                list.add(product);
            }
        }
        return list;
    }

    private JsonObject product(String configId) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("configId").getAsString().equals(configId)) {
                return product.getAsJsonObject();
            }
        }
        throw new Failure(2001, "no such product: " + configId);
    }

    /** paySwitch: whether paying is open; payWay: whether web pay ways are offered. */
    private JsonElement paySwitch(JsonObject business) {
        user(business, "userId");
        JsonObject switches = new JsonObject();
        switches.add("paySwitch", data.get("paySwitch"));
        switches.add("payWay", data.get("payWay"));
        return switches;
    }

    /** The robot anchors' charges each user closed, as "userId/robotUserId". */
    final Set<String> closedCharges = new LinkedHashSet<>();

    public synchronized boolean chargeClosed(String userId, String robotUserId) {
        return closedCharges.contains(userId + "/" + robotUserId);
    }

    /** Every order by its id. */
    final Map<String, JsonObject> orders = new LinkedHashMap<>();

    /** A new order for a product; a web pay way gets the checkout's address. */
    private JsonElement recharge(JsonObject business) {
        JsonObject user = user(business, "userId");
        JsonObject product = product(text(business, "configId"));
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "O" + (orders.size() + 1001));
        order.add("userId", user.get("userId"));
        order.add("configId", product.get("configId"));
        order.addProperty("isVip", product.get("type").getAsInt() == 1 ? 1 : 0);
        order.addProperty("status", "CREATED");
        orders.put(order.get("orderId").getAsString(), order);
        JsonObject answer = order.deepCopy();
        answer.addProperty("payUrl", baseUrl() + "checkout/" + order.get("orderId").getAsString());
        String current = text(user, "vipConfigId");
        answer.addProperty("subUpGrade", current != null && !current.equals(text(product, "configId")) ? 1 : 0);
        return answer;
    }

    /** Marks the order paid and credits its product: diamonds to the gold, a VIP plan's days to the membership. */
    private JsonObject pay(String orderId) {
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            throw new Failure(2002, "no such order: " + orderId);
        }
        if ("PAID".equals(text(order, "status"))) {
            throw new Failure(2004, "order already paid: " + orderId);
        }
        JsonObject user = users.get(order.get("userId").getAsString());
        JsonObject product = product(order.get("configId").getAsString());
        if (product.get("type").getAsInt() == 1) {
            long start = Math.max(System.currentTimeMillis(), user.has("vipExpireMillis") ? user.get("vipExpireMillis").getAsLong() : 0);
            long expire = start + product.get("itemCount").getAsLong() * 24 * 3600 * 1000;
            user.addProperty("vipStatus", 1);
            user.addProperty("vipExpireMillis", expire);
            user.addProperty("vipExpire", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(expire)));
            user.add("vipConfigId", product.get("configId"));
            user.add("vipProductId", product.get("productId"));
        } else {
            user.addProperty("gold", user.get("gold").getAsLong() + product.get("itemCount").getAsLong());
        }
        order.addProperty("status", "PAID");
        return order;
    }

    /** A store purchase, signed MD5(appId + token + product + orderId + "google-pay"), pays its order. */
    private JsonElement storePurchase(JsonObject business, String productKey, String tokenKey) {
        String appId = text(business, "productId");
        String sign = md5(appId + text(business, tokenKey) + text(business, productKey) + text(business, "extra") + "google-pay");
        if (!sign.equals(text(business, "sign"))) {
            throw new Failure(1002, "bad sign");
        }
        JsonObject order = orders.get(text(business, "extra"));
        if (order != null && !order.get("configId").getAsString().equals(text(business, productKey))) {
            throw new Failure(2005, "the purchase is not the order's product");
        }
        pay(text(business, "extra"));
        return JsonNull.INSTANCE;
    }

    /** The web checkout's notification that it was paid. */
    private JsonElement thirdPayNotify(JsonObject business) {
        pay(text(business, "orderId"));
        return JsonNull.INSTANCE;
    }

    private JsonElement orderStatus(JsonObject business) {
        JsonObject order = orders.get(text(business, "orderId"));
        if (order == null || !"PAID".equals(text(order, "status"))) {
            throw new Failure(2003, "order not paid");
        }
        return order;
    }

    /** The user's account: their gold and VIP state. */
    private JsonElement accountDetail(JsonObject business) {
        JsonObject user = user(business, "userId");
        JsonObject account = new JsonObject();
        account.add("userId", user.get("userId"));
        account.add("appId", user.get("appId"));
        account.add("gold", user.get("gold"));
        account.add("vipStatus", user.get("vipStatus"));
        account.addProperty("vipLevel", user.get("vipStatus").getAsInt());
        if (user.has("vipProductId")) {
            account.add("productId", user.get("vipProductId"));
        }
        if (user.has("vipExpire")) {
            account.add("vipExpire", user.get("vipExpire"));
        }
        return account;
    }
}
