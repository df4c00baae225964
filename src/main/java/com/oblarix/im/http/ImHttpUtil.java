package com.oblarix.im.http;

import com.oblarix.common.http.HttpClient;

public class ImHttpUtil {

    /** Subscribes to the user, to be told when the user is free to talk. */
    public static void audSubscribeAnc(String toUid, int type) {
        HttpClient.getInstance().get("Live.audSubscribeAnc", "audSubscribeAnc")
                .params("touid", toUid)
                .params("type", type)
                .execute(null);
    }
}
