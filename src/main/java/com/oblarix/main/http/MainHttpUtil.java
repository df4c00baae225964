/*
 * Static helpers that build GET requests on the shared HttpClient and run them with the caller's
 * callback. Most go through user, which names the action User.<tag> and reuses the tag as the
 * request tag that cancel takes. getConfig and userLogin name their own actions. Values are passed
 * as given, except booleans, which become 1 or 0.
 */
package com.oblarix.main.http;

import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.http.HttpClient;

public class MainHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * For example, user("getLabelList") requests User.getLabelList tagged getLabelList, which is
     * the string cancel needs for it.
     */
    private static HttpClient.HttpRequest user(String tag) {
        return HttpClient.getInstance().get("User." + tag, tag);
    }

    public static void getConfig(HttpCallback callback) {
        HttpClient.getInstance().get("Home.getConfig", "getConfig").execute(callback);
    }

    public static void userLogin(String phone, HttpCallback callback) {
        // The phone number goes out as user_login, under the tag userLogin.
        HttpClient.getInstance().get("Login.userLogin", "userLogin").params("user_login", phone).execute(callback);
    }

    public static void setVoiceSwitch(boolean open, HttpCallback callback) {
        // true is sent as isopen 1 and false as 0, here and in setVideoSwitch.
        user("setVoiceSwitch").params("isopen", open ? 1 : 0).execute(callback);
    }

    public static void setVideoSwitch(boolean open, HttpCallback callback) {
        user("setVideoSwitch").params("isopen", open ? 1 : 0).execute(callback);
    }

    public static void setVoicePrice(String price, HttpCallback callback) {
        // The price string is sent as given, with no parsing here.
        user("setVoicePrice").params("price", price).execute(callback);
    }

    public static void setVideoPrice(String price, HttpCallback callback) {
        user("setVideoPrice").params("price", price).execute(callback);
    }

    public static void getUserMessage(HttpCallback callback) {
        user("getUserMessage").execute(callback);
    }

    public static void getLabelList(HttpCallback callback) {
        user("getLabelList").execute(callback);
    }

    public static void setUserInfo(String thumb, String name, String weixin, String qq, String height, String weight,
                                   String birthday, String occupation, String address, String province, String city,
                                   String district, String label, String signature, HttpCallback callback) {
        // Fourteen string fields are sent under the keys shown; label travels as a single string.
        user("setUserInfo")
                .params("thumb", thumb)
                .params("name", name)
                .params("weixin", weixin)
                .params("qq", qq)
                .params("height", height)
                .params("weight", weight)
                .params("birthday", birthday)
                .params("occupation", occupation)
                .params("address", address)
                .params("province", province)
                .params("city", city)
                .params("district", district)
                .params("label", label)
                .params("signature", signature)
                .execute(callback);
    }

    public static void edituserinfo(String head, String headPhoto, String name, Integer sex, String weixin, String qq,
                                    String birthday, String address, String province, String city, String district,
                                    Object age, HttpCallback callback) {
        // sex is a boxed Integer and age an Object, so whatever value the caller passes is handed
        // to params as it is.
        user("edituserinfo")
                .params("head", head)
                .params("head_photo", headPhoto)
                .params("name", name)
                .params("sex", sex)
                .params("weixin", weixin)
                .params("qq", qq)
                .params("birthday", birthday)
                .params("address", address)
                .params("province", province)
                .params("city", city)
                .params("district", district)
                .params("age", age)
                .execute(callback);
    }

    public static void deleteCashAccount(String id, HttpCallback callback) {
        // Both action and tag are delCashAccount, not the method's name, so cancel needs that
        // string.
        user("delCashAccount").params("id", id).execute(callback);
    }
}
