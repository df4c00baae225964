package com.oblarix.main;

import static com.oblarix.TestSupport.choose;
import static com.oblarix.TestSupport.click;
import static com.oblarix.TestSupport.input;
import static com.oblarix.TestSupport.picture;
import static com.oblarix.TestSupport.server;
import static com.oblarix.TestSupport.started;
import static com.oblarix.TestSupport.waitUntil;
import static com.oblarix.TestSupport.wheels;
import static com.oblarix.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.oblarix.TestSupport;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.main.activity.FillInUserInfoActivity;
import com.oblarix.main.activity.LoginActivity;
import com.oblarix.main.activity.MainActivity;
import com.oblarix.main.adapter.CommonImageAdapter;
import com.oblarix.server.NewUserServer;
import com.oblarix.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FillInUserInfoTest {

    private FillInUserInfoActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        TestSupport.firstLogin(TestSupport.newPhone());
        return started(FillInUserInfoActivity.class);
    }

    /** Plays the camera app: writes the shot where asked. */
    private static void shoot(Activity act, int size) throws Exception {
        Intent request = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        write(act.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), size, size);
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
    }

    private static View cell(Activity act, int position) {
        RecyclerView rv = act.findViewById(R.id.recyclerView_head);
        waitUntil(() -> !rv.isLayoutRequested());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void fill(Activity act) {
        input(act, R.id.input_name, "小雨");
        click(act.findViewById(R.id.btn_sex), "女");
        input(act, R.id.input_vx_account, "wx_xiaoyu");
        input(act, R.id.input_qq_account, "123456");
        act.findViewById(R.id.input_birthday).performClick();
        wheels(R.id.year, 1990, R.id.month, 1, R.id.day, 1);
        act.findViewById(R.id.btn_city).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.options3) != null);
        wheels(R.id.options1, 1, R.id.options2, 1, R.id.options3, 2);
    }

    private static int size(String key) {
        byte[] b = NewUserServer.files.get(key);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        return bitmap.getWidth();
    }

    @Test
    public void coverPhotosAndFieldsAreUploadedAndStored() throws Exception {
        File cover = picture("cover.png", 300, 200);
        File p1 = picture("p1.png", 100, 100);
        File p2 = picture("p2.png", 120, 120);
        FillInUserInfoActivity act = open();
        click(act.findViewById(R.id.cover), "相册");
        choose(act, cover);
        waitUntil(() -> ((ImageView) act.findViewById(R.id.cover)).getDrawable() != null);
        click(cell(act, 0), "相册");
        choose(act, p1, p2);
        click(cell(act, 2), "拍照");
        shoot(act, 140);
        click(cell(act, 0), "更换");
        click(null, "拍照");
        shoot(act, 160);
        click(cell(act, 1), "删除");
        fill(act);
        act.findViewById(R.id.btn_submit).performClick();
        started(MainActivity.class);
        assertTrue(act.isFinishing());

        JSONObject user = server().users.get(CommonAppConfig.getInstance().getUid());
        assertEquals(200, size(user.getString("head")));
        String[] photos = user.getString("head_photo").split(",");
        assertEquals(2, photos.length);
        assertEquals(160, size(photos[0]));
        assertEquals(140, size(photos[1]));
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals("小雨 2 wx_xiaoyu 123456 1990-01-01 " + age + " 广东省 深圳市 宝安区 广东省 深圳市 宝安区",
                String.join(" ", user.getString("name"), user.getString("sex"), user.getString("weixin"), user.getString("qq"),
                        user.getString("birthday"), user.getString("age"), user.getString("address"),
                        user.getString("province"), user.getString("city"), user.getString("district")));
    }

    @Test
    public void missingFieldsRefusalAndSwitchAccount() throws Exception {
        File cover = picture("c.png", 50, 60);
        FillInUserInfoActivity act = open();
        int stored = NewUserServer.files.size();
        act.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast());
        click(act.findViewById(R.id.cover), "相册");
        choose(act, cover);
        input(act, R.id.input_name, "小雨");
        act.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> true);
        assertEquals(stored, NewUserServer.files.size());
        assertFalse(server().users.get(CommonAppConfig.getInstance().getUid()).containsKey("name"));

        fill(act);
        click(cell(act, 0), "相册");
        choose(act, cover);
        CommonImageAdapter adapter = (CommonImageAdapter) ((RecyclerView) act.findViewById(R.id.recyclerView_head)).getAdapter();
        assertFalse(adapter.isEmpty());
        server().register("User.edituserinfo", (p, u) -> StubServer.err(1002, "资料审核未通过"));
        try {
            act.findViewById(R.id.btn_submit).performClick();
            waitUntil(adapter::isEmpty);
        } finally {
            server().register("User.edituserinfo", NewUserServer::edit);
        }
        assertEquals("资料审核未通过", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.btn_change).performClick();
        assertFalse(CommonAppConfig.getInstance().isLogin());
        // not built: its config request would answer into the next test
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
