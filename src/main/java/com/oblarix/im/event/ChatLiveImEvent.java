/*
 * Holds the fields read from one call-signalling JSON message: action, sender uid, play URL and
 * whether "open" equals 1. Missing int keys read as 0 and missing strings as null.
 */
package com.oblarix.im.event;

import com.alibaba.fastjson.JSONObject;

/**
 * A call signal received over IM.
 */
public class ChatLiveImEvent {

    private final int mAction;
    private final String mSenderId;
    private final String mAudiencePlayUrl;
    private final boolean mAudienceCameraOpen;

    public ChatLiveImEvent(JSONObject msg) {
        mAction = msg.getIntValue("action");
        mSenderId = msg.getString("uid");
        mAudiencePlayUrl = msg.getString("playurl");
        mAudienceCameraOpen = msg.getIntValue("open") == 1;
    }

    public int getAction() {
        return mAction;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public String getAudiencePlayUrl() {
        return mAudiencePlayUrl;
    }

    public boolean isAudienceCameraOpen() {
        return mAudienceCameraOpen;
    }
}
