/*
 * Checks that saving on the default beauty screen stores every slider key. Each key is pre-seeded
 * with a distinct value. Two sliders are then moved, and the save must write the moved ones plus
 * the values read when the screen opened.
 */
package com.oblarix.main;

import static com.oblarix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.oblarix.common.utils.SpUtil;
import com.oblarix.main.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DefaultBeautySettingTest {

    private static final String[] KEYS = {"磨皮", "美白", "亮眼", "美牙", "大眼", "瘦脸", "下巴", "额头", "瘦鼻", "嘴型", "小滤镜"};

    @Test
    public void movedSlidersAndEarlierValuesAreSaved() {
        login(newPhone());
        SpUtil sp = SpUtil.getInstance();
        Map<String, String> saved = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            // Gives each key its own value: i = 3 gives "0.03" and i = 10 gives "0.010".
            saved.put(KEYS[i], "0.0" + i);
        }
        sp.setMultiStringValue(saved);
        started(MainActivity.class).findViewById(R.id.btn_beauty_setting).performClick();
        DefaultBeautySettingActivity screen = started(DefaultBeautySettingActivity.class);
        // Runs pending main-thread work so the preview tag and the popup panel exist before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("local", screen.findViewById(R.id.video_view).getContentDescription());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        assertTrue(panel.findViewById(R.id.beauty_control_view).isShown());

        // the save writes what was read on opening, not what is stored now
        sp.remove(KEYS);
        ((SeekBar) panel.findViewWithTag("磨皮")).setProgress(80);
        ((SeekBar) panel.findViewWithTag("大眼")).setProgress(30);
        // Progress 80 is expected to be saved as "0.8" and 30 as "0.3"; the other keys keep their
        // seeded values.
        saved.put("磨皮", "0.8");
        saved.put("大眼", "0.3");
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());
        for (String key : KEYS) {
            assertEquals(key, saved.get(key), sp.getStringValue(key));
        }
    }
}
