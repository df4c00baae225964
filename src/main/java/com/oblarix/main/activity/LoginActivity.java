/*
 * Fetches the app config on start and, once it is stored, skips the form when a session is already
 * held. Otherwise the user types a phone number. A successful login stores id, token, user, call
 * switches and prices in CommonAppConfig. enter then logs into IM and opens either the profile
 * form or the main screen before finishing this screen.
 */
package com.oblarix.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.CommonAppContext;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.bean.ConfigBean;
import com.oblarix.common.bean.UserBean;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.utils.ToastUtil;
import com.oblarix.im.utils.ChatLiveImUtil;
import com.oblarix.main.R;
import com.oblarix.main.http.MainHttpUtil;

/**
 * Launcher: loads the config, logs in with a phone number and opens the next screen.
 */
public class LoginActivity extends AbsActivity {

    private EditText mPhone;

    public static void forward() {
        Intent intent = new Intent(CommonAppContext.sInstance, LoginActivity.class);
        // The application context is not an activity, so NEW_TASK is required; CLEAR_TASK drops
        // every screen below, leaving login as the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        mPhone = findViewById(R.id.phone);
        MainHttpUtil.getConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed or empty config reply leaves the form on screen with no message.
                if (code == 0 && info.length > 0) {
                    CommonAppConfig.getInstance().setConfig(JSON.parseObject(info[0], ConfigBean.class));
                    // The login state is checked only after setConfig, so it is read with the new
                    // config in place.
                    if (CommonAppConfig.getInstance().isLogin()) {
                        enter(false);
                    }
                }
            }
        });
    }

    public void onLoginClick(View v) {
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.login_phone_hint);
            return;
        }
        MainHttpUtil.userLogin(phone, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                CommonAppConfig config = CommonAppConfig.getInstance();
                config.setLoginInfo(obj.getString("id"), obj.getString("token"));
                config.setUserBean(JSON.parseObject(info[0], UserBean.class));
                // fastjson's getIntValue gives 0 for a missing key, so only an explicit 1 turns a
                // switch on, for voice here and for video below.
                config.setUserSwitchVoice(obj.getIntValue("voice_switch") == 1);
                config.setUserSwitchVideo(obj.getIntValue("video_switch") == 1);
                config.setPriceVoice(obj.getString("voice_price"));
                config.setPriceVideo(obj.getString("video_price"));
                // isreg 1 marks a first login and leads to FillInUserInfoActivity; any other value
                // leads to MainActivity.
                enter(obj.getIntValue("isreg") == 1);
            }
        });
    }

    private void enter(boolean firstLogin) {
        ChatLiveImUtil.login();
        if (firstLogin) {
            FillInUserInfoActivity.forward(mContext, true);
        } else {
            MainActivity.forward(mContext, false);
        }
        // Finishing keeps back navigation from returning to the login screen.
        finish();
    }
}
