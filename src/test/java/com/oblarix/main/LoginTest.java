/*
 * Checks that logging in stores the server's user and token in CommonAppConfig and then moves to
 * MainActivity. It also checks that re-running the application's onCreate reloads that login, so
 * the launcher skips to MainActivity.
 */
package com.oblarix.main;

import static com.oblarix.TestSupport.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.*;
import com.oblarix.main.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginStoresUserAndRestartKeepsIt() {
        String phone = newPhone();
        LoginActivity login = login(phone);
        CommonAppConfig config = CommonAppConfig.getInstance();
        JSONObject user = server().users.get(config.getUid());
        assertEquals(phone, user.getString("mobile"));
        assertEquals(user.getString("token"), config.getToken());
        started(MainActivity.class);
        assertTrue(login.isFinishing());

        // a new process reads the stored login; the launcher goes straight on
        ((CommonAppContext) RuntimeEnvironment.getApplication()).onCreate();
        // After onCreate the user bean must come from stored data, since no new login request was
        // made.
        assertEquals(user.getString("id"), CommonAppConfig.getInstance().getUserBean().getId());
        // Only built, not awaited; started below asserts that the launcher went straight to
        // MainActivity.
        Robolectric.buildActivity(LoginActivity.class).setup();
        started(MainActivity.class);
    }
}
