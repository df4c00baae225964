package com.oblarix.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads and the first-login profile: the upload token, the form upload qiniu's SDK posts to the
 * root (stored under a fresh key), GET /key of a stored file, User.edituserinfo.
 */
public class NewUserServer {

    /** Uploaded files by key. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Set<String> sTokens = ConcurrentHashMap.newKeySet();
    private static final String[] FIELDS = {"head", "head_photo", "name", "sex", "weixin", "qq", "birthday",
            "address", "province", "city", "district", "age"};

    static void register(StubServer s) {
        s.register("Upload.getQiniuToken", (p, u) -> {
            // access key, signature, encoded policy: the SDK reads the policy's scope
            String token = "stub:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString("{\"scope\":\"app\"}".getBytes(StandardCharsets.UTF_8));
            sTokens.add(token);
            JSONObject info = new JSONObject();
            info.put("token", token);
            return StubServer.ok("", info);
        });
        s.register("User.edituserinfo", NewUserServer::edit);
        s.http().createContext("/", NewUserServer::upload);
    }

    /** Stores the profile on the user; a missing field is refused. */
    public static JSONObject edit(Map<String, String> p, JSONObject u) {
        for (String f : FIELDS) {
            if (p.get(f) == null || p.get(f).isEmpty()) {
                return StubServer.err(1001, "资料不完整：" + f);
            }
        }
        for (String f : FIELDS) {
            u.put(f, p.get(f));
        }
        u.put("sex", Integer.parseInt(p.get("sex")));
        return StubServer.ok("保存成功");
    }

    private static void upload(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        if ("GET".equals(ex.getRequestMethod())) {
            out = files.get(ex.getRequestURI().getPath().substring(1));
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } else {
            // multipart/form-data: token, optional key, file
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(ex), StandardCharsets.ISO_8859_1);
            Map<String, String> fields = new HashMap<>();
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int end = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (end > name && name >= 0) {
                    fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(end + 4, part.length() - 2));
                }
            }
            JSONObject reply = new JSONObject();
            // Without a key field, this stub stores the file under a random UUID; Qiniu instead
            // names the file by its content hash by default.
            String key = fields.containsKey("key") ? fields.get("key") : UUID.randomUUID().toString().replace("-", "");
            if (!sTokens.contains(fields.get("token")) || fields.get("file") == null) {
                status = 401;
                reply.put("error", "bad token");
            } else {
                files.put(key, fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
                // This reply holds only the key, while Qiniu's default reply body also carries the
                // file's hash.
                reply.put("key", key);
            }
            ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
            ex.getResponseHeaders().set("Content-Type", "application/json");
            out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
