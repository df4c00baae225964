package com.oblarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.oblarix.common.CommonAppConfig;
import com.oblarix.main.R;
import com.oblarix.main.activity.LoginActivity;
import com.oblarix.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * The stub server in-process on the host setting's port, and the steps a user takes.
 */
public final class TestSupport {

    private static StubServer sServer;
    private static int sPhone = 13800000;

    public static synchronized StubServer server() {
        if (sServer == null) {
            try {
                sServer = new StubServer(8180);
                sServer.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sServer;
    }

    /** A number no test used before. */
    public static String newPhone() {
        return "139" + (sPhone++);
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity start and creates that activity as the system would. */
    public static <T extends Activity> T started(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in with a number the server already knows, so the next screen is MainActivity. */
    public static LoginActivity login(String phone) {
        try {
            new URL("http://" + server().host + ":" + server().port + "/api/?service=Login.userLogin&user_login=" + phone).openStream().close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return firstLogin(phone);
    }

    /** Opens the app from its launcher and logs in with the number (a new one opens FillInUserInfoActivity). */
    public static LoginActivity firstLogin(String phone) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> CommonAppConfig.getInstance().getConfig() != null);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> CommonAppConfig.getInstance().isLogin());
        return login;
    }
}
