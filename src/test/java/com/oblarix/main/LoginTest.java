package com.oblarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.oblarix.TestSupport;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.CommonAppContext;
import com.oblarix.main.activity.LoginActivity;
import com.oblarix.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginStoresUserAndRestartKeepsIt() {
        String phone = TestSupport.newPhone();
        LoginActivity login = TestSupport.login(phone);
        CommonAppConfig config = CommonAppConfig.getInstance();
        JSONObject user = TestSupport.server().users.get(config.getUid());
        assertEquals(phone, user.getString("mobile"));
        assertEquals(user.getString("token"), config.getToken());
        assertEquals(config.getUid(), config.getUserBean().getId());
        assertEquals("金币", config.getCoinName());
        TestSupport.started(MainActivity.class);
        assertTrue(login.isFinishing());

        // a new process reads the stored login; the launcher goes straight on
        ((CommonAppContext) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(user.getString("id"), CommonAppConfig.getInstance().getUserBean().getId());
        Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.started(MainActivity.class);
    }
}
