/*
 * Tests the profile editor opened from MainActivity. A JSON profile is merged into the server's
 * user before the editor opens, so the editor shows exactly those values. Edits are made through
 * input dialogs, wheel pickers, the label screen and the avatar chooser. The submit's toast, the
 * stored server fields and the uploaded avatar are then checked. A second test checks that local
 * checks, a server refusal and a failed upload each keep the screen open with nothing saved.
 * UserInfoEvent posts are collected in mEvents only while this test is registered on EventBus.
 */
package com.oblarix.main;

import static com.oblarix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.main.activity.*;
import com.oblarix.main.event.UserInfoEvent;
import com.oblarix.server.NewUserServer;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest {

    private final StringBuilder mEvents = new StringBuilder();
    private UserInfoEditActivity mAct;
    private JSONObject mUser;

    @Subscribe
    public void onEvent(UserInfoEvent e) {
        mEvents.append(e.getType());
    }

    /** Puts the profile on the server user, then opens the editor from the main row. */
    private void open(String profile) {
        // Storage permission lets the avatar chooser open without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        login(newPhone());
        MainActivity main = started(MainActivity.class);
        mUser = server().users.get(CommonAppConfig.getInstance().getUid());
        synchronized (server()) {
            // Merged under the server's lock, and before the editor opens, so its first load sees
            // the profile.
            mUser.putAll(JSON.parseObject(profile));
        }
        main.findViewById(R.id.btn_user_info).performClick();
        mAct = started(UserInfoEditActivity.class);
        // The name shows only after the profile load has been answered and applied.
        waitUntil(() -> shown(R.id.name).length() > 0);
    }

    private void tap(int id) {
        mAct.findViewById(id).performClick();
    }

    /** The texts of the views, then the labels shown. */
    private String shown(int... ids) {
        // Fields and labels are joined by single spaces in view order, then the trailing space is
        // trimmed.
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) mAct.findViewById(id)).getText()).append(' ');
        }
        ViewGroup v = mAct.findViewById(R.id.labelLayoutView);
        for (int i = 0; i < v.getChildCount(); i++) {
            sb.append(((TextView) v.getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    private String stored(String keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys.split(" ")) {
            sb.append(mUser.getString(k)).append(' ');
        }
        return sb.toString().trim();
    }

    /** On the label screen: checks the ticked positions, toggles the given ones and confirms. */
    private void pickLabels(String ticked, int... toggle) {
        tap(R.id.input_label);
        SpecialLabelActivity act = started(SpecialLabelActivity.class);
        ListView list = act.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null);
        // Compares against the SparseBooleanArray text. Stored labels "2,5" show as positions
        // {1=true, 4=true}, so a position is a label id minus one.
        assertEquals(ticked, list.getCheckedItemPositions().toString());
        for (int i : toggle) {
            list.performItemClick(null, i, i);
        }
        act.findViewById(R.id.btn_confirm).performClick();
        // The label screen's result is handed back to the editor with the screen's own intent
        // standing in as the request.
        shadowOf(mAct).receiveResult(act.getIntent(), Activity.RESULT_OK, shadowOf(act).getResultIntent());
    }

    private void submit(String toast) {
        // Cleared so the wait ends on the submit's own toast.
        ShadowToast.reset();
        tap(R.id.btn_submit);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsStoredProfileAndSubmitsEdits() throws Exception {
        File avatar = picture("avatar.png", 90, 60);
        open("{name:'小雨',sex:'1',weixin:'wx1',qq:'10001',height:'170',weight:'50',birthday:'1995-03-04',occupation:'设计师',"
                + "address:'老家',signature:'你好',label:'2,5'}");
        // Sex "1" shows as 男. Labels 2 and 5 show as 幽默 and 高冷, after the plain fields.
        assertEquals("小雨 男 wx1 10001 设计师 170 50 1995-03-04 老家 你好 幽默 高冷", shown(R.id.name,
                R.id.sex, R.id.vx_account, R.id.qq_account, R.id.position, R.id.height, R.id.weight, R.id.birthday,
                R.id.city, R.id.sign_txt));

        input(mAct, R.id.input_name, "小云");
        tap(R.id.input_height);
        // Height index 25 is stored as 175 and weight index 15 as 55, as asserted below.
        wheels(R.id.options1, 25);
        tap(R.id.input_weight);
        wheels(R.id.options1, 15);
        tap(R.id.input_birthday);
        wheels(R.id.year, 1996, R.id.month, 6, R.id.day, 7);
        tap(R.id.btn_city);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.options3) != null);
        wheels(R.id.options1, 1, R.id.options2, 1, R.id.options3, 2);
        input(mAct, R.id.input_sign, "新签名");
        // Unticking positions 1 and 4 and ticking 2 and 6 gives label ids 3 and 7.
        pickLabels("{1=true, 4=true}", 1, 4, 2, 6);
        click(mAct.findViewById(R.id.head_view), "相册");
        choose(mAct, avatar);

        // Registered only around the submit, so mEvents holds just the events the save posts; one
        // event of type 1 is expected.
        EventBus.getDefault().register(this);
        submit("保存成功");
        EventBus.getDefault().unregister(this);
        assertTrue(mAct.isFinishing());
        assertEquals("1", mEvents.toString());
        assertEquals("小云 wx1 10001 175 55 1996-06-07 设计师 广东省 深圳市 宝安区 广东省 深圳市 宝安区 新签名 3,7",
                stored("name weixin qq height weight birthday occupation address province city district signature label"));
        byte[] thumb = NewUserServer.files.get(mUser.getString("head"));
        // The 90 by 60 avatar is expected to be uploaded 60 wide.
        assertEquals(60, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void missingHeightOrLabelAndServerRefusalKeepTheScreen() throws Exception {
        // the address has no city
        open("{name:'小雨',weixin:'wx1',qq:'10001',weight:'50',birthday:'1995-03-04',address:'老家'}");
        input(mAct, R.id.input_name, "小云");
        submit("请选择身高");
        // Each local refusal must leave no progress dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.input_height);
        wheels(R.id.options1, 10);
        submit("请选择标签");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pickLabels("{}", 0);
        // Height and label pass locally, so this message is the server's refusal of the incomplete
        // address.
        submit("资料不完整：city");
        click(mAct.findViewById(R.id.head_view), "相册");
        choose(mAct, picture("g.png", 20, 20));
        synchronized (server()) {
            mUser.put("token", "elsewhere");
        }
        submit("上传失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(mAct.isFinishing());
        // Nothing was saved: the name is still the original and the label was never stored.
        assertEquals("小雨 null", stored("name label"));
    }
}
