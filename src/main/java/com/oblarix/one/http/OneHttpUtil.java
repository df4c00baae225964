package com.oblarix.one.http;

import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.http.HttpClient;

/**
 * Call services; each tag is its method name.
 */
public class OneHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** Starts the session; info[0] has the push and pull urls. */
    public static void chatAnchorAccpet(String toUid, String sessionId, HttpCallback callback) {
        HttpClient.getInstance().get("Live.chatAnchorAccpet", "chatAnchorAccpet")
                .params("touid", toUid)
                .params("sessionid", sessionId)
                .execute(callback);
    }

    /** Ends the session as hung up by the anchor; info[0] is its summary (duration, coin). */
    public static void chatAnchorHangUp(String toUid, String sessionId, HttpCallback callback) {
        HttpClient.getInstance().get("Live.chatAnchorHangUp", "chatAnchorHangUp")
                .params("touid", toUid)
                .params("sessionid", sessionId)
                .execute(callback);
    }

    /** Ends the session as hung up by the audience (type 1: not answered); info[0] is its summary. */
    public static void chatAudienceHangUp(String toUid, String sessionId, String type, HttpCallback callback) {
        HttpClient.getInstance().get("Live.chatAudienceHangUp", "chatAudienceHangUp")
                .params("touid", toUid)
                .params("sessionid", sessionId)
                .params("type", type)
                .execute(callback);
    }

    /** Pays one minute of the session; info[0]: level, coin, istips, tips. */
    public static void timeCharge(String toUid, String sessionId, HttpCallback callback) {
        HttpClient.getInstance().get("Live.timeCharge", "timeCharge")
                .params("touid", toUid)
                .params("sessionid", sessionId)
                .execute(callback);
    }
}
