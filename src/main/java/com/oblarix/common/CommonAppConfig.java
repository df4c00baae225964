/*
 * Keeps the login uid and token, the user, the app config and the voice and video switches and
 * prices in SharedPreferences through SpUtil, all stored as strings. The user and the config are
 * JSON written by fastjson; each is also cached in a field after its first read or write, so
 * repeated reads skip parsing. The switches are stored as "1" or "0" and the prices as given.
 * HttpClient reads the uid and token from here to sign each request, and PayPresenter writes the
 * refreshed coin back through setUserBean.
 */
package com.oblarix.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblarix.common.bean.ChatPriceBean;
import com.oblarix.common.bean.ConfigBean;
import com.oblarix.common.bean.UserBean;
import com.oblarix.common.utils.SpUtil;

import java.util.List;

/**
 * The login and the app config, kept in SharedPreferences through SpUtil.
 */
public class CommonAppConfig {

    /**
     * Assigned in CommonAppContext.onCreate, so getInstance returns null until the application has
     * been created.
     */
    static CommonAppConfig sInstance;
    private UserBean mUserBean;
    private ConfigBean mConfig;

    public static CommonAppConfig getInstance() {
        return sInstance;
    }

    private SpUtil sp() {
        return SpUtil.getInstance();
    }

    public String getUid() {
        return sp().getStringValue("uid");
    }

    public String getToken() {
        return sp().getStringValue("token");
    }

    public void setLoginInfo(String uid, String token) {
        sp().setStringValue("uid", uid);
        sp().setStringValue("token", token);
    }

    public boolean isLogin() {
        // Both values must be non-empty; a uid without a token counts as logged out.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    public UserBean getUserBean() {
        // Lazy load: when nothing is stored the field stays null, so the next call reads the
        // preferences again.
        if (mUserBean == null) {
            String json = sp().getStringValue("userInfo");
            if (!TextUtils.isEmpty(json)) {
                mUserBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean bean) {
        // The cache and the stored JSON are updated together, so a later cold start reads the same
        // user.
        mUserBean = bean;
        sp().setStringValue("userInfo", JSON.toJSONString(bean));
    }

    public ConfigBean getConfig() {
        if (mConfig == null) {
            String json = sp().getStringValue("config");
            if (!TextUtils.isEmpty(json)) {
                mConfig = JSON.parseObject(json, ConfigBean.class);
            }
        }
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
        sp().setStringValue("config", JSON.toJSONString(config));
    }

    public String getCoinName() {
        ConfigBean config = getConfig();
        // Gives an empty string rather than null when no config has been stored yet.
        return config != null ? config.getName_coin() : "";
    }

    public boolean getUserSwitchVoice() {
        // Only the exact string "1" means on; a missing key reads as off.
        return "1".equals(sp().getStringValue("voiceSwitch"));
    }

    public void setUserSwitchVoice(boolean open) {
        sp().setStringValue("voiceSwitch", open ? "1" : "0");
    }

    public boolean getUserSwitchVideo() {
        return "1".equals(sp().getStringValue("videoSwitch"));
    }

    public void setUserSwitchVideo(boolean open) {
        sp().setStringValue("videoSwitch", open ? "1" : "0");
    }

    public String getPriceVoice() {
        return sp().getStringValue("voicePrice");
    }

    public void setPriceVoice(String price) {
        sp().setStringValue("voicePrice", price);
    }

    public String getPriceVideo() {
        return sp().getStringValue("videoPrice");
    }

    public void setPriceVideo(String price) {
        sp().setStringValue("videoPrice", price);
    }

    public List<ChatPriceBean> getVoicePriceList() {
        return getConfig().getVoice_list();
    }

    public List<ChatPriceBean> getVideoPriceList() {
        return getConfig().getVideo_list();
    }

    public void clearLoginInfo() {
        // Only the user cache and the login and call keys are dropped; the config field and its
        // "config" key survive a logout.
        mUserBean = null;
        sp().remove("uid", "token", "userInfo", "voiceSwitch", "videoSwitch", "voicePrice", "videoPrice");
    }
}
