// Stand-in of Tencent TRTC's TRTCCloud: keeps the preview, room and remote-view state and answers
// the listener on the main thread. It carries no audio or video.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {

    private static TRTCCloud sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private TRTCCloudListener mListener;
    private TXCloudVideoView mLocalView;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void startLocalPreview(boolean frontCamera, final TXCloudVideoView view) {
        mLocalView = view;
        view.setContentDescription("local");
        mHandler.post(() -> {
            if (mLocalView == view && mListener != null) {
                mListener.onFirstVideoFrame(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view.getWidth(), view.getHeight());
            }
        });
    }

    public void stopLocalPreview() {
        if (mLocalView != null) {
            mLocalView.setContentDescription(null);
            mLocalView = null;
        }
    }

    public void startLocalAudio() {
        // no sound in the stand-in
    }

    /**
     * Params and scene are ignored here and entry always succeeds with the elapsed time, whereas
     * the SDK joins the room the params name and reports a negative result on failure. Nothing
     * here ever calls onUserVideoAvailable or onError.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onEnterRoom(SystemClock.elapsedRealtime() - start);
            }
        });
    }

    public void exitRoom() {
        for (TXCloudVideoView view : mRemoteViews.values()) {
            view.setContentDescription(null);
        }
        mRemoteViews.clear();
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onExitRoom(0);
            }
        });
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
        view.setContentDescription(userId);
    }

    public void stopRemoteView(String userId) {
        TXCloudVideoView view = mRemoteViews.remove(userId);
        if (view != null) {
            view.setContentDescription(null);
        }
    }
}
