/*
 * Sessions begin at status 0 from open; accept or the first timeCharge sets status 1 and the start
 * time, and either hang-up sets status 2 once. The socket.io server runs on port+1, and sOnline
 * and sPending change only under the sOnline lock.
 */
package com.oblarix.server;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.*;

import java.util.*;

/**
 * Calls: the sessions and their services, and on port+1 (socket.io) the room socket ("conn") and
 * the IM relay (query uid; "im" {to, data} goes to every socket of to as {from, data}; a message to
 * a user who is not online waits for the user's next connection).
 */
public class ChatServer {

    /** Sessions by id: id, aud, anc, type (1 video, 2 voice), price, status (0 waiting, 1 live, 2 ended), start, end, coin. */
    public static final Map<String, JSONObject> sessions = new HashMap<>();
    /** Subscriptions: uid subscribed to touid for calls of type. */
    public static final List<JSONObject> subscriptions = new ArrayList<>();
    private static final Map<String, List<SocketIOClient>> sOnline = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> sPending = new HashMap<>();
    private static int sNextSession = 1;

    static void register(final StubServer s) {
        s.register("Live.chatAnchorAccpet", (p, u) -> {
            JSONObject c = session(p, u);
            if (c == null || c.getIntValue("status") != 0) {
                return StubServer.err(1001, "通话不存在或已结束");
            }
            start(c);
            String url = "rtmp://" + s.host + ":" + s.port + "/live/" + c.getString("id") + "_";
            c.put("push", url + c.getString("anc"));
            c.put("pull", url + c.getString("anc"));
            return StubServer.ok("", c.clone());
        });
        s.register("Live.chatAnchorHangUp", (p, u) -> hangUp(session(p, u), "anchor"));
        s.register("Live.chatAudienceHangUp", (p, u) -> hangUp(session(p, u), "0".equals(p.get("type")) ? "audience" : "no_answer"));
        s.register("Live.timeCharge", (p, u) -> {
            JSONObject c = session(p, u);
            if (c == null || c.getIntValue("status") == 2) {
                return StubServer.err(1001, "通话不存在或已结束");
            }
            int price = c.getIntValue("price");
            int coin = u.getIntValue("coin");
            // With price 10 and coin 25 the call pays, coin becomes 15 and istips 0; the next call
            // leaves 5 with istips 1; a third gets 1002.
            if (coin < price) {
                return StubServer.err(1002, "余额不足，通话已结束");
            }
            if (c.getIntValue("status") == 0) {
                start(c);
            }
            coin -= price;
            u.put("coin", String.valueOf(coin));
            c.put("coin", c.getIntValue("coin") + price);
            return StubServer.ok("", new JSONObject().fluentPut("level", u.getString("level")).fluentPut("coin", u.getString("coin"))
                    .fluentPut("istips", coin < price ? 1 : 0).fluentPut("tips", coin < price ? "余额不足一分钟，请及时充值" : ""));
        });
        s.register("Live.audSubscribeAnc", (p, u) -> {
            subscriptions.add(new JSONObject().fluentPut("uid", u.getString("id")).fluentPut("touid", p.get("touid")).fluentPut("type", p.get("type")));
            return StubServer.ok("订阅成功");
        });
        sockets(s);
    }

    /** A call the audience opens to the anchor (the audience's side is not part of the app): its id. */
    public static String open(StubServer s, String aud, String anc, int type) {
        synchronized (s) {
            String id = String.valueOf(sNextSession++);
            sessions.put(id, new JSONObject().fluentPut("id", id).fluentPut("aud", aud).fluentPut("anc", anc).fluentPut("type", type)
                    .fluentPut("price", s.users.get(anc).getIntValue(type == 2 ? "voice_price" : "video_price")).fluentPut("status", 0));
            return id;
        }
    }

    /** The caller's session with touid. */
    private static JSONObject session(Map<String, String> p, JSONObject u) {
        JSONObject c = sessions.get(p.get("sessionid"));
        // Null unless the caller is the session's anchor and touid is its audience.
        if (c == null || !u.getString("id").equals(c.getString("anc")) || !c.getString("aud").equals(p.get("touid"))) {
            return null;
        }
        return c;
    }

    private static void start(JSONObject c) {
        c.put("status", 1);
        c.put("start", System.currentTimeMillis());
    }

    /** Ends the session (once) and answers its summary: duration in seconds and coins paid. */
    private static JSONObject hangUp(JSONObject c, String by) {
        if (c == null) {
            return StubServer.err(1001, "通话不存在");
        }
        if (c.getIntValue("status") != 2) {
            c.put("status", 2);
            c.put("end", System.currentTimeMillis());
            c.put("hangup", by);
        }
        long start = c.getLongValue("start");
        // Duration is 0 when the session never started; otherwise it is whole seconds, so 61500 ms
        // gives 61.
        return StubServer.ok("", new JSONObject().fluentPut("duration", start == 0 ? 0 : (c.getLongValue("end") - start) / 1000)
                .fluentPut("coin", c.getIntValue("coin")));
    }

    private static void sockets(final StubServer s) {
        Configuration config = new Configuration();
        config.setHostname(s.host);
        config.setPort(s.port + 1);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer io = new SocketIOServer(config);
        io.addConnectListener(client -> {
            String uid = client.getHandshakeData().getSingleUrlParam("uid");
            if (uid == null) {
                return;
            }
            synchronized (sOnline) {
                sOnline.computeIfAbsent(uid, k -> new ArrayList<>()).add(client);
                List<Map<String, Object>> pending = sPending.remove(uid);
                if (pending != null) {
                    pending.forEach(m -> client.sendEvent("im", m));
                }
            }
        });
        io.addDisconnectListener(client -> {
            synchronized (sOnline) {
                sOnline.values().forEach(list -> list.remove(client));
            }
        });
        io.addEventListener("conn", Map.class, (client, data, ack) -> {
            boolean ok;
            synchronized (s) {
                JSONObject user = s.users.get(String.valueOf(data.get("uid")));
                ok = user != null && user.getString("token").equals(data.get("token"));
            }
            client.sendEvent("conn", ok ? "ok" : "fail");
        });
        io.addEventListener("im", Map.class, (client, data, ack) -> {
            Map<String, Object> msg = new HashMap<>();
            msg.put("from", client.getHandshakeData().getSingleUrlParam("uid"));
            msg.put("data", data.get("data"));
            String to = String.valueOf(data.get("to"));
            synchronized (sOnline) {
                List<SocketIOClient> clients = sOnline.get(to);
                if (clients == null || clients.isEmpty()) {
                    sPending.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
                } else {
                    clients.forEach(c -> c.sendEvent("im", msg));
                }
            }
        });
        io.start();
    }
}
