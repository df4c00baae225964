// Stand-in of the Alipay pay SDK (billing), plain: it answers unpaid. Only a test's own setPaid(true)
// makes it pay; then it notifies the notify url of the order, as the pay service does.
package com.alipay.sdk;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AliPayClient {

    private static volatile boolean sPaid;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Blocking; answers whether the order was paid. */
    public static boolean pay(String orderId, String notifyUrl) {
        if (!sPaid) {
            return false;
        }
        HttpUrl url = HttpUrl.get(notifyUrl).newBuilder().addQueryParameter("orderid", orderId).build();
        try {
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
