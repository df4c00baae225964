package com.oblarix.one.http;

import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.http.HttpClient;

/**
 * Call services ("Live." + tag); each tag is its method name.
 */
public class OneHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    private static HttpClient.HttpRequest call(String tag, String toUid, String sessionId) {
        return HttpClient.getInstance().get("Live." + tag, tag).params("touid", toUid).params("sessionid", sessionId);
    }

    /** Starts the session; info[0] has the push and pull urls. */
    public static void chatAnchorAccpet(String toUid, String sessionId, HttpCallback callback) {
        call("chatAnchorAccpet", toUid, sessionId).execute(callback);
    }

    /** Ends the session, hung up by the anchor; info[0]: duration (seconds), coin. */
    public static void chatAnchorHangUp(String toUid, String sessionId, HttpCallback callback) {
        call("chatAnchorHangUp", toUid, sessionId).execute(callback);
    }

    /** Ends the session, hung up by the audience (type 1: not answered); info[0] as above. */
    public static void chatAudienceHangUp(String toUid, String sessionId, String type, HttpCallback callback) {
        call("chatAudienceHangUp", toUid, sessionId).params("type", type).execute(callback);
    }

    /** Pays a minute of the session; info[0]: level, coin, istips, tips. */
    public static void timeCharge(String toUid, String sessionId, HttpCallback callback) {
        call("timeCharge", toUid, sessionId).execute(callback);
    }
}
