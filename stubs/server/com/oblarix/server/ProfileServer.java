package com.oblarix.server;

import com.alibaba.fastjson.*;

/**
 * The profile editor's services: the stored profile, its update and the label list.
 * Its thumb is the cover the first-login profile stores as head.
 */
class ProfileServer {

    static final String[] LABELS = {"阳光", "幽默", "温柔", "可爱", "高冷", "文艺", "运动", "吃货"};
    private static final String[] FIELDS = {"name", "sex", "weixin", "qq", "height", "weight", "birthday", "occupation",
            "address", "province", "city", "district", "signature"};
    private static final String[] REQUIRED = {"name", "weixin", "qq", "height", "weight", "birthday", "address", "city", "label"};

    static void register(StubServer s) {
        s.register("User.getLabelList", (p, u) -> StubServer.ok("", labels(null)));
        s.register("User.getUserMessage", (p, u) -> {
            JSONObject info = new JSONObject();
            info.put("thumb", u.get("head"));
            for (String f : FIELDS) {
                info.put(f, u.get(f));
            }
            info.put("label_list", labels(String.valueOf(u.get("label"))));
            return StubServer.ok("", info);
        });
        s.register("User.setUserInfo", (p, u) -> {
            for (String f : REQUIRED) {
                if (p.get(f) == null || p.get(f).isEmpty()) {
                    return StubServer.err(1001, "资料不完整：" + f);
                }
            }
            for (String f : FIELDS) {
                if (!"sex".equals(f)) {
                    u.put(f, p.get(f));
                }
            }
            u.put("label", p.get("label"));
            if (!p.get("thumb").isEmpty()) {
                u.put("head", p.get("thumb"));
            }
            return StubServer.ok("保存成功");
        });
    }

    /** All labels, or those whose ids are in the comma list. */
    private static JSONArray labels(String ids) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < LABELS.length; i++) {
            String id = String.valueOf(i + 1);
            if (ids == null || ("," + ids + ",").contains("," + id + ",")) {
                JSONObject label = new JSONObject();
                label.put("id", id);
                label.put("name", LABELS[i]);
                array.add(label);
            }
        }
        return array;
    }
}
