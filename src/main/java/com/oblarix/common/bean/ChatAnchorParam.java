/*
 * Carries the values a call screen needs from one activity to the next as an Intent extra, through
 * Parcelable. The values are set one by one through the setters. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order and with the same types. The two
 * booleans travel as ints, 1 for true and 0 for false.
 */
package com.oblarix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What ChatAnchorActivity needs to set up a call (extra "chatParamAnc").
 */
public class ChatAnchorParam implements Parcelable {

    private int mChatType;
    private String mSessionId;
    private String mAudienceID;
    private String mAudienceName;
    private String mAudienceAvatar;
    private String mAnchorPushUrl;
    private String mAnchorPlayUrl;
    private String mPrice;
    private boolean mAnchorActive;
    private boolean mMatch;

    /**
     * Empty constructor for building an instance through the setters before it is parcelled.
     */
    public ChatAnchorParam() {
    }

    /**
     * The reads must mirror writeToParcel field for field. If a field is added to only one side,
     * every value after it shifts into the wrong field.
     */
    private ChatAnchorParam(Parcel in) {
        mChatType = in.readInt();
        mSessionId = in.readString();
        mAudienceID = in.readString();
        mAudienceName = in.readString();
        mAudienceAvatar = in.readString();
        mAnchorPushUrl = in.readString();
        mAnchorPlayUrl = in.readString();
        mPrice = in.readString();
        // Read as an int because it was written that way; any value other than 1 comes back as
        // false.
        mAnchorActive = in.readInt() == 1;
        mMatch = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mChatType);
        dest.writeString(mSessionId);
        dest.writeString(mAudienceID);
        dest.writeString(mAudienceName);
        dest.writeString(mAudienceAvatar);
        dest.writeString(mAnchorPushUrl);
        dest.writeString(mAnchorPlayUrl);
        dest.writeString(mPrice);
        // Written as 1 or 0 so that the int read in the Parcel constructor gives the boolean back.
        dest.writeInt(mAnchorActive ? 1 : 0);
        dest.writeInt(mMatch ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because nothing in this object is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel, and to size
     * arrays of it.
     */
    public static final Creator<ChatAnchorParam> CREATOR = new Creator<ChatAnchorParam>() {
        @Override
        public ChatAnchorParam createFromParcel(Parcel in) {
            return new ChatAnchorParam(in);
        }

        @Override
        public ChatAnchorParam[] newArray(int size) {
            return new ChatAnchorParam[size];
        }
    };

    public int getChatType() {
        return mChatType;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getAudienceID() {
        return mAudienceID;
    }

    public void setAudienceID(String audienceID) {
        mAudienceID = audienceID;
    }

    public String getAudienceName() {
        return mAudienceName;
    }

    public void setAudienceName(String audienceName) {
        mAudienceName = audienceName;
    }

    public String getAudienceAvatar() {
        return mAudienceAvatar;
    }

    public void setAudienceAvatar(String audienceAvatar) {
        mAudienceAvatar = audienceAvatar;
    }

    public String getAnchorPushUrl() {
        return mAnchorPushUrl;
    }

    public void setAnchorPushUrl(String anchorPushUrl) {
        mAnchorPushUrl = anchorPushUrl;
    }

    public String getAnchorPlayUrl() {
        return mAnchorPlayUrl;
    }

    public void setAnchorPlayUrl(String anchorPlayUrl) {
        mAnchorPlayUrl = anchorPlayUrl;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public boolean isAnchorActive() {
        return mAnchorActive;
    }

    public void setAnchorActive(boolean anchorActive) {
        mAnchorActive = anchorActive;
    }

    public boolean isMatch() {
        return mMatch;
    }

    public void setMatch(boolean match) {
        mMatch = match;
    }
}
