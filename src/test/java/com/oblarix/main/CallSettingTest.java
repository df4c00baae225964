/*
 * Tests the call settings screen, which is opened from MainActivity by a freshly logged-in user.
 * The voice and video switches and the per-minute prices are changed through the UI. Each change
 * is then checked twice: once on the server's stored user and once on the screen. Every request is
 * awaited through the toast it shows. mUser is the server's own JSON for the user, so it reflects
 * each answer as soon as the toast appears. It is only written to under the server's lock.
 */
package com.oblarix.main;

import static com.oblarix.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.main.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CallSettingTest {

    private CallSettingActivity mScreen;
    private JSONObject mUser;

    /**
     * Must run first in each test, because every helper reads mScreen and mUser.
     */
    private void open() {
        login(newPhone());
        started(MainActivity.class).findViewById(R.id.btn_call_setting).performClick();
        mScreen = started(CallSettingActivity.class);
        // Looked up by the uid the app stored at login, so it is the same user the screen's
        // requests act on.
        mUser = server().users.get(CommonAppConfig.getInstance().getUid());
    }

    /**
     * Gives the resource id the switch's drawable was built from, which is how checked and
     * unchecked are told apart.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) mScreen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    private static void send(View v) {
        // Cleared first so the wait below ends on this click's toast, not one left from an earlier
        // step.
        ShadowToast.reset();
        v.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private void tap(int id, int expect) {
        send(mScreen.findViewById(id));
        // Only the two switch ids are expected here; any id other than voice_switch is read as the
        // video field.
        assertEquals(expect, mUser.getIntValue(id == R.id.voice_switch ? "voice_switch" : "video_switch"));
        assertEquals(expect == 1 ? R.mipmap.icon_mine_btn_radio_checked : R.mipmap.icon_mine_btn_radio_unchecked, icon(id));
    }

    /** The picker opens on now, picks price; then the server and the row hold stored. */
    private void pick(int row, String now, String price, String stored) {
        mScreen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = dialog.findViewById(R.id.options1);
        assertEquals(now, wheel.getDisplayedValues()[wheel.getValue()]);
        // The wheel index is taken as price minus 10, so "35" sets value 25 and "47" sets 37.
        wheel.setValue(Integer.parseInt(price) - 10);
        send(dialog.findViewById(R.id.tv_finish));
        boolean voice = row == R.id.voice;
        assertEquals(stored, mUser.getString(voice ? "voice_price" : "video_price"));
        assertEquals(stored + "金币/分钟", text(voice ? R.id.voice_price : R.id.video_price));
    }

    @Test
    public void switchesAndPricesGoToTheServer() {
        open();
        assertEquals("20金币/分钟", text(R.id.voice_price));
        assertEquals("30金币/分钟", text(R.id.video_price));
        assertEquals(R.mipmap.icon_mine_btn_radio_checked, icon(R.id.voice_switch));
        // The voice switch starts checked, so the first tap must turn it off (0) and the second
        // back on (1).
        tap(R.id.voice_switch, 0);
        tap(R.id.voice_switch, 1);
        tap(R.id.video_switch, 0);
        tap(R.id.video_switch, 1);
        pick(R.id.voice, "20", "35", "35");
        pick(R.id.video, "30", "47", "47");
    }

    @Test
    public void refusalKeepsSwitchAndPrice() {
        open();
        synchronized (server()) {
            // Lowering the server's upper limit to 30 makes the pick of 35 below a refusal; the
            // stored and shown price stay "30".
            mUser.put("video_price_limit_max", "30");
        }
        pick(R.id.video, "30", "35", "30");
        assertEquals("价格需在10到30之间", ShadowToast.getTextOfLatestToast());

        synchronized (server()) {
            // A token the app does not hold makes the server refuse the next request. The voice
            // switch, left at 1 above, must stay 1.
            mUser.put("token", "elsewhere");
        }
        tap(R.id.voice_switch, 1);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
