package com.oblarix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.*;
import android.view.View;
import android.widget.*;

import com.oblarix.common.CommonAppConfig;
import com.oblarix.im.activity.ChooseMutiImageActivity;
import com.oblarix.main.R;
import com.oblarix.main.activity.LoginActivity;
import com.oblarix.picker.wheelview.view.WheelView;
import com.oblarix.server.StubServer;

import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.net.URL;
import java.util.ArrayList;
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

    public static File picture(String name, int w, int h) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        f.getParentFile().mkdirs();
        write(new FileOutputStream(f), w, h);
        return f;
    }

    public static void write(OutputStream os, int w, int h) throws Exception {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
    }

    /** Taps v (if any), then the item of the dialog that shows. */
    public static void click(View v, String item) {
        if (v != null) {
            v.performClick();
        }
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The chooser opened by the screen: ticks the files and answers. */
    public static void choose(Activity act, File... files) {
        Intent request = shadowOf(act).getNextStartedActivity();
        ChooseMutiImageActivity chooser = Robolectric.buildActivity(ChooseMutiImageActivity.class, request).setup().get();
        GridView grid = chooser.findViewById(R.id.grid);
        for (File f : files) {
            int i = ((ArrayAdapter<File>) grid.getAdapter()).getPosition(f);
            grid.performItemClick(null, i, i);
        }
        chooser.findViewById(R.id.btn_confirm).performClick();
        shadowOf(act).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    public static void input(Activity act, int row, String text) {
        act.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input)).setText(text);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /** Sets the picker's wheels (id, value, ...) and taps finish. */
    public static void wheels(int... idValue) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < idValue.length; i += 2) {
            ((WheelView) d.findViewById(idValue[i])).setValue(idValue[i + 1]);
        }
        d.findViewById(R.id.tv_finish).performClick();
    }
}
