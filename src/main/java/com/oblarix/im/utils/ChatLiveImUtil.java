/*
 * Sends and receives call signals as JSON text over the IM client. login registers a handler that
 * keeps only messages whose method is "call" and moves them to the main thread. receive posts each
 * one as a ChatLiveImEvent on the default EventBus, and for action 0 it also opens
 * ChatAnchorActivity with the sender's details. The send helpers build the same envelope with this
 * user's uid and differ only in action code, type and one optional extra key.
 */
package com.oblarix.im.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.imsdk.ImClient;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.CommonAppContext;
import com.oblarix.common.bean.ChatAnchorParam;
import com.oblarix.im.event.ChatLiveImEvent;
import com.oblarix.one.activity.ChatAnchorActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Call signalling over IM: {"method":"call","action":N,"type":chatType,"uid":sender,...}.
 */
public class ChatLiveImUtil {

    /** Logs the current user in to IM (again after a change of user or server). */
    public static void login() {
        CommonAppConfig config = CommonAppConfig.getInstance();
        ImClient.getInstance().login(config.getConfig().getChatserver(), config.getUid(), (from, data) -> {
            // Parsing happens on the client's callback thread, and call messages are handed to the
            // main looper so that receive runs there.
            JSONObject msg = JSON.parseObject(data);
            if ("call".equals(msg.getString("method"))) {
                new Handler(Looper.getMainLooper()).post(() -> receive(msg));
            }
        });
    }

    private static void receive(JSONObject msg) {
        EventBus.getDefault().post(new ChatLiveImEvent(msg));
        // The event is posted for every action first; action 0 also starts the activity from the
        // application context, which needs FLAG_ACTIVITY_NEW_TASK.
        if (msg.getIntValue("action") == 0) {
            ChatAnchorParam param = new ChatAnchorParam();
            param.setChatType(msg.getIntValue("type"));
            param.setSessionId(msg.getString("sessionid"));
            param.setAudienceID(msg.getString("uid"));
            param.setAudienceName(msg.getString("name"));
            param.setAudienceAvatar(msg.getString("avatar"));
            Intent intent = new Intent(CommonAppContext.sInstance, ChatAnchorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("chatParamAnc", param);
            CommonAppContext.sInstance.startActivity(intent);
        }
    }

    private static void send(String toUid, int action, int type, String key, Object value) {
        JSONObject msg = new JSONObject();
        msg.put("method", "call");
        msg.put("action", action);
        msg.put("type", type);
        msg.put("uid", CommonAppConfig.getInstance().getUid());
        // A null key sends only the four base fields.
        if (key != null) {
            msg.put(key, value);
        }
        ImClient.getInstance().send(toUid, msg.toJSONString());
    }

    public static void chatAncToAudCancel(String toUid, int type) {
        send(toUid, 3, type, null, null);
    }

    public static void chatAnchorAccpet(String toUid) {
        // Accept and push-success send type 0 whatever the call's type.
        send(toUid, 4, 0, null, null);
    }

    public static void chatAnchorRefuse(String toUid, int type) {
        send(toUid, 5, type, null, null);
    }

    public static void chatAnchorHangUp(String toUid, int type, String tip) {
        send(toUid, 8, type, "tip", tip);
    }

    public static void chatAudienceHangUp(String toUid, int type, String tip) {
        send(toUid, 9, type, "tip", tip);
    }

    public static void chatAnchorPushSuccess(String toUid, String playUrl) {
        send(toUid, 11, 0, "playurl", playUrl);
    }
}
