/*
 * Runs a recharge payment with Alipay or WeChat. The service names, the Alipay callback URL and
 * the PayCallback must be set before aliPay or wxPay is called. pay asks the server for an order
 * for the rule id, then calls the matching pay client on a new thread. Back on the UI thread it
 * shows a toast on failure and reports through result. checkPayResult is separate: it fetches the
 * balance and writes the coin into the stored user.
 */
package com.oblarix.common.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.AliPayClient;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.R;
import com.oblarix.common.bean.UserBean;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.http.HttpClient;
import com.oblarix.common.utils.ToastUtil;
import com.tencent.mm.pay.WxPayClient;

/**
 * Asks the server for an order of a recharge rule, pays it with Alipay or WeChat and reports to the PayCallback.
 */
public class PayPresenter {

    private final Activity mActivity;
    private String mServiceNameAli;
    private String mServiceNameWx;
    private String mAliCallbackUrl;
    private PayCallback mPayCallback;

    public PayPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setServiceNameAli(String serviceNameAli) {
        mServiceNameAli = serviceNameAli;
    }

    public void setServiceNameWx(String serviceNameWx) {
        mServiceNameWx = serviceNameWx;
    }

    public void setAliCallbackUrl(String aliCallbackUrl) {
        mAliCallbackUrl = aliCallbackUrl;
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    /**
     * Uses mServiceNameAli, so setServiceNameAli must have been called first.
     */
    public void aliPay(String ruleId) {
        pay(mServiceNameAli, ruleId, true);
    }

    public void wxPay(String ruleId) {
        pay(mServiceNameWx, ruleId, false);
    }

    private void pay(String service, String ruleId, final boolean ali) {
        HttpClient.getInstance().get(service, "getOrder").params("changeid", ruleId).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info shows the server's msg and reports failure. A
                // network or parse failure goes to HttpCallback.onError, which is not overridden
                // here, so in that case the PayCallback is not called.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    result(false);
                    return;
                }
                // The order JSON is parsed on the main thread; only the pay call moves off it.
                final JSONObject obj = JSON.parseObject(info[0]);
                // the pay SDKs block, so they run off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String id = obj.getString("orderid");
                        // Both clients take the order's orderid. Alipay also gets the URL set by
                        // setAliCallbackUrl, while WeChat gets the notify_url the server put in
                        // the order.
                        final boolean paid = ali ? AliPayClient.pay(id, mAliCallbackUrl) : WxPayClient.pay(id, obj.getString("notify_url"));
                        // Toasts and the PayCallback have to run on the UI thread, so the result
                        // is posted back through the activity.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!paid) {
                                    ToastUtil.show(R.string.pay_failed);
                                }
                                result(paid);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Without a PayCallback the outcome is dropped after any toast.
     */
    private void result(boolean paid) {
        if (mPayCallback == null) {
            return;
        }
        if (paid) {
            mPayCallback.onSuccess();
        } else {
            mPayCallback.onFailed();
        }
    }

    /** Reloads the user's coin from the server. */
    public void checkPayResult() {
        // The tag "checkPayResult" lets HttpClient.cancel stop this request.
        HttpClient.getInstance().get("Charge.getBalance", "checkPayResult").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a zero code with info updates the coin; any failure leaves the stored user
                // unchanged.
                if (code == 0 && info.length > 0) {
                    CommonAppConfig config = CommonAppConfig.getInstance();
                    UserBean u = config.getUserBean();
                    u.setCoin(JSON.parseObject(info[0]).getString("coin"));
                    // Saved through setUserBean so that the in-memory cache and the stored JSON
                    // agree.
                    config.setUserBean(u);
                }
            }
        });
    }
}
