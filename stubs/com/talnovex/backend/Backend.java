/*
 * Stand-in for the app's backend gateway (the real server can't be had): a small HTTP server on
 * 127.0.0.1 that routes POST "/" on its "method" header, reads the {"business": {...}} body,
 * keeps its state in memory, seeded from backend-data.json, and answers every request from the
 * request and that state in the gateway's envelope {"success", "code", "message", "data"}.
 */
package com.talnovex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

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
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject().deepCopy());
        }
        endpoints.put("getUserAccountDetail", this::accountDetail);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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

    private synchronized JsonObject route(String method, JsonObject body) {
        JsonObject answer = new JsonObject();
        Endpoint endpoint = endpoints.get(method);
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
        }
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        if ("POST".equals(exchange.getRequestMethod()) && "/".equals(exchange.getRequestURI().getPath())) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            String method = exchange.getRequestHeaders().getFirst("method");
            reply = new Gson().toJson(route(method, body.isJsonObject() ? body.getAsJsonObject() : null))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
        } else {
            reply = ("no page at " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, reply.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    JsonObject user(JsonObject business, String key) {
        String userId = business.has(key) && !business.get(key).isJsonNull() ? business.get(key).getAsString() : null;
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new Failure(1001, "no such user: " + userId);
        }
        return user;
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
        if (user.has("vipExpire")) {
            account.add("vipExpire", user.get("vipExpire"));
        }
        return account;
    }
}
