package com.oblarix.server;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Stand-in of the app's backend: a small working replacement with all state in memory.
 * GET /api/?service=Module.method&amp;uid=..&amp;token=..: {"code":0,"msg":"..","info":[..]}.
 * Run alone: its main method, on the port of the app's host setting.
 */
public class StubServer {

    /** One service; the request's user is null for the services that need no login. */
    public interface Service {
        JSONObject call(Map<String, String> p, JSONObject user);
    }

    public final int port;
    public final String host;
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final JSONObject config = new JSONObject();
    private final Map<String, Service> mServices = new HashMap<>();
    private final Map<String, Service> mOpenServices = new HashMap<>();
    private HttpServer mHttp;
    private int mNextUid = 1001;

    public StubServer(int port) {
        this.port = port;
        host = InetAddress.getLoopbackAddress().getHostAddress();
        config.put("name_coin", "金币");
        config.put("chatserver", "http://" + host + ":" + (port + 1));
        mOpenServices.put("Home.getConfig", (p, u) -> ok("", config));
        mOpenServices.put("Login.userLogin", (p, u) -> login(p.get("user_login")));
        ChatServer.register(this);
        ChargeServer.register(this);
        CallSettingService.register(this);
        CashAccountServices.register(this);
        ProfileServer.register(this);
    }

    public void register(String name, Service service) {
        mServices.put(name, service);
    }

    /** A service that needs no login (e.g. a pay service's notify). */
    public void registerOpen(String name, Service service) {
        mOpenServices.put(name, service);
    }

    public HttpServer http() {
        return mHttp;
    }

    public void start() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/api/", this::api);
        mHttp.setExecutor(Executors.newCachedThreadPool());
        NewUserServer.register(this);
        mHttp.start();
    }

    private synchronized JSONObject login(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return err(1001, "请输入手机号");
        }
        JSONObject user = null;
        for (JSONObject u : users.values()) {
            if (mobile.equals(u.getString("mobile"))) {
                user = u;
            }
        }
        boolean isNew = user == null;
        if (isNew) {
            user = new JSONObject();
            user.put("id", String.valueOf(mNextUid++));
            user.put("mobile", mobile);
            user.put("user_nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            user.put("avatar", "");
            user.put("sex", 0);
            user.put("level", "1");
            user.put("coin", "100");
            user.put("video_price_limit_min", "10");
            user.put("video_price_limit_max", "100");
            user.put("voice_switch", 1);
            user.put("video_switch", 1);
            user.put("voice_price", "20");
            user.put("video_price", "30");
            users.put(user.getString("id"), user);
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject info = (JSONObject) user.clone();
        info.put("isreg", isNew ? 1 : 0);
        return ok("登录成功", info);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        JSONObject reply;
        synchronized (this) {
            String name = p.get("service");
            JSONObject user = users.get(p.get("uid"));
            if (mOpenServices.containsKey(name)) {
                reply = mOpenServices.get(name).call(p, null);
            } else if (!mServices.containsKey(name)) {
                reply = err(404, "接口不存在");
            } else if (user == null || !user.getString("token").equals(p.get("token"))) {
                reply = err(700, "请重新登录");
            } else {
                reply = mServices.get(name).call(p, user);
            }
        }
        send(ex, reply.toJSONString());
    }

    public static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    public static JSONObject ok(String msg, Object... info) {
        JSONObject o = new JSONObject();
        o.put("code", 0);
        o.put("msg", msg);
        JSONArray array = new JSONArray();
        for (Object i : info) {
            array.add(i);
        }
        o.put("info", array);
        return o;
    }

    public static JSONObject err(int code, String msg) {
        JSONObject o = ok(msg);
        o.put("code", code);
        return o;
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(args.length > 0 ? args[0] : "8180")).start();
    }
}
