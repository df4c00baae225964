package com.oblarix.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import com.oblarix.TestSupport;
import com.oblarix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * The README's start command: the stub server and the app under Robolectric from its launcher,
 * printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        print(TestSupport.login(System.getProperty("phone", TestSupport.newPhone())));
        Activity main = print(next());
        for (int id : new int[]{R.id.btn_user_info, R.id.btn_call_setting, R.id.btn_beauty_setting}) {
            main.findViewById(id).performClick();
            print(next());
        }
    }

    private static Activity next() throws ClassNotFoundException {
        TestSupport.waitUntil(() -> true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent()
                .getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static Activity print(Activity activity) {
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        dump(activity.getWindow().getDecorView(), sb);
        System.out.println(sb);
        return activity;
    }

    private static void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().length() > 0 ? tv.getText().toString()
                    : tv.getHint() != null ? "[" + tv.getHint() + "]" : "";
            if (!text.isEmpty()) {
                sb.append("  ").append(text).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
