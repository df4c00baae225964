package com.oblarix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBean {

    private String id;
    private int sex;
    private String level;
    private String coin;
    private String videoPriceLimitMin;
    private String videoPriceLimitMax;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    @JSONField(name = "video_price_limit_min")
    public String getVideoPriceLimitMin() {
        return videoPriceLimitMin;
    }

    @JSONField(name = "video_price_limit_min")
    public void setVideoPriceLimitMin(String min) {
        this.videoPriceLimitMin = min;
    }

    @JSONField(name = "video_price_limit_max")
    public String getVideoPriceLimitMax() {
        return videoPriceLimitMax;
    }

    @JSONField(name = "video_price_limit_max")
    public void setVideoPriceLimitMax(String max) {
        this.videoPriceLimitMax = max;
    }
}
