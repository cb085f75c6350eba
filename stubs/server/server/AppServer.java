// Stands in for the app's HTTP server: a small in-memory replacement, seeded from data.json.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private static final String NEED_USER = "api/(task|video|push|im)/.*|api/user/(setarea|loginevent)|api/ralvevio/createorder";
    private static final String AGREEMENT = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>用户协议</h3><p>注册或登录即表示您同意本协议。</p></body></html>";
    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, JsonObject> areas = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>(), auths = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();

    public AppServer(int port) { this(port, null); }

    public AppServer(int port, String dataPath) {
        try (InputStream in = dataPath != null ? Files.newInputStream(Paths.get(dataPath)) : seed()) {
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
            JsonObject root = new JsonObject(); // areas[""] = the top, each node gets its "level" (province 1)
            root.add("children", db.get("areas"));
            index(root, 0);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::exchange);
    }

    private static InputStream seed() throws IOException {
        InputStream in = AppServer.class.getResourceAsStream("/data.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/data.json"));
    }

    private void index(JsonObject a, int level) {
        areas.put(str(a, "id"), a);
        a.addProperty("level", level);
        if (a.has("children")) for (JsonElement e : a.getAsJsonArray("children")) index(e.getAsJsonObject(), level + 1);
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    // Test accessors: the last SMS code sent to a mobile (any event), the live user object, the orders placed.
    public synchronized String lastCode(String mobile) { return lastCodes.get(mobile); }

    public synchronized JsonObject user(String mobile) { return find("mobile", mobile); }

    public synchronized List<JsonObject> orders() { return new ArrayList<>(orders); }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        boolean page = path.equals("appview/useragreement");
        JsonObject r;
        try (Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            Map<String, String> p = form(body.hasNext() ? body.next() : "");
            synchronized (this) { r = handle(path, p, ex.getRequestHeaders().getFirst("token")); }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = err(500, "服务器错误");
        }
        byte[] out = (page ? AGREEMENT : r.toString()).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>() { // missing params read as ""
            public String get(Object k) { String v = super.get(k); return v == null ? "" : v; }
        };
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private JsonObject handle(String path, Map<String, String> p, String token) {
        JsonObject r = open(path, p);
        if (r != null) return r;
        if (!path.matches(NEED_USER)) return err(404, "接口不存在");
        JsonObject u = find("token", token);
        return u == null ? err(401, "请先登录") : withUser(path, p, u);
    }

    private JsonObject open(String path, Map<String, String> p) {
        String mobile = p.get("mobile"), invite = p.get("invite_code"), openid = auths.get(p.get("authtoken"));
        switch (path) {
            case "api/common/config": return ok(db.get("config").deepCopy());
            case "api/common/getarealist": return areaList(p.get("aid"), 3);
            case "api/common/getarealist2": return areaList(p.get("aid"), 4);
            case "api/sms/send": {
                String event = p.get("event");
                if (!mobile.matches("1\\d{10}")) return err(10001, "手机号格式不正确");
                if (event.equals("mobilelogin") && find("mobile", mobile) == null) return err(10001, "该手机号未注册");
                if (event.equals("register") && find("mobile", mobile) != null) return err(10001, "该手机号已注册");
                String code = String.format("%06d", rnd.nextInt(1000000));
                codes.put(mobile + "|" + event, code);
                lastCodes.put(mobile, code);
                System.out.println("[AppServer] SMS code for " + mobile + " (" + event + "): " + code);
                return ok("发送成功", new JsonObject());
            }
            case "api/user/login": {
                JsonObject u = find("mobile", p.get("account"));
                if (u == null || !str(u, "password").equals(p.get("password"))) return err(10001, "账号或密码错误");
                return login(u, "登录成功");
            }
            case "api/user/mobilelogin": {
                if (!code(mobile, "mobilelogin", p.get("captcha"))) return err(10002, "验证码错误");
                JsonObject u = find("mobile", mobile);
                return u == null ? err(10004, "不存在") : login(u, "登录成功");
            }
            case "api/user/register": {
                String pwd = p.get("password");
                if (!mobile.matches("1\\d{10}") || pwd.isEmpty()) return err(10001, "请填写手机号和密码");
                if (find("mobile", mobile) != null) return err(10001, "该手机号已注册");
                if (!invite.isEmpty() && !validInvite(invite)) return err(10003, "邀请码无效");
                if (!code(mobile, "register", p.get("captcha"))) return err(10002, "验证码错误");
                JsonObject u = newUser(mobile, invite);
                u.addProperty("password", pwd);
                return login(u, "注册成功");
            }
            case "api/user/wxlogin": { // code = the WeChat account (openid)
                if (p.get("code").isEmpty()) return err(10001, "微信授权失败");
                JsonObject u = find("openid", p.get("code"));
                if (u != null && !str(u, "inviter").isEmpty()) return login(u, "登录成功");
                String auth = token();
                auths.put(auth, p.get("code"));
                JsonObject r = u == null ? err(30101, "请绑定手机号") : err(30102, "请填写邀请码");
                r.addProperty("authtoken", auth);
                return r;
            }
            case "api/user/wxbindmobile": {
                if (openid == null) return err(10001, "授权已失效");
                JsonObject u = find("mobile", mobile);
                if ((u == null || !invite.isEmpty() || str(u, "inviter").isEmpty()) && !validInvite(invite)) return err(10003, "邀请码无效");
                if (!code(mobile, "bindmobile", p.get("captcha"))) return err(10002, "验证码错误");
                if (u == null) u = newUser(mobile, invite);
                else if (!invite.isEmpty()) u.addProperty("inviter", invite);
                u.addProperty("openid", openid);
                auths.remove(p.get("authtoken"));
                return login(u, "绑定成功");
            }
            case "api/user/wxbindinvite": {
                JsonObject u = openid == null ? null : find("openid", openid);
                if (u == null) return err(10001, "授权已失效");
                if (!validInvite(invite)) return err(10003, "邀请码无效");
                u.addProperty("inviter", invite);
                auths.remove(p.get("authtoken"));
                return login(u, "绑定成功");
            }
            case "api/ralvevio/iteminfo":
            case "api/nearshop/iteminfo": {
                JsonObject it = byId(db.getAsJsonArray(path.contains("near") ? "nearshop" : "items"), p.get("id"));
                return it == null ? err(10004, "不存在") : ok(it.deepCopy());
            }
            default: return null;
        }
    }

    private JsonObject withUser(String path, Map<String, String> p, JsonObject u) {
        if (!u.has("watched")) u.add("watched", new JsonArray());
        JsonArray watched = u.getAsJsonArray("watched"); // video ids reported through api/video/watched
        JsonObject d = new JsonObject();
        switch (path) {
            case "api/task/adlist":
            case "api/task/index": {
                JsonArray list = new JsonArray();
                int done = 0;
                for (JsonElement e : db.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    boolean w = watched.contains(t.getAsJsonObject("func_arg").get("adid"));
                    t.addProperty("status", w ? "1" : "0");
                    list.add(t);
                    if (w) done++;
                }
                d.addProperty("total", String.valueOf(list.size()));
                d.addProperty("finished", String.valueOf(done));
                return ok(path.endsWith("adlist") ? list : d);
            }
            case "api/video/watched": {
                String id = p.get("video_id");
                if (id.isEmpty()) return err(10001, "参数错误");
                if (!has(watched, id)) watched.add(id);
                return ok("观看成功", d);
            }
            case "api/task/config": return ok(db.get("task_config").deepCopy());
            case "api/task/sctask":
                return byId(db.getAsJsonArray("tasks"), p.get("id")) == null ? err(10004, "不存在") : ok("操作成功", d);
            case "api/task/cjrec":
                return p.get("type").isEmpty() ? err(10001, "参数错误") : ok("操作成功", d);
            case "api/user/setarea": {
                String id = p.get("area_id");
                if (id.isEmpty() || !areas.containsKey(id)) return err(10004, "不存在");
                u.addProperty("area_id", id);
                return ok("设置成功", d);
            }
            case "api/push/bind":
                u.addProperty("registration_id", p.get("registration_id"));
                return ok("绑定成功", d);
            case "api/user/loginevent":
                d.addProperty("event_type", str(u, "event_type"));
                d.addProperty("event_param", str(u, "event_param"));
                return ok(d);
            case "api/im/gettoken":
                u.addProperty("im_token", "im_" + token());
                d.add("token", u.get("im_token"));
                return ok(d);
            case "api/ralvevio/createorder": {
                JsonObject it = byId(db.getAsJsonArray("items"), p.get("item_id"));
                if (it == null) return err(10004, "不存在");
                JsonArray specs = it.has("specification") ? it.getAsJsonObject("specification").getAsJsonArray("list") : new JsonArray();
                JsonObject s = byId(specs, p.get("specification_id"));
                JsonArray values = s == null ? null : s.getAsJsonObject("second").getAsJsonArray("list");
                if (specs.size() > 0 && (s == null || values.size() > 0 && !has(values, p.get("specification_value"))))
                    return err(10004, "规格不存在");
                JsonObject o = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) o.addProperty(e.getKey(), e.getValue());
                o.addProperty("order_no", "R" + System.currentTimeMillis() + (orders.size() + 1));
                o.addProperty("mobile", str(u, "mobile"));
                o.addProperty("shop_id", str(u, "shop_id"));
                orders.add(o);
                d.add("order_no", o.get("order_no"));
                return ok("下单成功", d);
            }
            default: return err(404, "接口不存在");
        }
    }

    private JsonObject areaList(String aid, int levels) {
        JsonObject a = areas.get(aid);
        if (a == null) return err(10004, "不存在");
        JsonArray out = new JsonArray();
        if (a.get("level").getAsInt() < levels && a.has("children")) for (JsonElement e : a.getAsJsonArray("children")) {
            JsonObject c = new JsonObject();
            c.add("id", e.getAsJsonObject().get("id"));
            c.add("name", e.getAsJsonObject().get("name"));
            out.add(c);
        }
        return ok(out);
    }

    private JsonObject login(JsonObject u, String msg) {
        u.addProperty("token", token());
        JsonObject info = new JsonObject(), d = new JsonObject();
        for (String k : new String[]{"shop_id", "token", "mobile", "area_id"}) info.addProperty(k, str(u, k));
        d.add("userinfo", info);
        return ok(msg, d);
    }

    private JsonObject newUser(String mobile, String inviter) {
        int max = 1000;
        for (JsonElement e : db.getAsJsonArray("users")) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "shop_id")));
        JsonObject u = JsonParser.parseString("{password:'',area_id:'0',event_type:'',event_param:''}").getAsJsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("shop_id", String.valueOf(max + 1));
        u.addProperty("inviter", inviter);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    private boolean code(String mobile, String event, String captcha) { // a code is used once
        return !captcha.isEmpty() && codes.remove(mobile + "|" + event, captcha);
    }

    private boolean validInvite(String c) { return has(db.getAsJsonArray("invite_codes"), c); }

    private static boolean has(JsonArray a, String v) { return a.contains(new JsonPrimitive(v)); }

    private JsonObject find(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : db.getAsJsonArray("users")) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private String token() { return new BigInteger(128, rnd).toString(16); }

    private static JsonObject ok(JsonElement data) { return answer(200, "获取成功", data); }

    private static JsonObject ok(String msg, JsonElement data) { return answer(200, msg, data); }

    private static JsonObject err(int code, String msg) { return answer(code, msg, JsonNull.INSTANCE); }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", msg);
        r.add("data", data);
        return r;
    }

    public static void main(String[] args) {
        AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        s.start();
        System.out.println("AppServer running at " + s.url());
    }
}
