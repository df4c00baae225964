package com.oblarix.one;

import static com.oblarix.TestSupport.server;
import static com.oblarix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.AliPayClient;
import com.oblarix.TestSupport;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.HtmlConfig;
import com.oblarix.common.pay.PayCallback;
import com.oblarix.common.pay.PayPresenter;
import com.oblarix.main.activity.MainActivity;
import com.oblarix.one.dialog.ChatChargeDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    @After
    public void unpaid() {
        AliPayClient.setPaid(false);
    }

    @Test
    public void chargeWindowPaysPickedRuleByAlipay() {
        TestSupport.login(TestSupport.newPhone());
        MainActivity main = TestSupport.started(MainActivity.class);
        CommonAppConfig config = CommonAppConfig.getInstance();
        JSONObject user = server().users.get(config.getUid());
        int[] results = new int[2];
        // as ChatAnchorActivity.openChargeWindow does
        PayPresenter presenter = new PayPresenter(main);
        presenter.setServiceNameAli("Charge.getAliOrder");
        presenter.setServiceNameWx("Charge.getWxOrder");
        presenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_COIN_URL);
        presenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                results[0]++;
                presenter.checkPayResult();
            }

            @Override
            public void onFailed() {
                results[1]++;
            }
        });
        ChatChargeDialogFragment fragment = new ChatChargeDialogFragment();
        fragment.setPayPresenter(presenter);
        fragment.show(main.getSupportFragmentManager(), "ChatChargeDialogFragment");
        waitUntil(() -> fragment.getDialog() != null && ((RadioGroup) fragment.getDialog().findViewById(R.id.rule_group)).getChildCount() == 3);
        Dialog dialog = fragment.getDialog();
        RadioGroup rules = dialog.findViewById(R.id.rule_group);
        assertEquals("我的金币：100", ((TextView) dialog.findViewById(R.id.coin)).getText().toString());
        assertEquals("3000金币 ¥30", ((TextView) rules.getChildAt(1)).getText().toString());
        rules.getChildAt(1).performClick();

        dialog.findViewById(R.id.btn_ali).performClick();
        waitUntil(() -> results[1] == 1);
        assertEquals(0, results[0]);
        assertEquals("100", config.getUserBean().getCoin());
        assertEquals("100", user.getString("coin"));

        AliPayClient.setPaid(true);
        dialog.findViewById(R.id.btn_ali).performClick();
        waitUntil(() -> "3100".equals(config.getUserBean().getCoin()));
        assertEquals(1, results[0]);
        assertEquals("3100", user.getString("coin"));
    }

    @Test
    public void ordersNeedARuleAndNotifyPaysAKnownOrderOnce() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        CommonAppConfig config = CommonAppConfig.getInstance();
        String api = "http://" + server().host + ":" + server().port + "/api/?uid=" + config.getUid() + "&token=" + config.getToken() + "&service=";
        assertEquals(1001, get(api + "Charge.getAliOrder&changeid=9").getIntValue("code"));
        JSONObject order = get(api + "Charge.getWxOrder&changeid=1").getJSONArray("info").getJSONObject(0);
        String notify = order.getString("notify_url") + "&orderid=";
        assertEquals(1001, get(notify + "x").getIntValue("code"));
        assertEquals(0, get(notify + order.getString("orderid")).getIntValue("code"));
        assertEquals(1002, get(notify + order.getString("orderid")).getIntValue("code"));
        assertEquals("700", server().users.get(config.getUid()).getString("coin"));
    }

    private static JSONObject get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }
}
