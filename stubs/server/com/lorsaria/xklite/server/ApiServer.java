/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback (JDK
 * HttpServer + Gson) that answers the endpoints the app calls, from in-memory state. Every call is
 * a POST of a JSON object; every answer is HTTP 200 with {"code":1000,...} or {"code":n,"msg":...}.
 * Each registered mobile (or third-party account) gets its own merchant, whose first user owns it
 * (franchise). A call without an access_token is answered with the demo merchant's data, as a Try
 * session needs. Accounts start unpaid (pro and sub_type false); nothing here makes them paid.
 * It also stands in for the image store (Aliyun OSS): a PUT of /<bucket>/<key> stores the bytes and
 * a GET serves them back. start() runs it once per process and points the app's "xklite.api.url"
 * and "xklite.oss.endpoint" settings at it.
 */
package com.lorsaria.xklite.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

public class ApiServer {

    private static ApiServer running;

    private final HttpServer http;
    private final Map<String, BiFunction<Merchant, JsonObject, JsonObject>> endpoints = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** The feedback texts sent, in order. */
    public final List<String> feedback = new ArrayList<>();
    private final Merchant demo;
    private int nextId = 1;
    private volatile long lastAnswer;

    /** One user of the app: a mobile with its password hash, or a third-party account. */
    static class Account {
        int id;
        String username;
        String passwordHash;
        String openId = "";
        Merchant merchant;
        boolean franchise;
        double createDate = System.currentTimeMillis() / 1000.0;
        JsonObject profile = new JsonObject();
    }

    /** One merchant and all the data the app shows for it. */
    public static class Merchant {
        int id;
        public JsonObject brand = new JsonObject();
        public boolean pro;
    }

    /** Starts the server on a free loopback port once per process; later calls return it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
            System.setProperty("xklite.api.url", running.url());
            System.setProperty("xklite.oss.endpoint", running.url().substring(0, running.url().length() - 1));
        }
        return running;
    }

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        demo = newMerchant("演示品牌");
        demo.brand.addProperty("introduction", "给客户最满意的选择");
        demo.brand.addProperty("address", "广州市天河区");
        demo.brand.addProperty("phone", "020-55501234");
        demo.brand.addProperty("logo", url() + "xklite/demo/logo.png");
        JsonArray banners = new JsonArray();
        banners.add(url() + "xklite/demo/banner.png");
        demo.brand.add("mimgs", banners);
        accountEndpoints();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (!exchange.getRequestMethod().equals("POST")) {
            serveObject(exchange, path);
            return;
        }
        JsonObject answer;
        synchronized (this) {
            BiFunction<Merchant, JsonObject, JsonObject> endpoint = endpoints.get(path);
            if (endpoint == null) {
                answer = fail(404, "no such endpoint: " + path);
            } else {
                JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                Account account = body.has("access_token") ? tokens.get(body.get("access_token").getAsString()) : null;
                if (body.has("access_token") && account == null) {
                    answer = fail(401, "登录已过期，请重新登录");
                } else {
                    answer = endpoint.apply(account == null ? demo : account.merchant, body);
                }
            }
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        lastAnswer = System.currentTimeMillis();
    }

    /** True when no call has been answered for the given time. */
    public boolean quietFor(long millis) {
        return System.currentTimeMillis() - lastAnswer > millis;
    }

    private synchronized void serveObject(HttpExchange exchange, String path) throws IOException {
        if (exchange.getRequestMethod().equals("PUT")) {
            objects.put(path, exchange.getRequestBody().readAllBytes());
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if (objects.containsKey(path)) {
            byte[] bytes = objects.get(path);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    /** The bytes stored at an image URL this server returned, or null. */
    public synchronized byte[] object(String url) {
        return objects.get(url.substring(url().length()));
    }

    /** Adds or replaces an endpoint; it gets the caller's merchant (the demo one without a token). */
    public synchronized void endpoint(String path, BiFunction<Merchant, JsonObject, JsonObject> handler) {
        endpoints.put(path, handler);
    }

    static JsonObject ok(JsonElement msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1000);
        if (msg != null) {
            answer.add("msg", msg);
        }
        return answer;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    private Merchant newMerchant(String name) {
        Merchant merchant = new Merchant();
        merchant.id = nextId++;
        JsonObject brand = merchant.brand;
        brand.addProperty("id", merchant.id);
        for (String key : new String[]{"logo", "address", "phone", "email", "introduction"}) {
            brand.addProperty(key, "");
        }
        brand.addProperty("name", name);
        brand.add("imgs", new JsonArray());
        brand.add("mimgs", new JsonArray());
        brand.addProperty("update_time", now());
        brand.addProperty("create_date", now());
        return merchant;
    }

    private static final String[] PROFILE_KEYS = {"name", "avatar", "introduction", "mobile", "qq", "position", "address"};

    private Account newAccount(String username) {
        Account account = new Account();
        account.id = nextId++;
        account.username = username;
        account.merchant = newMerchant("");
        account.franchise = true;
        for (String key : PROFILE_KEYS) {
            account.profile.addProperty(key, "");
        }
        account.profile.addProperty("mobile", username.startsWith("sso:") ? "" : username);
        account.profile.addProperty("sharetimes", 0);
        accounts.put(username, account);
        return account;
    }

    private JsonObject token(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        return answer;
    }

    private Account accountOf(JsonObject body) {
        return tokens.get(text(body, "access_token"));
    }

    private void accountEndpoints() {
        endpoint("user/regist", (merchant, body) -> {
            String mobile = text(body, "mobile");
            if (mobile.isEmpty() || accounts.containsKey(mobile)) {
                return fail(1001, "该手机号已注册");
            }
            newAccount(mobile).passwordHash = text(body, "password");
            return ok(null);
        });
        endpoint("oauth/token", (merchant, body) -> {
            Account account = accounts.get(text(body, "username"));
            if (account == null || account.passwordHash == null || !account.passwordHash.equals(text(body, "password"))) {
                return fail(1002, "账号或密码错误");
            }
            return token(account);
        });
        endpoint("3rd/sso/login", (merchant, body) -> {
            String openId = text(body, "open_id");
            if (openId.isEmpty()) {
                return fail(1003, "第三方账号无效");
            }
            String username = "sso:" + text(body, "origin") + ":" + openId;
            Account account = accounts.get(username);
            if (account == null) {
                account = newAccount(username);
                account.openId = openId;
            }
            return token(account);
        });
        endpoint("user/info", (merchant, body) -> {
            Account account = accountOf(body);
            if (account == null) {
                return fail(1004, "请先登录");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", account.id);
            user.addProperty("username", account.username);
            user.addProperty("realname", "");
            user.addProperty("merchant_id", account.merchant.id);
            user.addProperty("franchise", account.franchise);
            user.addProperty("m_open_id", account.openId);
            user.addProperty("province", "");
            user.addProperty("city", "");
            user.addProperty("county", "");
            user.addProperty("create_date", account.createDate);
            user.addProperty("pro", account.merchant.pro);
            return ok(user);
        });
        endpoint("user/userinfo", (merchant, body) -> {
            Account account = accountOf(body);
            return account == null ? fail(1004, "请先登录") : ok(account.profile);
        });
        endpoint("user/update/userinfo", (merchant, body) -> {
            Account account = accountOf(body);
            if (account == null) {
                return fail(1004, "请先登录");
            }
            for (String key : PROFILE_KEYS) {
                if (body.has(key)) {
                    account.profile.addProperty(key, text(body, key));
                }
            }
            return ok(null);
        });
        endpoint("feedback/submit", (merchant, body) -> {
            feedback.add(text(body, "content"));
            return ok(null);
        });
        endpoint("brand/info", (merchant, body) -> ok(merchant.brand));
        endpoint("brand/update", (merchant, body) -> {
            if (accountOf(body) == null) {
                return fail(1004, "请先登录");
            }
            for (String key : new String[]{"name", "logo", "introduction", "address", "phone"}) {
                if (body.has(key)) {
                    merchant.brand.addProperty(key, text(body, key));
                }
            }
            if (body.has("mimgs")) {
                JsonArray mimgs = new JsonArray();
                for (String url : text(body, "mimgs").split(",")) {
                    if (!url.isEmpty()) {
                        mimgs.add(url);
                    }
                }
                merchant.brand.add("mimgs", mimgs);
            }
            merchant.brand.addProperty("update_time", now());
            return ok(null);
        });
        endpoint("sp/merchant/info", (merchant, body) -> {
            JsonObject limit = new JsonObject();
            limit.addProperty("mult_img_size", 9);
            limit.addProperty("product_size", merchant.pro ? 1000 : 50);
            limit.addProperty("case_size", merchant.pro ? 1000 : 50);
            limit.addProperty("video_size", merchant.pro ? 100 : 10);
            limit.addProperty("type_size", merchant.pro ? 100 : 10);
            limit.addProperty("customer_size", merchant.pro ? 10000 : 100);
            limit.addProperty("account_size", 1);
            limit.addProperty("sub_type", merchant.pro);
            limit.addProperty("ad", !merchant.pro);
            return ok(limit);
        });
    }

    /** The personal card of a registered mobile or third-party username. */
    public synchronized JsonObject profileOf(String username) {
        return accounts.get(username).profile;
    }

    /** The demo merchant's brand, which Try sessions are shown. */
    public synchronized JsonObject demoBrand() {
        return demo.brand;
    }

    /** The merchant of a registered mobile or third-party username, for tests that check its data. */
    public synchronized Merchant merchantOf(String username) {
        Account account = accounts.get(username);
        return account == null ? null : account.merchant;
    }
}
