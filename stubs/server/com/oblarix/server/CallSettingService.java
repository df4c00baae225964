/*
 * Switches take only "0" or "1"; a price outside the user's limits, for example 50 with limits
 * 10..40, gets error 1002.
 */
package com.oblarix.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Voice/video call switches and per-minute prices; a price must lie within the user's
 * video_price_limit_min..video_price_limit_max.
 */
class CallSettingService {

    static void register(StubServer s) {
        s.register("User.setVoiceSwitch", (p, u) -> setSwitch(p.get("isopen"), u, "voice_switch"));
        s.register("User.setVideoSwitch", (p, u) -> setSwitch(p.get("isopen"), u, "video_switch"));
        s.register("User.setVoicePrice", (p, u) -> setPrice(p.get("price"), u, "voice_price"));
        s.register("User.setVideoPrice", (p, u) -> setPrice(p.get("price"), u, "video_price"));
    }

    private static JSONObject setSwitch(String isopen, JSONObject user, String key) {
        if (!"0".equals(isopen) && !"1".equals(isopen)) {
            return StubServer.err(1001, "参数错误");
        }
        user.put(key, Integer.parseInt(isopen));
        return StubServer.ok("设置成功");
    }

    private static JSONObject setPrice(String price, JSONObject user, String key) {
        int value;
        try {
            value = Integer.parseInt(price);
        } catch (NumberFormatException e) {
            return StubServer.err(1001, "价格错误");
        }
        int min = user.getIntValue("video_price_limit_min");
        int max = user.getIntValue("video_price_limit_max");
        if (value < min || value > max) {
            return StubServer.err(1002, "价格需在" + min + "到" + max + "之间");
        }
        user.put(key, price);
        return StubServer.ok("设置成功");
    }
}
