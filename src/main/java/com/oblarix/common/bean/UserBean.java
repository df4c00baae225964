/*
 * The logged-in user, stored as JSON by CommonAppConfig.setUserBean and parsed back lazily by
 * getUserBean. PayPresenter.checkPayResult replaces coin with the balance the server reports.
 * Apart from sex, which is an int, the values stay strings. The two video price limits are not
 * parsed in this class.
 */
package com.oblarix.common.bean;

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

    public String getVideoPriceLimitMin() {
        return videoPriceLimitMin;
    }

    public void setVideoPriceLimitMin(String min) {
        this.videoPriceLimitMin = min;
    }

    public String getVideoPriceLimitMax() {
        return videoPriceLimitMax;
    }

    public void setVideoPriceLimitMax(String max) {
        this.videoPriceLimitMax = max;
    }
}
