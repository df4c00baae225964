/*
 * Starts the front camera preview in the layout's video_view on init and tells the push listener
 * when the first local frame arrives, so callers know the preview is live. release stops the
 * preview and detaches the listener. getFURenderer hands out the renderer built in init, so it
 * returns null before init runs.
 */
package com.oblarix.live.views;

import android.content.Context;
import android.view.ViewGroup;

import com.faceunity.nama.FURenderer;
import com.oblarix.common.R;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

/**
 * The front camera's preview through TRTC, with the FaceUnity renderer for beauty.
 */
public class LivePushTxViewHolder extends AbsLivePushViewHolder {

    private TRTCCloud mTRTCCloud;
    private FURenderer mFURenderer;

    public LivePushTxViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_push_tx;
    }

    @Override
    public void init() {
        mFURenderer = new FURenderer();
        mTRTCCloud = TRTCCloud.sharedInstance(mContext);
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                // Only a frame with a null userId, the local one here, counts; with no listener
                // set, the event is dropped.
                if (userId == null && mLivePushListener != null) {
                    mLivePushListener.onPreviewStart();
                }
            }
        });
        mTRTCCloud.startLocalPreview(true, (TXCloudVideoView) findViewById(R.id.video_view));
    }

    public FURenderer getFURenderer() {
        return mFURenderer;
    }

    @Override
    public void release() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.setListener(null);
            // Nulling the field makes a second release, such as onDestroy after an explicit call,
            // do nothing.
            mTRTCCloud = null;
        }
    }
}
