/*
 * Deletes the first account with the id; otherwise error 1001.
 */
package com.oblarix.server;

import com.alibaba.fastjson.JSONArray;

/**
 * The user's cash accounts, kept in the user's "cash_accounts" array.
 */
class CashAccountServices {

    static void register(StubServer s) {
        s.register("User.delCashAccount", (p, u) -> {
            JSONArray accounts = u.getJSONArray("cash_accounts");
            for (int i = 0; accounts != null && i < accounts.size(); i++) {
                if (accounts.getJSONObject(i).getString("id").equals(p.get("id"))) {
                    accounts.remove(i);
                    return StubServer.ok("删除成功");
                }
            }
            return StubServer.err(1001, "账户不存在");
        });
    }
}
