/*
 * Tests the profile form shown after a first login with an unknown number. Cover and photo choices
 * go through the multi-image chooser or the camera intent, and text fields go through input
 * dialogs and wheel pickers. The submit sends images and fields to the server. Uploaded images are
 * read back from NewUserServer.files to check their sizes. The second test walks the local checks,
 * a server refusal, a failed upload and the switch back to login.
 */
package com.oblarix.main;

import static com.oblarix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.main.activity.*;
import com.oblarix.server.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class FillInUserInfoTest {

    private FillInUserInfoActivity mAct;

    private void open() {
        // Granted up front so the gallery and camera paths open directly instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        firstLogin(newPhone());
        mAct = started(FillInUserInfoActivity.class);
    }

    private View view(int id) {
        return mAct.findViewById(id);
    }

    /**
     * Answers the camera request: writes a size by size PNG to the URI the app passed as
     * EXTRA_OUTPUT, then returns RESULT_OK with no data.
     */
    private void shoot(int size) throws Exception {
        Intent request = shadowOf(mAct).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        write(mAct.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), size, size);
        shadowOf(mAct).receiveResult(request, Activity.RESULT_OK, null);
    }

    private View cell(int position) {
        RecyclerView rv = (RecyclerView) view(R.id.recyclerView_head);
        // Waits for a layout pass so the view holder for the position exists.
        waitUntil(() -> !rv.isLayoutRequested());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void fill() {
        input(mAct, R.id.input_name, "小雨");
        click(view(R.id.btn_sex), "女");
        input(mAct, R.id.input_vx_account, "wx_xiaoyu");
        input(mAct, R.id.input_qq_account, "123456");
        view(R.id.input_birthday).performClick();
        wheels(R.id.year, 1990, R.id.month, 1, R.id.day, 1);
        view(R.id.btn_city).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null);
        // These wheel indices are what produce the province, city and district asserted in the
        // first test.
        wheels(R.id.options1, 1, R.id.options2, 1, R.id.options3, 2);
    }

    private static int size(String key) {
        // Throws if the key was never uploaded. The assert fails unless the stored image is
        // square.
        byte[] b = NewUserServer.files.get(key);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        return bitmap.getWidth();
    }

    private void submit() {
        view(R.id.btn_submit).performClick();
    }

    @Test
    public void coverPhotosAndFieldsAreUploadedAndStored() throws Exception {
        File cover = picture("a.png", 300, 200);
        File p1 = picture("b.png", 100, 100);
        File p2 = picture("c.png", 120, 120);
        // The pictures are written before the screen opens so the chooser lists them.
        open();
        click(view(R.id.cover), "相册");
        choose(mAct, cover);
        waitUntil(() -> ((ImageView) view(R.id.cover)).getDrawable() != null);
        click(cell(0), "相册");
        choose(mAct, p1, p2);
        // Cells 0 and 1 now hold p1 and p2, so cell 2 is where the camera adds a third photo.
        click(cell(2), "拍照");
        shoot(140);
        // The first click opens an item dialog with a replace entry. That entry then opens the
        // gallery choice, so the second click has no view.
        click(cell(0), "更换");
        click(null, "相册");
        choose(mAct, picture("e.png", 160, 160));
        // Removing p2 leaves the 160 replacement followed by the 140 camera shot, which is the
        // order checked below.
        click(cell(1), "删除");
        fill();
        submit();
        started(MainActivity.class);
        assertTrue(mAct.isFinishing());

        JSONObject user = server().users.get(CommonAppConfig.getInstance().getUid());
        // The 300 by 200 cover is expected back as a 200 by 200 square.
        assertEquals(200, size(user.getString("head")));
        String[] photos = user.getString("head_photo").split(",");
        assertEquals(2, photos.length);
        assertEquals(160, size(photos[0]));
        assertEquals(140, size(photos[1]));
        StringBuilder got = new StringBuilder();
        for (String key : "name sex weixin qq birthday age address province city district".split(" ")) {
            got.append(user.getString(key)).append(' ');
        }
        // The age is expected to be the current year minus the 1990 birth year. The chosen region
        // fills both the address and its three separate fields.
        assertEquals("小雨 2 wx_xiaoyu 123456 1990-01-01 " + (Calendar.getInstance().get(Calendar.YEAR) - 1990)
                + " 广东省 深圳市 宝安区 广东省 深圳市 宝安区 ", got.toString());
    }

    @Test
    public void missingFieldsRefusalAndSwitchAccount() throws Exception {
        File cover = picture("d.png", 50, 60);
        open();
        // With nothing filled, the cover is checked first; after a cover and a name, the sex is
        // next.
        submit();
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast());
        click(view(R.id.cover), "相册");
        choose(mAct, cover);
        input(mAct, R.id.input_name, "小雨");
        submit();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        fill();
        click(cell(0), "相册");
        choose(mAct, cover);
        RecyclerView.Adapter<?> grid = ((RecyclerView) view(R.id.recyclerView_head)).getAdapter();
        // One chosen photo gives a grid of two items.
        assertEquals(2, grid.getItemCount());
        // Replaces the server handler with a refusal. The finally block restores
        // NewUserServer::edit so later tests get the normal answer.
        server().register("User.edituserinfo", (p, u) -> StubServer.err(1002, "资料审核未通过"));
        try {
            submit();
            // The refusal is awaited through the grid dropping back to one item.
            waitUntil(() -> grid.getItemCount() == 1);
        } finally {
            server().register("User.edituserinfo", NewUserServer::edit);
        }
        assertEquals("资料审核未通过", ShadowToast.getTextOfLatestToast());
        synchronized (server()) {
            // With the token changed, the next submit's upload is refused, and the test waits for
            // its failure toast.
            server().users.get(CommonAppConfig.getInstance().getUid()).put("token", "elsewhere");
        }
        submit();
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Switching account must log the app out and start LoginActivity.
        view(R.id.btn_change).performClick();
        assertFalse(CommonAppConfig.getInstance().isLogin());
        // not built: its config request would answer into the next test
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
