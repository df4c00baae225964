/*
 * Orders live in a map created by register, keyed by a random id; notify marks one paid and adds
 * its coins to the user, so rule "1" adds 600, and a second notify gets 1002.
 */
package com.oblarix.server;

import com.alibaba.fastjson.JSONObject;

import java.util.*;

/**
 * Recharge: balance and rules, Alipay and WeChat orders (unpaid until the pay service notifies
 * Charge.notify, which pays an order once and adds its coins once).
 */
final class ChargeServer {

    static void register(StubServer s) {
        JSONObject rules = new JSONObject(true);
        rule(rules, "1", 600, "6");
        rule(rules, "2", 3000, "30");
        rule(rules, "3", 9800, "98");
        Map<String, JSONObject> orders = new HashMap<>();
        s.register("Charge.getBalance", (p, u) -> {
            JSONObject info = new JSONObject();
            info.put("coin", u.getString("coin"));
            info.put("rules", rules.values());
            return StubServer.ok("", info);
        });
        StubServer.Service order = (p, u) -> {
            JSONObject rule = rules.getJSONObject(p.get("changeid"));
            if (rule == null) {
                return StubServer.err(1001, "充值规则不存在");
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            JSONObject o = new JSONObject();
            o.put("uid", u.getString("id"));
            o.put("coin", rule.getIntValue("coin"));
            orders.put(id, o);
            JSONObject info = new JSONObject();
            info.put("orderid", id);
            info.put("money", rule.getString("money"));
            if ("Charge.getWxOrder".equals(p.get("service"))) {
                info.put("notify_url", "http://" + s.host + ":" + s.port + "/api/?service=Charge.notify");
            }
            return StubServer.ok("", info);
        };
        s.register("Charge.getAliOrder", order);
        s.register("Charge.getWxOrder", order);
        s.registerOpen("Charge.notify", (p, u) -> {
            JSONObject o = orders.get(p.get("orderid"));
            if (o == null) {
                return StubServer.err(1001, "订单不存在");
            }
            if (o.getBooleanValue("paid")) {
                return StubServer.err(1002, "订单已支付");
            }
            o.put("paid", true);
            JSONObject user = s.users.get(o.getString("uid"));
            user.put("coin", String.valueOf(user.getIntValue("coin") + o.getIntValue("coin")));
            return StubServer.ok("success");
        });
    }

    private static void rule(JSONObject rules, String id, int coin, String money) {
        JSONObject r = new JSONObject();
        r.put("id", id);
        r.put("coin", coin);
        r.put("money", money);
        rules.put(id, r);
    }
}
