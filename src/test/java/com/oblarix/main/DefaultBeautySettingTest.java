package com.oblarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.oblarix.TestSupport;
import com.oblarix.common.utils.SpUtil;
import com.oblarix.main.activity.DefaultBeautySettingActivity;
import com.oblarix.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultBeautySettingTest {

    private static final String[] KEYS = {"磨皮", "美白", "亮眼", "美牙", "大眼", "瘦脸", "下巴", "额头", "瘦鼻", "嘴型", "小滤镜"};

    private DefaultBeautySettingActivity mScreen;

    @Test
    public void movedSlidersAndEarlierValuesAreSaved() {
        TestSupport.login(TestSupport.newPhone());
        MainActivity main = TestSupport.started(MainActivity.class);
        SpUtil sp = SpUtil.getInstance();
        Map<String, String> saved = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            saved.put(KEYS[i], "0.0" + i);
        }
        sp.setMultiStringValue(saved);

        // the save writes what the screen read on opening, not what is stored at save time
        PopupWindow popup = open(main);
        sp.remove(KEYS);
        ((SeekBar) popup.getContentView().findViewWithTag("磨皮")).setProgress(80);
        ((SeekBar) popup.getContentView().findViewWithTag("大眼")).setProgress(30);
        saved.put("磨皮", "0.8");
        saved.put("大眼", "0.3");
        saveAndCheck(saved);

        // opened again and saved untouched, it writes back the same values
        open(main);
        sp.remove(KEYS);
        saveAndCheck(saved);
    }

    private PopupWindow open(MainActivity main) {
        main.findViewById(R.id.btn_beauty_setting).performClick();
        mScreen = TestSupport.started(DefaultBeautySettingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("local", mScreen.findViewById(R.id.video_view).getContentDescription());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.beauty_control_view).isShown());
        return popup;
    }

    private void saveAndCheck(Map<String, String> expected) {
        mScreen.findViewById(R.id.btn_save).performClick();
        assertTrue(mScreen.isFinishing());
        for (String key : KEYS) {
            assertEquals(key, expected.get(key), SpUtil.getInstance().getStringValue(key));
        }
    }
}
