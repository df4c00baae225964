package com.oblarix.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblarix.TestSupport;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.main.activity.CallSettingActivity;
import com.oblarix.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallSettingTest {

    private CallSettingActivity mScreen;
    private JSONObject mUser;

    private void open() {
        TestSupport.login(TestSupport.newPhone());
        TestSupport.started(MainActivity.class).findViewById(R.id.btn_call_setting).performClick();
        mScreen = TestSupport.started(CallSettingActivity.class);
        mUser = TestSupport.server().users.get(CommonAppConfig.getInstance().getUid());
    }

    private int icon(int id) {
        return shadowOf(((ImageView) mScreen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    private void tap(int id, String key, int expect) {
        ShadowToast.reset();
        mScreen.findViewById(id).performClick();
        TestSupport.waitUntil(() -> mUser.getIntValue(key) == expect && ShadowToast.getTextOfLatestToast() != null);
    }

    /** Opens the price picker from its row on the stored price and picks one. */
    private void pick(int row, String now, String price) {
        ShadowToast.reset();
        mScreen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = dialog.findViewById(R.id.options1);
        assertEquals(now, wheel.getDisplayedValues()[wheel.getValue()]);
        wheel.setValue(Integer.parseInt(price) - 10);
        dialog.findViewById(R.id.tv_finish).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void switchesAndPricesGoToTheServer() {
        open();
        assertEquals("20金币/分钟", text(R.id.voice_price));
        assertEquals("30金币/分钟", text(R.id.video_price));
        assertEquals(R.mipmap.icon_mine_btn_radio_checked, icon(R.id.voice_switch));

        tap(R.id.voice_switch, "voice_switch", 0);
        assertEquals(R.mipmap.icon_mine_btn_radio_unchecked, icon(R.id.voice_switch));
        tap(R.id.voice_switch, "voice_switch", 1);
        assertEquals(R.mipmap.icon_mine_btn_radio_checked, icon(R.id.voice_switch));
        tap(R.id.video_switch, "video_switch", 0);
        assertEquals(R.mipmap.icon_mine_btn_radio_unchecked, icon(R.id.video_switch));
        tap(R.id.video_switch, "video_switch", 1);
        assertEquals(R.mipmap.icon_mine_btn_radio_checked, icon(R.id.video_switch));

        pick(R.id.voice, "20", "35");
        assertEquals("35", mUser.getString("voice_price"));
        assertEquals("35金币/分钟", text(R.id.voice_price));
        pick(R.id.video, "30", "47");
        assertEquals("47", mUser.getString("video_price"));
        assertEquals("47金币/分钟", text(R.id.video_price));
        // the picker opens on the price now stored
        pick(R.id.voice, "35", "36");
    }

    @Test
    public void refusalKeepsSwitchAndPrice() {
        open();
        synchronized (TestSupport.server()) {
            mUser.put("video_price_limit_max", "30");
        }
        pick(R.id.video, "30", "35");
        assertEquals("价格需在10到30之间", ShadowToast.getTextOfLatestToast());
        assertEquals("30", mUser.getString("video_price"));
        assertEquals("30金币/分钟", text(R.id.video_price));

        synchronized (TestSupport.server()) {
            mUser.put("token", "elsewhere");
        }
        ShadowToast.reset();
        mScreen.findViewById(R.id.voice_switch).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mUser.getIntValue("voice_switch"));
        assertEquals(R.mipmap.icon_mine_btn_radio_checked, icon(R.id.voice_switch));
    }
}
