/*
 * Stand-in for the app's backend server, which can't be had. It answers every /Api/ path the app's code posts to
 * (shared/api.md §2, §3) from an in-memory state that each start() loads afresh from the seed file
 * backend/data.json, and serves GET /Public/Uploads/<Folder>/<file> from stubs/backend/uploads/ and from avatars
 * uploaded at run time. Requests are matched on the path only, whatever host they name (a JVM proxy setting routes
 * the app's placeholder hosts here). The app's /Api/ calls use HTTPS: tunnelPort() is an HTTPS proxy port that answers
 * CONNECT and pipes the tunnel to a TLS server holding backend.p12, a self-signed certificate for those hosts. The user
 * is known by an SID session cookie, bound at login and register.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** Every order row carries all of these keys ("" where one does not apply), api.md §3.1. */
    private static final String[] ORDER_KEYS = {"order_id", "id", "user_id", "order_lst_type", "status", "total_price",
            "num", "order_time", "tec_id", "name", "phone_number", "part_name", "part_number", "store", "pro_id",
            "pro_name", "active_id", "small_img", "product_name", "introduce", "package_id", "project_one",
            "project_two", "package_name", "goods_id", "goods_name", "goods_small_img", "goods_type", "goods_count",
            "shop_price", "market_price", "mobile", "address", "coupon_id", "pay_type", "products_id", "create_time"};
    private static final String[] LOGIN_KEYS = {"user_name", "is_special", "user_id", "user_img", "user_sign",
            "user_nickname", "user_sex", "user_year", "user_month", "user_day", "user_height", "user_weight"};
    private static final String[] PROFILE_KEYS = {"user_nickname", "user_sex", "user_year", "user_month", "user_day",
            "user_height", "user_weight", "user_sign", "user_habby_id"};
    /** Per order_lst_type / comment_type: 0 project, 1 package, 2 activity, 3 shop goods. */
    private static final String[] ITEM_LISTS = {"projects", "packages", "actives", "goods"};
    private static final String[] ITEM_IDS = {"pro_id", "package_id", "id", "goods_id"};
    private static final String[] ORDER_ITEM_IDS = {"pro_id", "package_id", "active_id", "goods_id"};
    private static final String[] COUPON_SCOPES = {"is_project", "is_project", "is_active", "is_shop"};
    private static final List<String> IMAGE_FOLDERS = Arrays.asList("GoodsImg", "ActiveImg", "ProjectImg", "UserImg");

    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;
    private final ExecutorService pool;
    private final JSONObject state;
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();

    private Backend(HttpServer server, HttpsServer secure, ServerSocket tunnel, ExecutorService pool, JSONObject state) {
        this.server = server;
        this.secure = secure;
        this.tunnel = tunnel;
        this.pool = pool;
        this.state = state;
    }

    /**
     * Loads a fresh state from the seed file and serves it on 127.0.0.1:port (0 = any free port), and over TLS behind
     * the tunnel port.
     */
    public static Backend start(int port) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            throw new IOException("/backend/data.json is not on the classpath");
        }
        JSONObject state = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        });
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final Backend backend = new Backend(server, secure, tunnel, pool, state);
        backend.prepare();
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                backend.handle(ex);
            }
        };
        for (HttpServer s : new HttpServer[] {server, secure}) {
            s.createContext("/", handler);
            s.setExecutor(pool);
            s.start();
        }
        daemon(new Runnable() {
            @Override
            public void run() {
                backend.tunnel();
            }
        });
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The HTTPS proxy port (CONNECT). */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        close(tunnel);
        pool.shutdownNow();
    }

    /** The live in-memory state (lock it when reading while requests may run). */
    public JSONObject data() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on 127.0.0.1:" + backend.port() + ", HTTPS proxy on 127.0.0.1:" + backend.tunnelPort());
        Thread.currentThread().join();
    }

    /** Fills in what the seed leaves implicit: session store, cart, order rows' copied fields, review counts. */
    private void prepare() {
        state.put("sessions", new JSONObject(true));
        state.put("carts", new JSONArray());
        state.put("last_ids", new JSONObject(true));
        for (Object o : rows("orders")) {
            fillOrder((JSONObject) o);
        }
        for (int t = 0; t < 4; t++) {
            for (Object o : rows(ITEM_LISTS[t])) {
                recount(String.valueOf(t), str((JSONObject) o, ITEM_IDS[t]));
            }
        }
    }

    // ---------------------------------------------------------------- HTTPS tunnel

    private static SSLContext tls() throws IOException {
        char[] password = "backend".toCharArray();
        try (InputStream in = Backend.class.getResourceAsStream("/backend/backend.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void tunnel() {
        while (true) {
            final Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException closed) {
                return;
            }
            daemon(new Runnable() {
                @Override
                public void run() {
                    connect(client);
                }
            });
        }
    }

    /** Reads the proxy request's head; a CONNECT gets 200 and its bytes are piped both ways to the TLS server. */
    private void connect(final Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    throw new IOException("closed before the request head ended");
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                close(client);
                return;
            }
            final Socket upstream = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            daemon(new Runnable() {
                @Override
                public void run() {
                    pipe(upstream, client);
                }
            });
            pipe(client, upstream);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // either side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-tunnel");
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/Public/Uploads/")) {
                image(ex, path.substring("/Public/Uploads/".length()));
                return;
            }
            if (!path.startsWith("/Api/")) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String route = path.substring("/Api/".length());
            while (route.endsWith("/")) {
                route = route.substring(0, route.length() - 1);
            }
            if (route.startsWith("Personal/updateInfo/")) {
                route = "Personal/updateInfo";
            }
            Map<String, String> form = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (ex.getRequestURI().getRawQuery() != null) {
                parseForm(ex.getRequestURI().getRawQuery(), form);
            }
            Object reply;
            try {
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, boundary(type), form, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), form);
                }
                synchronized (state) {
                    JSONObject session = session(ex);
                    reply = "Alipay/notifyurl".equals(route) ? notifyUrl(form) : api(route, form, files, session);
                }
            } catch (RuntimeException e) {
                reply = fail("请求有误");
            }
            if (reply instanceof String) {
                send(ex, 200, "text/plain; charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        byte[] bytes = null;
        if (slash > 0 && IMAGE_FOLDERS.contains(rest.substring(0, slash))) {
            String folder = rest.substring(0, slash);
            String file = rest.substring(slash + 1);
            if (file.length() > 0 && !file.startsWith(".") && file.indexOf('/') < 0 && file.indexOf('\\') < 0) {
                if ("UserImg".equals(folder) || "GoodsImg".equals(folder)) { // reviews load avatars from GoodsImg
                    synchronized (state) {
                        bytes = avatars.get(file);
                    }
                }
                Path p = Paths.get("stubs/backend/uploads", folder, file);
                if (bytes == null && Files.isRegularFile(p)) {
                    bytes = Files.readAllBytes(p);
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = rest.toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The request's session, or a new anonymous one announced with Set-Cookie. */
    private JSONObject session(HttpExchange ex) {
        JSONObject sessions = state.getJSONObject("sessions");
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                c = c.trim();
                if (c.startsWith("SID=") && sessions.containsKey(c.substring(4))) {
                    return sessions.getJSONObject(c.substring(4));
                }
            }
        }
        String sid = new BigInteger(128, random).toString(16);
        JSONObject s = new JSONObject(true);
        s.put("sid", sid);
        s.put("user_id", "");
        sessions.put(sid, s);
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/; Max-Age=31536000");
        return s;
    }

    // ---------------------------------------------------------------- routes

    private Object api(String route, Map<String, String> f, Map<String, byte[]> files, JSONObject s) {
        JSONObject u = find("users", "user_id", str(s, "user_id"));
        boolean userScoped = route.startsWith("Coupon/") || route.startsWith("Address/") || route.startsWith("Order/")
                || route.startsWith("Personal/") || route.equals("Comment/setComment");
        if (userScoped && u == null) return fail("请先登录");
        String type = val(f, "type");
        switch (route) {
            case "User/login": return login(f, s);
            case "User/register": return register(f, s);
            case "User/updatePwd": return updatePwd(f, u);
            case "Personal/userInfo": return updateProfile(f, u, true);
            case "Personal/updateInfo": return updateInfo(f, files, u);
            case "Store/getAll": return ok("", list("stores", null, null, "id", "name", "address", "tel"));
            case "Project/getType":
                if ("1".equals(type)) {
                    return ok("", list("projects", "recommend", "1", "pro_id", "big_img", "price", "save_price", "name"));
                } else if ("2".equals(type)) {
                    return getStoreProject("");
                } else if ("3".equals(type)) {
                    return getStorePackage("");
                }
                return fail("类型错误");
            case "Project/getStoreProject": return getStoreProject(val(f, "store"));
            case "Project/getStorePackage": return getStorePackage(val(f, "store"));
            case "Project/getProject": return detail("0", val(f, "id"));
            case "Project/getProPackage": return detail("1", val(f, "id"));
            case "Active/getActive": return detail("2", val(f, "id"));
            case "Active/getType": return activeRows("", type);
            case "Active/getStoreActive": return activeRows(val(f, "store"), type);
            case "Shop/getGoods": return ok("", list("goods", null, null, "goods_id", "goods_name", "goods_small_img",
                    "goods_price", "market_price", "goods_img", "goods_type"));
            case "Shop/getInfo": return detail("3", val(f, "goods_id"));
            case "Comment/getComment": return getComment(val(f, "id"), val(f, "comment_type"));
            case "Comment/setComment": return setComment(f, u);
            case "Shop/addCart": return addCart(f, s);
            case "Shop/Cart": return cart(s);
            case "Shop/modifyCart": return modifyCart(f, s);
            case "Shop/delCart": return delCart(f, s);
            case "Project/setProjectOrder": return serviceOrder(0, f, s, u);
            case "Project/setPackageOrder": return serviceOrder(1, f, s, u);
            case "Active/setActOrder": return serviceOrder(2, f, s, u);
            case "Shop/setShopOrder": return shopOrder(f, s, u);
            case "Coupon/getCoupon": return coupons(u, null);
            case "Coupon/getDetailCoupon": return coupons(u, "2".equals(type) ? "is_shop" : "3".equals(type) ? "is_active" : "is_project");
            case "Address/getAddress": return ok("", list("addresses", "user_id", str(u, "user_id"),
                    "id", "user_id", "mobile", "name", "address", "is_default"));
            case "Address/newAddress": return newAddress(f, u);
            case "Address/updateAddress": return updateAddress(f, u);
            case "Address/delAddress": return delAddress(f, u);
            case "Order/getAll": return orders(u, "all");
            case "Order/getUnpaid": return orders(u, "unpaid");
            case "Order/getEvl": return orders(u, "evl");
            case "Order/delOrder": return delOrder(f, u);
            case "Order/receipt": return receipt(f, u);
            default: return fail("接口不存在");
        }
    }

    // ---- users

    private JSONObject login(Map<String, String> f, JSONObject s) {
        JSONObject u = find("users", "user_name", val(f, "username"));
        if (u == null || val(f, "password").length() == 0 || !val(f, "password").equals(str(u, "password"))) {
            return fail("用户名或密码错误");
        }
        bind(s, u);
        return ok("登录成功", pick(u, LOGIN_KEYS));
    }

    private JSONObject register(Map<String, String> f, JSONObject s) {
        String name = val(f, "username");
        if (name.length() == 0 || val(f, "password").length() == 0) return fail("请填写手机号和密码");
        if (find("users", "user_name", name) != null) return fail("该手机号已注册");
        JSONObject u = new JSONObject(true);
        for (String k : LOGIN_KEYS) {
            u.put(k, "");
        }
        for (String k : PROFILE_KEYS) {
            u.put(k, "");
        }
        u.putAll(f);
        u.remove("username");
        u.put("user_id", nextId("users", "user_id"));
        u.put("user_name", name);
        u.put("password", val(f, "password"));
        u.put("is_special", "0");
        u.put("user_sex", "0".equals(val(f, "user_sex")) || "1".equals(val(f, "user_sex")) ? val(f, "user_sex") : "0");
        u.put("real_name", "");
        rows("users").add(u);
        bind(s, u);
        return ok("注册成功", pick(u, LOGIN_KEYS));
    }

    /** Binds the session to the user; its anonymous cart rows and orders become the user's. */
    private void bind(JSONObject s, JSONObject u) {
        String uid = str(u, "user_id");
        String anon = "s" + str(s, "sid");
        s.put("user_id", uid);
        for (Object o : new ArrayList<Object>(rows("carts"))) {
            JSONObject row = (JSONObject) o;
            if (anon.equals(str(row, "owner"))) {
                JSONObject same = cartRow("u" + uid, "goods_id", str(row, "goods_id"));
                if (same != null) {
                    same.put("goods_count", String.valueOf(num(str(same, "goods_count"), 0) + num(str(row, "goods_count"), 0)));
                    rows("carts").remove(row);
                } else {
                    row.put("owner", "u" + uid);
                }
            }
        }
        for (Object o : rows("orders")) {
            JSONObject order = (JSONObject) o;
            if (str(s, "sid").equals(str(order, "sid")) && str(order, "user_id").length() == 0) {
                order.put("user_id", uid);
            }
        }
    }

    private JSONObject updatePwd(Map<String, String> f, JSONObject current) {
        String name = val(f, "username").length() > 0 ? val(f, "username") : str(current, "user_name");
        JSONObject u = find("users", "user_name", name);
        if (u == null) return fail("该手机号未注册");
        if (val(f, "password").length() == 0) return fail("请输入新密码");
        if (f.containsKey("oldpassword") && !val(f, "oldpassword").equals(str(u, "password"))) return fail("原密码错误");
        u.put("password", val(f, "password"));
        return ok("密码修改成功", new JSONArray());
    }

    /** userInfo and updateInfo: their user_name is the real name, kept apart from login's user_name. */
    private JSONObject updateProfile(Map<String, String> f, JSONObject u, boolean withHobby) {
        for (String k : PROFILE_KEYS) {
            if (val(f, k).length() > 0 && (withHobby || !"user_habby_id".equals(k))) {
                u.put(k, val(f, k));
            }
        }
        if (val(f, "user_name").length() > 0) {
            u.put("real_name", val(f, "user_name"));
        }
        return ok("信息保存成功", new JSONArray());
    }

    private JSONObject updateInfo(Map<String, String> f, Map<String, byte[]> files, JSONObject u) {
        byte[] img = files.get("user_img");
        if (img != null && img.length > 0) {
            String original = val(f, "user_img").toLowerCase();
            int dot = original.lastIndexOf('.');
            String ext = dot >= 0 && original.substring(dot).matches("\\.[a-z0-9]{1,5}") ? original.substring(dot) : ".jpg";
            String name = "u" + str(u, "user_id") + "_" + System.currentTimeMillis() + ext;
            avatars.put(name, img);
            u.put("user_img", name);
        }
        updateProfile(f, u, false);
        JSONObject data = new JSONObject(true);
        data.put("user_img", str(u, "user_img"));
        return ok("信息保存成功", data);
    }

    // ---- catalogue

    private JSONObject getStoreProject(String store) {
        JSONArray out = new JSONArray();
        for (Object o : rows("projects")) {
            if (inStore((JSONObject) o, store)) {
                out.add(pick((JSONObject) o, "pro_id", "img", "suggest", "time", "for_people", "save_price", "price",
                        "total_price", "stores", "name", "title"));
            }
        }
        return ok("", out);
    }

    private JSONObject getStorePackage(String store) {
        JSONArray out = new JSONArray();
        for (Object o : rows("packages")) {
            if (inStore((JSONObject) o, store)) {
                out.add(pick((JSONObject) o, "package_id", "project_one", "project_two", "package_name", "introduce",
                        "stores", "save_price", "price"));
            }
        }
        return ok("", out);
    }

    private JSONObject activeRows(String store, String type) {
        JSONArray out = new JSONArray();
        for (Object o : rows("actives")) {
            JSONObject a = (JSONObject) o;
            if (inStore(a, store) && (type.length() == 0 || type.equals(str(a, "type")))) {
                out.add(pick(a, "id", "type", "title", "special_day", "stores", "active_explain", "img", "price",
                        "market_price"));
            }
        }
        return ok("", out);
    }

    /** Detail of a project (0), package (1), activity (2) or goods (3); is_recommend = its comment type. */
    private JSONObject detail(String t, String id) {
        JSONObject it = item(t, id);
        if (it == null) return fail("内容不存在");
        JSONObject d = new JSONObject(true);
        for (Map.Entry<String, Object> e : it.entrySet()) {
            if (e.getValue() instanceof String) {
                d.put(e.getKey(), e.getValue());
            }
        }
        if (!"3".equals(t)) {
            d.put("is_recommend", t);
            d.put("products", it.getJSONArray("products") == null ? new JSONArray() : it.getJSONArray("products"));
        }
        if ("1".equals(t)) {
            d.put("pro_id", id);
            d.put("name", str(it, "package_name"));
        }
        return ok("", d);
    }

    // ---- comments

    private JSONObject getComment(String id, String type) {
        List<JSONObject> found = comments(id, type);
        String avg = average(found);
        JSONArray info = new JSONArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            JSONObject c = found.get(i);
            JSONObject u = find("users", "user_id", str(c, "user_id"));
            JSONObject row = pick(c, "comment_id", "id", "user_id", "user_comment", "comment_point", "comment_type",
                    "is_anonymous");
            String phone = str(u, "user_name");
            String nick = str(u, "user_nickname").length() > 0 ? str(u, "user_nickname")
                    : "用户" + phone.substring(Math.max(0, phone.length() - 4));
            boolean anonymous = "1".equals(str(c, "is_anonymous"));
            row.put("user_name", anonymous ? "匿名用户" : nick);
            row.put("user_nickname", anonymous ? "匿名用户" : str(u, "user_nickname"));
            row.put("user_img", anonymous ? "" : str(u, "user_img"));
            row.put("count", String.valueOf(found.size()));
            row.put("avg", avg);
            info.add(row);
        }
        JSONObject r = new JSONObject(true);
        r.put("status", "1");
        r.put("count", String.valueOf(found.size()));
        r.put("info", info);
        return r;
    }

    private JSONObject setComment(Map<String, String> f, JSONObject u) {
        String uid = str(u, "user_id");
        JSONObject order = find("orders", "order_id", val(f, "order_id").length() > 0 ? val(f, "order_id") : val(f, "id"));
        if (order != null && !uid.equals(str(order, "user_id"))) {
            order = null;
        }
        String type;
        List<String> ids = new ArrayList<String>();
        if (order != null) {
            if ("0".equals(str(order, "status"))) return fail("订单未支付");
            if ("3".equals(str(order, "status"))) return fail("该订单已评价");
            type = str(order, "order_lst_type");
            ids.addAll(Arrays.asList(str(order, ORDER_ITEM_IDS[typeIndex(type)]).split(",")));
        } else {
            type = val(f, "comment_type");
            if (item(type, val(f, "id")) == null) return fail("评价对象不存在");
            ids.add(val(f, "id"));
        }
        double point = Math.max(0, Math.min(5, dbl(val(f, "comment_point"), 5)));
        for (String id : ids) {
            JSONObject c = new JSONObject(true);
            c.put("comment_id", nextId("comments", "comment_id"));
            c.put("id", id);
            c.put("comment_type", type);
            c.put("user_id", uid);
            c.put("user_comment", val(f, "user_comment"));
            c.put("comment_point", point == Math.floor(point) ? String.valueOf((int) point) : String.valueOf(point));
            c.put("is_anonymous", "1".equals(val(f, "is_anonymous")) ? "1" : "0");
            c.put("order_id", str(order, "order_id"));
            c.put("tec_id", val(f, "tec_id"));
            c.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            rows("comments").add(c);
            recount(type, id);
        }
        if (order != null) {
            order.put("status", "3");
        }
        return ok("评价成功", new JSONArray());
    }

    private List<JSONObject> comments(String id, String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : rows("comments")) {
            JSONObject c = (JSONObject) o;
            if (id.equals(str(c, "id")) && type.equals(str(c, "comment_type"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static String average(List<JSONObject> cs) {
        if (cs.isEmpty()) return "0";
        double sum = 0;
        for (JSONObject c : cs) {
            sum += dbl(str(c, "comment_point"), 0);
        }
        return String.valueOf(Math.round(sum / cs.size() * 10) / 10.0);
    }

    /** Keeps an item's count/avg equal to its reviews. */
    private void recount(String type, String id) {
        JSONObject it = item(type, id);
        if (it != null) {
            List<JSONObject> cs = comments(id, type);
            it.put("count", String.valueOf(cs.size()));
            it.put("avg", average(cs));
        }
    }

    // ---- cart (one per session; a logged-in session uses its user's cart)

    private String owner(JSONObject s) {
        return str(s, "user_id").length() > 0 ? "u" + str(s, "user_id") : "s" + str(s, "sid");
    }

    private JSONObject cartRow(String owner, String key, String value) {
        for (Object o : rows("carts")) {
            JSONObject row = (JSONObject) o;
            if (owner.equals(str(row, "owner")) && value.equals(str(row, key))) return row;
        }
        return null;
    }

    private JSONObject addCart(Map<String, String> f, JSONObject s) {
        if (item("3", val(f, "goods_id")) == null) return fail("商品不存在");
        int count = Math.max(1, num(val(f, "goods_count"), 1));
        JSONObject row = cartRow(owner(s), "goods_id", val(f, "goods_id"));
        if (row == null) {
            row = new JSONObject(true);
            row.put("id", nextId("carts", "id"));
            row.put("owner", owner(s));
            row.put("goods_id", val(f, "goods_id"));
            row.put("goods_count", "0");
            rows("carts").add(row);
        }
        row.put("goods_count", String.valueOf(num(str(row, "goods_count"), 0) + count));
        return ok("加入购物车成功", new JSONArray());
    }

    private JSONObject cart(JSONObject s) {
        JSONArray out = new JSONArray();
        for (Object o : rows("carts")) {
            JSONObject row = (JSONObject) o;
            JSONObject g = item("3", str(row, "goods_id"));
            if (owner(s).equals(str(row, "owner")) && g != null) {
                JSONObject r = pick(g, "goods_id", "goods_name", "goods_small_img", "goods_price", "market_price", "goods_type");
                r.put("id", str(row, "id"));
                r.put("goods_count", str(row, "goods_count"));
                out.add(r);
            }
        }
        return ok("", out);
    }

    private JSONObject modifyCart(Map<String, String> f, JSONObject s) {
        JSONObject row = cartRow(owner(s), "id", val(f, "id"));
        int count = num(val(f, "goods_count"), 0);
        if (row == null) return fail("购物车中没有该商品");
        if (count < 1) return fail("数量有误");
        row.put("goods_count", String.valueOf(count));
        return ok("修改成功", new JSONArray());
    }

    private JSONObject delCart(Map<String, String> f, JSONObject s) {
        int removed = 0;
        for (String id : val(f, "id").split(",")) {
            JSONObject row = cartRow(owner(s), "id", id.trim());
            if (row != null) {
                rows("carts").remove(row);
                removed++;
            }
        }
        return removed > 0 ? ok("删除成功", new JSONArray()) : fail("购物车中没有该商品");
    }

    // ---- orders

    /** Project (0), package (1) and activity (2) bookings; totals in whole yuan. */
    private JSONObject serviceOrder(int t, Map<String, String> f, JSONObject s, JSONObject u) {
        String key = ORDER_ITEM_IDS[t];
        String itemId = val(f, key).length() > 0 ? val(f, key) : t == 2 ? val(f, "id") : "";
        JSONObject it = item(String.valueOf(t), itemId);
        if (it == null) return fail("下单内容不存在");
        JSONObject o = new JSONObject(true);
        o.putAll(f);
        o.put(key, itemId);
        o.put("order_lst_type", String.valueOf(t));
        int num = Math.max(1, num(val(f, "num").length() > 0 ? val(f, "num") : val(f, "tv_cyrs"), 1));
        o.put("num", String.valueOf(num));
        JSONObject product = null;
        for (Object p : it.getJSONArray("products")) {
            if (str((JSONObject) p, "id").equals(val(f, "products_id"))) {
                product = (JSONObject) p;
            }
        }
        int total = num * (num(str(it, t == 2 ? "price" : "save_price"), 0) / 100)
                + (product == null ? 0 : num(str(product, "price"), 0) / 100);
        if (val(f, "total_price").matches("\\d{1,9}")) {
            total = Integer.parseInt(val(f, "total_price"));
        }
        if (val(f, "order_time").length() == 0) {
            o.put("order_time", val(f, "calendarCenter").length() > 0 ? val(f, "calendarCenter")
                    : new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        if (val(f, "store").length() == 0) {
            o.put("store", val(f, "tv_store").length() > 0 ? val(f, "tv_store") : str(it, "stores"));
        }
        if (val(f, "phone_number").length() == 0) {
            o.put("phone_number", str(u, "user_name"));
        }
        return placeOrder(o, total, f, s, u);
    }

    private JSONObject shopOrder(Map<String, String> f, JSONObject s, JSONObject u) {
        JSONArray items = new JSONArray();
        List<JSONObject> fromCart = new ArrayList<JSONObject>();
        if (val(f, "goods_id").length() > 0) {
            if (item("3", val(f, "goods_id")) == null) return fail("商品不存在");
            JSONObject i = new JSONObject(true);
            i.put("goods_id", val(f, "goods_id"));
            i.put("goods_count", String.valueOf(Math.max(1, num(val(f, "goods_count"), 1))));
            items.add(i);
        } else {
            for (Object o : rows("carts")) {
                JSONObject row = (JSONObject) o;
                if (owner(s).equals(str(row, "owner")) && item("3", str(row, "goods_id")) != null) {
                    items.add(pick(row, "goods_id", "goods_count"));
                    fromCart.add(row);
                }
            }
            if (items.isEmpty()) return fail("购物车是空的");
        }
        JSONObject addr = null;
        if (val(f, "address_id").length() > 0) {
            addr = find("addresses", "id", val(f, "address_id"));
            if (addr == null || !str(addr, "user_id").equals(str(u, "user_id"))) return fail("收货地址不存在");
        } else if (val(f, "address").length() == 0 && u != null) {
            addr = find("addresses", "user_id", str(u, "user_id"), "is_default", "1");
        }
        JSONObject o = new JSONObject(true);
        o.putAll(f);
        o.put("order_lst_type", "3");
        o.put("items", items);
        if (addr != null) {
            o.put("name", str(addr, "name"));
            o.put("mobile", str(addr, "mobile"));
            o.put("address", str(addr, "address"));
        }
        if (str(o, "address").length() == 0 || str(o, "mobile").length() == 0) return fail("请填写收货地址");
        o.put("phone_number", str(o, "mobile"));
        o.put("order_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        int fen = 0;
        for (Object i : items) {
            fen += num(str(item("3", str((JSONObject) i, "goods_id")), "goods_price"), 0) * num(str((JSONObject) i, "goods_count"), 1);
        }
        JSONObject r = placeOrder(o, fen / 100, f, s, u);
        if ("1".equals(r.getString("status"))) {
            rows("carts").removeAll(fromCart);
        }
        return r;
    }

    /** Applies the coupon, then stores the order unpaid (status "0") and replies its id and total. */
    private JSONObject placeOrder(JSONObject o, int total, Map<String, String> f, JSONObject s, JSONObject u) {
        String cid = val(f, "coupon_id");
        JSONObject c = null;
        if (cid.length() > 0 && !"0".equals(cid)) {
            if (u == null) return fail("请先登录");
            c = find("coupons", "coupon_id", cid, "user_id", str(u, "user_id"));
            long now = System.currentTimeMillis() / 1000;
            if (c == null || "1".equals(str(c, "used")) || !"1".equals(str(c, COUPON_SCOPES[typeIndex(str(o, "order_lst_type"))]))
                    || now < num(str(c, "start_time"), 0) || now > Long.parseLong(str(c, "end_time"))
                    || total < num(str(c, "rule"), 0)) {
                return fail("优惠券不可用");
            }
            total = Math.max(0, total - num(str(c, "save_money"), 0));
        }
        String orderId = nextId("orders", "order_id");
        if (c != null) {
            c.put("used", "1");
            c.put("order_id", orderId);
        }
        o.put("order_id", orderId);
        o.put("user_id", str(u, "user_id"));
        o.put("sid", str(s, "sid"));
        o.put("status", "0");
        o.put("total_price", String.valueOf(total));
        o.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        fillOrder(o);
        rows("orders").add(o);
        JSONObject data = new JSONObject(true);
        data.put("order_id", orderId);
        data.put("total_price", String.valueOf(total));
        return ok("下单成功", data);
    }

    /** Copies the ordered item's names, images and prices (in yuan) into the order row. */
    private void fillOrder(JSONObject o) {
        String t = str(o, "order_lst_type");
        o.put("id", str(o, "order_id"));
        JSONObject it = item(t, str(o, ORDER_ITEM_IDS[typeIndex(t)]));
        if ("3".equals(t)) {
            List<String> ids = new ArrayList<String>(), names = new ArrayList<String>();
            int count = 0, shop = 0, market = 0;
            for (Object i : o.getJSONArray("items")) {
                JSONObject g = item("3", str((JSONObject) i, "goods_id"));
                int n = num(str((JSONObject) i, "goods_count"), 1);
                ids.add(str(g, "goods_id"));
                names.add(str(g, "goods_name"));
                count += n;
                shop += n * num(str(g, "goods_price"), 0);
                market += n * num(str(g, "market_price"), 0);
                if (ids.size() == 1) {
                    o.put("goods_small_img", str(g, "goods_small_img"));
                    o.put("goods_type", str(g, "goods_type"));
                }
            }
            o.put("goods_id", String.join(",", ids));
            o.put("goods_name", String.join("、", names));
            o.put("product_name", str(o, "goods_name"));
            o.put("goods_count", String.valueOf(count));
            o.put("shop_price", String.valueOf(shop / 100));
            o.put("market_price", String.valueOf(market / 100));
        } else if (it != null) {
            String name = str(it, "0".equals(t) ? "name" : "1".equals(t) ? "package_name" : "title");
            o.put("name", name);
            o.put("product_name", name);
            o.put("small_img", str(it, "img"));
            o.put("introduce", str(it, "2".equals(t) ? "active_explain" : "introduce"));
            o.put("shop_price", String.valueOf(num(str(it, "2".equals(t) ? "price" : "save_price"), 0) / 100));
            o.put("market_price", String.valueOf(num(str(it, "2".equals(t) ? "market_price" : "price"), 0) / 100));
            if ("0".equals(t)) {
                o.put("pro_name", name);
            } else if ("1".equals(t)) {
                o.put("package_name", name);
                o.put("goods_name", name);
                o.put("project_one", str(it, "project_one"));
                o.put("project_two", str(it, "project_two"));
            }
            if (str(o, "store").length() == 0) {
                o.put("store", str(it, "stores"));
            }
        }
        for (String k : ORDER_KEYS) {
            if (!o.containsKey(k)) {
                o.put(k, "");
            }
        }
    }

    private JSONObject orders(JSONObject u, String which) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object x : rows("orders")) {
            JSONObject o = (JSONObject) x;
            String st = str(o, "status");
            boolean evl = "2".equals(st) || ("1".equals(st) && !"3".equals(str(o, "order_lst_type")));
            if (str(u, "user_id").equals(str(o, "user_id"))
                    && ("all".equals(which) || ("unpaid".equals(which) && "0".equals(st)) || ("evl".equals(which) && evl))) {
                mine.add(o);
            }
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(num(str(b, "order_id"), 0), num(str(a, "order_id"), 0));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject o : mine) {
            JSONObject row = new JSONObject(true);
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (e.getValue() instanceof String && !"sid".equals(e.getKey())) {
                    row.put(e.getKey(), e.getValue());
                }
            }
            out.add(row);
        }
        return ok("", out);
    }

    private JSONObject delOrder(Map<String, String> f, JSONObject u) {
        JSONObject o = find("orders", "order_id", val(f, "id").length() > 0 ? val(f, "id") : val(f, "order_id"),
                "user_id", str(u, "user_id"));
        if (o == null) return fail("订单不存在");
        rows("orders").remove(o);
        return ok("删除成功", new JSONArray());
    }

    private JSONObject receipt(Map<String, String> f, JSONObject u) {
        JSONObject o = find("orders", "order_id", val(f, "order_id"), "user_id", str(u, "user_id"));
        if (o == null) return fail("订单不存在");
        if (!"1".equals(str(o, "status"))) return fail("订单当前不能确认收货");
        o.put("status", "2");
        return ok("确认收货成功", new JSONArray());
    }

    /** The payment service's notice: marks the order paid, answering in plain text. */
    private String notifyUrl(Map<String, String> f) {
        JSONObject o = find("orders", "order_id", val(f, "out_trade_no"));
        String st = val(f, "trade_status");
        if (o == null || !("TRADE_SUCCESS".equals(st) || "TRADE_FINISHED".equals(st))) return "fail";
        if ("0".equals(str(o, "status"))) {
            o.put("status", "1");
        }
        return "success";
    }

    // ---- coupons and addresses

    private JSONObject coupons(JSONObject u, String scope) {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (Object x : rows("coupons")) {
            JSONObject c = (JSONObject) x;
            boolean usable = scope == null || ("1".equals(str(c, scope))
                    && now >= num(str(c, "start_time"), 0) && now <= Long.parseLong(str(c, "end_time")));
            if (str(u, "user_id").equals(str(c, "user_id")) && !"1".equals(str(c, "used")) && usable) {
                out.add(pick(c, "coupon_id", "save_money", "rule", "start_time", "end_time", "is_active", "is_project", "is_shop"));
            }
        }
        return ok("", out);
    }

    private JSONObject newAddress(Map<String, String> f, JSONObject u) {
        if (val(f, "name").length() == 0 || val(f, "mobile").length() == 0 || val(f, "address").length() == 0) {
            return fail("请填写完整的收货信息");
        }
        JSONObject a = new JSONObject(true);
        a.put("id", nextId("addresses", "id"));
        a.put("user_id", str(u, "user_id"));
        a.put("name", val(f, "name"));
        a.put("mobile", val(f, "mobile"));
        a.put("address", val(f, "address"));
        a.put("is_default", "0");
        rows("addresses").add(a);
        setDefault(a, val(f, "is_default"));
        return ok("保存成功", new JSONArray());
    }

    private JSONObject updateAddress(Map<String, String> f, JSONObject u) {
        JSONObject a = find("addresses", "id", val(f, "id"), "user_id", str(u, "user_id"));
        if (a == null) return fail("地址不存在");
        if (!f.containsKey("name") && !f.containsKey("mobile") && !f.containsKey("address") && !f.containsKey("is_default")) {
            return ok("", pick(a, "id", "name", "mobile", "address", "is_default"));
        }
        for (String k : new String[]{"name", "mobile", "address"}) {
            if (val(f, k).length() > 0) {
                a.put(k, val(f, k));
            }
        }
        setDefault(a, val(f, "is_default"));
        return ok("修改成功", pick(a, "id", "name", "mobile", "address", "is_default"));
    }

    private void setDefault(JSONObject a, String isDefault) {
        if ("1".equals(isDefault)) {
            for (Object x : rows("addresses")) {
                if (str((JSONObject) x, "user_id").equals(str(a, "user_id"))) {
                    ((JSONObject) x).put("is_default", "0");
                }
            }
            a.put("is_default", "1");
        } else if ("0".equals(isDefault)) {
            a.put("is_default", "0");
        }
    }

    private JSONObject delAddress(Map<String, String> f, JSONObject u) {
        JSONObject a = find("addresses", "id", val(f, "id"), "user_id", str(u, "user_id"));
        if (a == null) return fail("地址不存在");
        rows("addresses").remove(a);
        return ok("删除成功", new JSONArray());
    }

    // ---------------------------------------------------------------- helpers

    private JSONArray rows(String list) {
        return state.getJSONArray(list);
    }

    /** The first row of a list whose keys hold the given values (key, value, key, value...). */
    private JSONObject find(String list, String... kv) {
        for (Object o : rows(list)) {
            JSONObject row = (JSONObject) o;
            boolean match = true;
            for (int i = 0; i < kv.length; i += 2) {
                match &= kv[i + 1] != null && kv[i + 1].length() > 0 && kv[i + 1].equals(str(row, kv[i]));
            }
            if (match) return row;
        }
        return null;
    }

    /** Rows of a list (all, or those whose key holds value), reduced to the given keys. */
    private JSONArray list(String list, String key, String value, String... keys) {
        JSONArray out = new JSONArray();
        for (Object o : rows(list)) {
            if (key == null || value.equals(str((JSONObject) o, key))) {
                out.add(pick((JSONObject) o, keys));
            }
        }
        return out;
    }

    private JSONObject item(String type, String id) {
        int t = typeIndex(type);
        return t < 0 || t > 3 ? null : find(ITEM_LISTS[t], ITEM_IDS[t], id);
    }

    private static int typeIndex(String type) {
        return "0".equals(type) ? 0 : "1".equals(type) ? 1 : "2".equals(type) ? 2 : "3".equals(type) ? 3 : -1;
    }

    /** Items name their stores as a comma list; "" (a fresh install) and the app's 全部门店 mean all stores. */
    private static boolean inStore(JSONObject item, String store) {
        return store.length() == 0 || "全部门店".equals(store)
                || Arrays.asList(str(item, "stores").split("\\s*[,，]\\s*")).contains(store.trim());
    }

    /** Ids only grow (a deleted row's id is never given again); the first one continues the seed's largest. */
    private String nextId(String list, String key) {
        JSONObject last = state.getJSONObject("last_ids");
        long max = last.containsKey(list) ? last.getLongValue(list) : "orders".equals(list) ? 100000 : 0;
        for (Object o : rows(list)) {
            max = Math.max(max, num(str((JSONObject) o, key), 0));
        }
        last.put(list, String.valueOf(max + 1));
        return String.valueOf(max + 1);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) {
            out.put(k, str(from, k));
        }
        return out;
    }

    private static JSONObject ok(String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("status", "1");
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("status", "0");
        r.put("msg", msg);
        r.put("data", new JSONArray());
        return r;
    }

    private static String str(JSONObject o, String key) {
        String v = o == null ? null : o.getString(key);
        return v == null ? "" : v;
    }

    private static String val(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private static void parseForm(String body, Map<String, String> form) {
        for (String pair : body.split("&")) {
            if (pair.length() > 0) {
                int eq = pair.indexOf('=');
                try {
                    form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("no boundary");
        }
        return m.group(1);
    }

    /** multipart/form-data: text parts go to form; a file part's bytes go to files, its file name to form. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (name != null && fileName != null) {
                files.put(name, data);
                form.put(name, fileName);
            } else if (name != null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        Matcher m = Pattern.compile("[;\\s]" + attr + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
