/*
 * Builds a recharge dialog that fetches the user's balance and the recharge rules, shows the coin
 * amount and one radio button per rule, and starts payment of the chosen rule's id. onCreateDialog
 * binds the views and fires the request, its callback fills the rule group, and onClick reads the
 * checked button's tag. A pay presenter must be supplied through setPayPresenter, or clicks do
 * nothing.
 */
package com.oblarix.one.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.http.HttpClient;
import com.oblarix.common.pay.PayPresenter;
import com.oblarix.common.utils.ToastUtil;
import com.oblarix.common.utils.WordUtil;
import com.oblarix.one.R;

/**
 * Recharge window: the user's coin and the recharge rules; the picked rule is paid by Alipay or WeChat.
 */
public class ChatChargeDialogFragment extends DialogFragment implements View.OnClickListener {

    private PayPresenter mPayPresenter;
    private TextView mCoin;
    private RadioGroup mRuleGroup;

    public void setPayPresenter(PayPresenter payPresenter) {
        mPayPresenter = payPresenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_chat_charge);
        mCoin = dialog.findViewById(R.id.coin);
        mRuleGroup = dialog.findViewById(R.id.rule_group);
        dialog.findViewById(R.id.btn_ali).setOnClickListener(this);
        dialog.findViewById(R.id.btn_wx).setOnClickListener(this);
        HttpClient.getInstance().get("Charge.getBalance", "getBalance").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or empty info shows the message and leaves the rule group empty,
                // so the pay buttons do nothing.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                String coinName = CommonAppConfig.getInstance().getCoinName();
                mCoin.setText(String.format(WordUtil.getString(R.string.charge_coin), coinName, obj.getString("coin")));
                for (Object o : obj.getJSONArray("rules")) {
                    JSONObject rule = (JSONObject) o;
                    RadioButton btn = new RadioButton(mRuleGroup.getContext());
                    // The tag carries the rule id that onClick hands to the presenter.
                    btn.setTag(rule.getString("id"));
                    btn.setText(String.format(WordUtil.getString(R.string.charge_rule), rule.getString("coin"), coinName, rule.getString("money")));
                    mRuleGroup.addView(btn);
                    // The child count is 1 only right after the first rule is added, so the first
                    // rule starts checked and later ones unchecked.
                    btn.setChecked(mRuleGroup.getChildCount() == 1);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Before any rule loads no button is checked, the id is -1 and the lookup returns null.
        View rule = mRuleGroup.findViewById(mRuleGroup.getCheckedRadioButtonId());
        if (rule == null || mPayPresenter == null) {
            return;
        }
        if (v.getId() == R.id.btn_ali) {
            mPayPresenter.aliPay((String) rule.getTag());
        } else {
            // Every click other than the Alipay button lands here; only the two pay buttons use
            // this listener.
            mPayPresenter.wxPay((String) rule.getTag());
        }
    }
}
