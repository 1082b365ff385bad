/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback (JDK
 * HttpServer + Gson) that answers the endpoints the app calls, from in-memory state. Every call is
 * a POST of a JSON object; every answer is HTTP 200 with {"code":1000,...} or {"code":n,"msg":...}.
 * Each registered mobile (or third-party account) gets its own merchant, whose first user owns it
 * (franchise). A call without an access_token is answered with the demo merchant's data, as a Try
 * session needs. Accounts start unpaid (pro and sub_type false); nothing here makes them paid.
 * It also stands in for the image store (Aliyun OSS): a PUT of /<bucket>/<key> stores the bytes and
 * a GET serves them back, and a GET of a sized copy (the path, "@" and a style) the stored image. The
 * demo merchant's images are the placeholder PNGs in demo/ beside this file. start() runs it once
 * per process and points the app's "xklite.api.url" and "xklite.oss.endpoint" settings at it.
 */
package com.lorsaria.xklite.server;

import com.google.gson.Gson;
import com.lorsaria.xklite.network.RetrofitAPIManager;
import com.lorsaria.xklite.util.AliyunOssUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
    private long clock = 1;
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
        final Map<String, Shelf> shelves = new HashMap<>();

        /** The products ("product"), cases ("case") or videos ("vedio"). */
        public Shelf shelf(String name) {
            return shelves.computeIfAbsent(name, key -> new Shelf());
        }
    }

    /**
     * A merchant's products, cases or videos and the types they are filed under, by id. Each
     * change stamps the row's update_time with the server's clock; removals are kept with theirs,
     * so a list call with a client's update_time answers what changed since and the rmIds.
     */
    public static class Shelf {
        public final Map<Integer, JsonObject> types = new LinkedHashMap<>();
        public final Map<Integer, JsonObject> items = new LinkedHashMap<>();
        final Map<Integer, Long> removedTypes = new HashMap<>();
        final Map<Integer, Long> removedItems = new HashMap<>();
    }

    /** Starts the server on a free loopback port once per process; later calls return it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer();
            System.setProperty(RetrofitAPIManager.API_URL_SETTING, running.url());
            System.setProperty(AliyunOssUtil.ENDPOINT_SETTING, running.url().substring(0, running.url().length() - 1));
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
        for (String name : new String[]{"logo", "banner", "product1", "product2", "case1", "case2", "video"}) {
            try (InputStream image = ApiServer.class.getResourceAsStream("demo/" + name + ".png")) {
                objects.put("xklite/demo/" + name + ".png", image.readAllBytes());
            }
        }
        accountEndpoints();
        shelfEndpoints("product", "products");
        shelfEndpoints("case", "cases");
        videoEndpoints();
        customerEndpoints();
        seedDemo();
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
                    try {
                        answer = endpoint.apply(account == null ? demo : account.merchant, body);
                    } catch (RuntimeException e) {
                        // An endpoint's own fault is answered as HTTP 500, with no body.
                        answer = null;
                    }
                }
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            lastAnswer = System.currentTimeMillis();
            return;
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
        // A sized copy (the image's path, "@" and a style) is answered with the stored image.
        String stored = path.split("@")[0];
        // Only PUT stores; a DELETE falls through to the GET branch below and removes nothing,
        // where OSS deletes the object.
        if (exchange.getRequestMethod().equals("PUT")) {
            objects.put(path, exchange.getRequestBody().readAllBytes());
            // The ETag hashes the object's path, not its bytes, so new content under the same key
            // keeps the same ETag; OSS gives the MD5 of the content for a simple upload.
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if (objects.containsKey(stored)) {
            byte[] bytes = objects.get(stored);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } else {
            // No error body is sent; OSS answers a missing object with 404 and an XML NoSuchKey
            // error.
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    /** The bytes stored at an image URL this server returned, or null. */
    public synchronized byte[] object(String url) {
        return objects.get(url.substring(url().length()));
    }

    /**
     * Adds or replaces an endpoint; it gets the caller's merchant (the demo one without a token).
     * Returns the endpoint it replaced, or null.
     */
    public synchronized BiFunction<Merchant, JsonObject, JsonObject> endpoint(String path, BiFunction<Merchant, JsonObject, JsonObject> handler) {
        return endpoints.put(path, handler);
    }

    /** Adds an endpoint that only a signed-in account may call: others get code 1004. */
    private void accountEndpoint(String path, BiFunction<Merchant, JsonObject, JsonObject> handler) {
        endpoint(path, (merchant, body) -> accountOf(body) == null ? fail(1004, "请先登录") : handler.apply(merchant, body));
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
                account.profile.addProperty("name", text(body, "nickname"));
                account.profile.addProperty("avatar", text(body, "icon"));
            }
            return token(account);
        });
        accountEndpoint("user/info", (merchant, body) -> {
            Account account = accountOf(body);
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
        accountEndpoint("user/userinfo", (merchant, body) -> ok(accountOf(body).profile));
        accountEndpoint("user/update/userinfo", (merchant, body) -> {
            for (String key : PROFILE_KEYS) {
                if (body.has(key)) {
                    accountOf(body).profile.addProperty(key, text(body, key));
                }
            }
            return ok(null);
        });
        endpoint("feedback/submit", (merchant, body) -> {
            feedback.add(text(body, "content"));
            return ok(null);
        });
        endpoint("brand/info", (merchant, body) -> ok(merchant.brand));
        accountEndpoint("brand/update", (merchant, body) -> {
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

    /** Runs an endpoint in-process, as the merchant's management portal calls it. */
    public synchronized JsonObject call(String path, JsonObject body) {
        Account account = tokens.get(text(body, "access_token"));
        return endpoints.get(path).apply(account == null ? demo : account.merchant, body);
    }

    private static JsonArray changedSince(Map<Integer, JsonObject> rows, JsonObject body) {
        long since = body.has("update_time") ? body.get("update_time").getAsLong() : 0;
        JsonArray changed = new JsonArray();
        for (JsonObject row : rows.values()) {
            if (row.get("update_time").getAsLong() > since) {
                changed.add(row);
            }
        }
        return changed;
    }

    private static JsonArray removedSince(Map<Integer, Long> removed, JsonObject body) {
        long since = body.has("update_time") ? body.get("update_time").getAsLong() : 0;
        JsonArray ids = new JsonArray();
        removed.forEach((id, when) -> {
            if (when > since) {
                ids.add(id);
            }
        });
        return ids;
    }

    private JsonObject list(Map<Integer, JsonObject> rows, Map<Integer, Long> removed, String key, JsonObject body) {
        JsonObject msg = new JsonObject();
        msg.add("rmIds", removedSince(removed, body));
        msg.add(key, changedSince(rows, body));
        return ok(msg);
    }

    private static JsonArray split(String joined) {
        JsonArray parts = new JsonArray();
        for (String part : joined.split(",")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** Adds a product or case as product/add and case/add describe it; returns it. */
    public synchronized JsonObject addItem(Shelf shelf, JsonObject body) {
        JsonObject item = new JsonObject();
        int sort = 0;
        for (JsonObject other : shelf.items.values()) {
            sort = Math.max(sort, other.get("sort").getAsInt());
        }
        item.addProperty("id", nextId++);
        item.addProperty("name", text(body, "name"));
        item.add("imgs", split(text(body, "imgs")));
        JsonArray typeIds = new JsonArray();
        for (String typeId : text(body, "type_ids").split(",")) {
            if (!typeId.isEmpty()) {
                typeIds.add(Integer.parseInt(typeId));
            }
        }
        item.add("typeIds", typeIds);
        if (body.has("type")) {
            item.addProperty("type", body.get("type").getAsInt());
        }
        item.addProperty("pvs", 0);
        item.addProperty("sort", sort + 1);
        if (body.has("price") && !text(body, "price").isEmpty()) {
            item.addProperty("price", Double.parseDouble(text(body, "price")));
        }
        if (body.has("detail")) {
            item.addProperty("detail", text(body, "detail"));
        }
        item.addProperty("update_time", clock++);
        shelf.items.put(item.get("id").getAsInt(), item);
        return item;
    }

    /** Replaces the type tree with the posted one: roots with their "subs"; types left out are removed. */
    private void postTypes(Shelf shelf, JsonArray roots) {
        Map<Integer, JsonObject> kept = new LinkedHashMap<>();
        for (JsonElement rootElement : roots) {
            JsonObject root = rootElement.getAsJsonObject();
            int rootId = putType(kept, root, 0);
            if (root.has("subs")) {
                for (JsonElement sub : root.getAsJsonArray("subs")) {
                    putType(kept, sub.getAsJsonObject(), rootId);
                }
            }
        }
        for (Integer id : shelf.types.keySet()) {
            if (!kept.containsKey(id)) {
                shelf.removedTypes.put(id, clock++);
            }
        }
        shelf.types.clear();
        shelf.types.putAll(kept);
    }

    private int putType(Map<Integer, JsonObject> types, JsonObject posted, int parentId) {
        int id = posted.get("id").getAsInt() > 0 ? posted.get("id").getAsInt() : nextId++;
        JsonObject type = new JsonObject();
        type.addProperty("id", id);
        type.addProperty("name", text(posted, "name"));
        type.addProperty("sort", posted.has("sort") ? posted.get("sort").getAsInt() : 0);
        type.addProperty("parent_id", parentId);
        type.addProperty("create_time", now());
        type.addProperty("update_time", clock++);
        types.put(id, type);
        return id;
    }

    /** Adds a type (a root when parentId is 0) as the type editor would; returns its id. */
    public synchronized int addType(Shelf shelf, String name, int parentId) {
        JsonObject posted = new JsonObject();
        posted.addProperty("id", 0);
        posted.addProperty("name", name);
        return putType(shelf.types, posted, parentId);
    }

    private void shelfEndpoints(String prefix, String listKey) {
        endpoint(prefix + "/type/list", (merchant, body) -> {
            Shelf shelf = merchant.shelf(prefix);
            return list(shelf.types, shelf.removedTypes, "types", body);
        });
        endpoint(prefix + "/list", (merchant, body) -> {
            Shelf shelf = merchant.shelf(prefix);
            return list(shelf.items, shelf.removedItems, listKey, body);
        });
        accountEndpoint(prefix + "/add", (merchant, body) -> {
            addItem(merchant.shelf(prefix), body);
            return ok(null);
        });
        accountEndpoint(prefix + "/remove", (merchant, body) -> {
            Shelf shelf = merchant.shelf(prefix);
            for (String id : text(body, "ids").split(",")) {
                if (shelf.items.remove(Integer.parseInt(id)) != null) {
                    shelf.removedItems.put(Integer.parseInt(id), clock++);
                }
            }
            return ok(null);
        });
        accountEndpoint(prefix + "/update/sorts", (merchant, body) -> {
            Shelf shelf = merchant.shelf(prefix);
            for (JsonElement sort : new JsonParser().parse(text(body, "sorts")).getAsJsonArray()) {
                JsonObject item = shelf.items.get(sort.getAsJsonObject().get("id").getAsInt());
                if (item != null) {
                    item.addProperty("sort", sort.getAsJsonObject().get("number").getAsInt());
                    item.addProperty("update_time", clock++);
                }
            }
            return ok(null);
        });
        accountEndpoint(prefix + "/type/post", (merchant, body) -> {
            postTypes(merchant.shelf(prefix), new JsonParser().parse(text(body, "types")).getAsJsonArray());
            return ok(null);
        });
    }

    private void videoEndpoints() {
        endpoint("vedio/list", (merchant, body) -> {
            Shelf shelf = merchant.shelf("vedio");
            return list(shelf.items, shelf.removedItems, "vedios", body);
        });
        accountEndpoint("vedio/add", (merchant, body) -> {
            JsonObject video = new JsonObject();
            video.addProperty("id", nextId++);
            for (String key : new String[]{"name", "cover", "url", "file_name"}) {
                video.addProperty(key, text(body, key));
            }
            video.addProperty("update_time", clock++);
            merchant.shelf("vedio").items.put(video.get("id").getAsInt(), video);
            return ok(null);
        });
    }

    private JsonObject customerTag(int id, String name) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("name", name);
        tag.addProperty("update_time", clock++);
        return tag;
    }

    /** Stores a customer as customer/add and customer/update describe it, by the given account. */
    private JsonObject saveCustomer(Shelf shelf, JsonObject body, Account account) {
        int id = body.has("id") && body.get("id").getAsInt() > 0 ? body.get("id").getAsInt() : nextId++;
        JsonObject customer = new JsonObject();
        customer.addProperty("id", id);
        for (String key : new String[]{"name", "contact", "address", "remark"}) {
            customer.addProperty(key, text(body, key));
        }
        customer.add("imgList", split(text(body, "imgs")));
        JsonObject old = shelf.items.get(id);
        customer.addProperty("user_id", old == null ? account.id : old.get("user_id").getAsInt());
        customer.addProperty("m_user_id", account.id);
        customer.addProperty("tag_id", body.has("tag_id") ? body.get("tag_id").getAsInt() : 0);
        customer.addProperty("update_time", clock++);
        shelf.items.put(id, customer);
        return customer;
    }

    /** The customer endpoints' msg on success, which the app reads whatever the code. */
    private static final JsonPrimitive DONE = new JsonPrimitive("成功");

    private void customerEndpoints() {
        endpoint("customer/tag/list", (merchant, body) -> {
            Shelf shelf = merchant.shelf("customer");
            return list(shelf.types, shelf.removedTypes, "tags", body);
        });
        endpoint("customer/list", (merchant, body) -> {
            Shelf shelf = merchant.shelf("customer");
            return list(shelf.items, shelf.removedItems, "customers", body);
        });
        accountEndpoint("customer/tag/add", (merchant, body) -> {
            for (String name : text(body, "names").split(",")) {
                int id = nextId++;
                merchant.shelf("customer").types.put(id, customerTag(id, name));
            }
            return ok(null);
        });
        accountEndpoint("customer/tag/update", (merchant, body) -> {
            for (String idName : text(body, "idnames").split(",")) {
                int id = Integer.parseInt(idName.substring(0, idName.indexOf('-')));
                merchant.shelf("customer").types.put(id, customerTag(id, idName.substring(idName.indexOf('-') + 1)));
            }
            return ok(null);
        });
        accountEndpoint("customer/tag/remove", (merchant, body) -> {
            Shelf shelf = merchant.shelf("customer");
            if (shelf.types.remove(body.get("id").getAsInt()) == null) {
                return fail(1005, "没有这个类别");
            }
            shelf.removedTypes.put(body.get("id").getAsInt(), clock++);
            return ok(DONE);
        });
        for (String path : new String[]{"customer/add", "customer/update"}) {
            accountEndpoint(path, (merchant, body) -> {
                saveCustomer(merchant.shelf("customer"), body, accountOf(body));
                return ok(DONE);
            });
        }
        accountEndpoint("customer/remove", (merchant, body) -> {
            Shelf shelf = merchant.shelf("customer");
            if (shelf.items.remove(body.get("id").getAsInt()) == null) {
                return fail(1005, "没有这个客户");
            }
            shelf.removedItems.put(body.get("id").getAsInt(), clock++);
            return ok(DONE);
        });
    }

    /** Adds a customer tag to a merchant, as the tag editor would; returns its id. */
    public synchronized int addCustomerTag(Merchant merchant, String name) {
        int id = nextId++;
        merchant.shelf("customer").types.put(id, customerTag(id, name));
        return id;
    }

    /** Adds a customer under a tag to a merchant's account, as the editor would; returns it. */
    public synchronized JsonObject addCustomer(String username, String name, String contact, int tagId) {
        Account account = accounts.get(username);
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("contact", contact);
        body.addProperty("tag_id", tagId);
        return saveCustomer(account.merchant.shelf("customer"), body, account);
    }

    /** The demo merchant's data, which Try sessions start from. */
    private void seedDemo() {
        String images = url() + "xklite/demo/";
        for (String kind : new String[]{"product", "case"}) {
            Shelf shelf = demo.shelf(kind);
            int type = addType(shelf, kind.equals("product") ? "沙发" : "客厅", 0);
            JsonObject item = new JsonObject();
            item.addProperty("name", kind.equals("product") ? "三人沙发" : "现代客厅");
            item.addProperty("imgs", images + kind + "1.png," + images + kind + "2.png");
            item.addProperty("type_ids", String.valueOf(type));
            item.addProperty("type", 1);
            if (kind.equals("product")) {
                item.addProperty("price", "2999");
                item.addProperty("detail", "真皮面料");
            }
            addItem(shelf, item);
        }
        JsonObject video = new JsonObject();
        video.addProperty("id", nextId++);
        video.addProperty("name", "门店介绍");
        video.addProperty("cover", images + "video.png");
        video.addProperty("url", images + "video.mp4");
        video.addProperty("file_name", "video.mp4");
        video.addProperty("update_time", clock++);
        demo.shelf("vedio").items.put(video.get("id").getAsInt(), video);
        int tag = nextId++;
        demo.shelf("customer").types.put(tag, customerTag(tag, "意向客户"));
        JsonObject customer = new JsonObject();
        customer.addProperty("name", "张先生");
        customer.addProperty("contact", "13800000000");
        customer.addProperty("tag_id", tag);
        Account demoUser = new Account();
        saveCustomer(demo.shelf("customer"), customer, demoUser);
    }

    /** The personal card of a registered mobile or third-party username. */
    public synchronized JsonObject profileOf(String username) {
        return accounts.get(username).profile;
    }

    /** The demo merchant's brand, which Try sessions are shown. */
    public synchronized JsonObject demoBrand() {
        return demo.brand;
    }

    /** The demo merchant's products ("product"), cases ("case") or videos ("vedio"). */
    public synchronized Shelf demoShelf(String name) {
        return demo.shelf(name);
    }

    /** The merchant of a registered mobile or third-party username, for tests that check its data. */
    public synchronized Merchant merchantOf(String username) {
        Account account = accounts.get(username);
        return account == null ? null : account.merchant;
    }
}
