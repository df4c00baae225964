/*
 * Runs a camera preview through LivePushTxViewHolder and, once the preview starts, links that
 * holder's FURenderer to a BeautyControlView inside a bottom popup. Values for eleven named effect
 * keys are read from SpUtil into mDataMap, and each slider change overwrites its key there.
 * Pressing save writes the whole map back through SpUtil in one call and closes the screen. init
 * builds the popup before the preview holder, so setFURenderer finds mBeautyControlView and the
 * popup already set.
 */
package com.oblarix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.BeautyControlView;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.utils.DpUtil;
import com.oblarix.common.utils.L;
import com.oblarix.common.utils.SpUtil;
import com.oblarix.common.utils.WordUtil;
import com.oblarix.live.interfaces.LivePushListener;
import com.oblarix.live.views.AbsLivePushViewHolder;
import com.oblarix.live.views.LivePushTxViewHolder;
import com.oblarix.main.R;

import java.util.HashMap;
import java.util.Map;

public class DefaultBeautySettingActivity extends AbsActivity implements BeautyControlView.FaceSeekChangeListener {

    private static final String TAG = "DefaultBeautySettingAct";
    protected BeautyControlView mBeautyControlView;
    private AbsLivePushViewHolder mLivePushViewHolder;
    private PopupWindow mBeautyPopuWindow;
    private SpUtil mSpUtil;
    /**
     * Pending values keyed by effect name. A later put for the same key replaces the earlier one,
     * so the last slider value wins.
     */
    private Map<String, String> mDataMap;
    private boolean mStartPreview;

    public static void forward(Context context) {
        Intent intent = new Intent(context, DefaultBeautySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_default_beauty_setting;
    }

    @Override
    protected void main() {
        init();
    }

    /**
     * The map and the popup are created before the preview holder because the onPreviewStart
     * callback reaches setSingleData and the popup through setFURenderer.
     */
    private void init() {
        mSpUtil = SpUtil.getInstance();
        mDataMap = new HashMap<>();
        initBeautyControlView();
        mLivePushViewHolder = new LivePushTxViewHolder(mContext, findViewById(R.id.preview_container));
        mLivePushViewHolder.setLivePushListener(new LivePushListener() {
            @Override
            public void onPreviewStart() {
                // The cast holds because mLivePushViewHolder is always built as a
                // LivePushTxViewHolder on the line above.
                L.e(TAG, "----onPreviewStart----" + ((LivePushTxViewHolder) mLivePushViewHolder).getFURenderer());
                mStartPreview = true;
                setFURenderer(((LivePushTxViewHolder) mLivePushViewHolder).getFURenderer());
            }

            @Override
            public void onPushStart() {

            }

            @Override
            public void onPushFailed() {
                L.e(TAG, WordUtil.getString(R.string.live_push_failed));
            }
        });
        mLivePushViewHolder.addToParent();
        mLivePushViewHolder.subscribeActivityLifeCycle();
    }

    public void onDefaultBeautySettingActivityClick(View view) {
        if (view.getId() == R.id.btn_save) {
            saveBeautyData();
        }
    }

    /**
     * Registers the renderer as the control view's listener and this activity as its slider
     * listener. View.post then seeds the map on the UI thread with the values stored in SpUtil, so
     * a save without any slider moves writes those values back.
     */
    public void setFURenderer(FURenderer fuRenderer) {
        if (mBeautyControlView != null) {
            mBeautyControlView.setOnFaceUnityControlListener(fuRenderer);
            mBeautyControlView.setFaceSeekChangeListener(this);
            mBeautyControlView.post(new Runnable() {
                @Override
                public void run() {
                    setSingleData("磨皮", mSpUtil.getStringValue("磨皮"));
                    setSingleData("美白", mSpUtil.getStringValue("美白"));
                    setSingleData("亮眼", mSpUtil.getStringValue("亮眼"));
                    setSingleData("美牙", mSpUtil.getStringValue("美牙"));
                    setSingleData("大眼", mSpUtil.getStringValue("大眼"));
                    setSingleData("瘦脸", mSpUtil.getStringValue("瘦脸"));
                    setSingleData("下巴", mSpUtil.getStringValue("下巴"));
                    setSingleData("额头", mSpUtil.getStringValue("额头"));
                    setSingleData("瘦鼻", mSpUtil.getStringValue("瘦鼻"));
                    setSingleData("嘴型", mSpUtil.getStringValue("嘴型"));
                    setSingleData("小滤镜", mSpUtil.getStringValue("小滤镜"));
                }
            });
        }
        // Anchors the popup to the bottom of the beauty container.
        if (mBeautyPopuWindow != null) {
            mBeautyPopuWindow.showAtLocation((View) findViewById(R.id.view_xx_beauty_container), Gravity.BOTTOM,
                    0, 0);
        }
    }

    /**
     * Builds the popup that hosts the control view: full width, 220dp tall converted to pixels,
     * with an empty ColorDrawable background.
     */
    private void initBeautyControlView() {
        mBeautyPopuWindow = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_beauty_popu_window, null, false);
        mBeautyPopuWindow.setContentView(view);
        mBeautyPopuWindow.setBackgroundDrawable(new ColorDrawable());
        mBeautyPopuWindow.setOutsideTouchable(false);
        mBeautyControlView = view.findViewById(R.id.beauty_control_view);
        mBeautyPopuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mBeautyPopuWindow.setHeight(DpUtil.dp2px(220));
    }

    private void setSingleData(String key, String value) {
        mDataMap.put(key, value);
    }

    /**
     * Writes every key in the map in a single setMultiStringValue call, then finishes. Nothing is
     * saved if the screen is left another way.
     */
    private void saveBeautyData() {
        L.e(TAG, "----saveBeautyData----" + mDataMap.values());
        L.e(TAG, "----saveBeautyData----" + mDataMap.keySet());
        mSpUtil.setMultiStringValue(mDataMap);
        finish();
    }

    /**
     * Releases the preview holder and dismisses the popup so the popup window does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePushViewHolder != null) {
            mLivePushViewHolder.release();
            mLivePushViewHolder = null;
        }
        if (mBeautyControlView != null) {
            mBeautyControlView = null;
        }
        if (mBeautyPopuWindow != null) {
            mBeautyPopuWindow.dismiss();
        }
    }

    /**
     * Called by BeautyControlView after setFURenderer registers this activity. The value only goes
     * into the map and is not saved until the save button is pressed.
     */
    @Override
    public void onFaceSeekChange(String key, String value) {
        L.e(TAG, "----key---" + key + "---value---" + value);
        setSingleData(key, value);
    }
}
