/*
 * Lays out the call screen and owns the TRTC room, the socket, and one Handler that serves two
 * timers: a one-shot wait that calls onWaitEnd and a self-rescheduling second tick. Subclasses
 * call initTRTC, then enterRoomTRTC. Entering the room fires onPushStart, and remote video is
 * bound to the front window as it becomes available. startChatTimeChange starts the count and
 * charges through onAudienceTimeCharge once a minute. endChat and onDestroy both run release to
 * leave the room and disconnect the socket.
 */
package com.oblarix.one.activity;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.glide.ImgLoader;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.interfaces.CommonCallback;
import com.oblarix.common.pay.PayPresenter;
import com.oblarix.common.utils.StringUtil;
import com.oblarix.common.views.AbsViewHolder;
import com.oblarix.live.socket.SocketClient;
import com.oblarix.live.socket.SocketMessageListener;
import com.oblarix.one.R;
import com.oblarix.one.http.OneHttpUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The call screen's frame: video windows, TRTC room, call timer and charge, wait timer, beauty panel.
 */
public abstract class ChatBaseActivity extends AbsActivity implements SocketMessageListener {

    private static final int WHAT_SECOND = 1;
    private static final int WHAT_WAIT = 2;
    /**
     * The wait before an unanswered call's timer fires: 30 seconds.
     */
    private static final long WAIT_MILLIS = 30000;

    protected final String mTag = getClass().getSimpleName();
    protected ViewGroup mRoot;
    protected ViewGroup mContainerPlayBack;
    protected ViewGroup mContainerPlayFront;
    protected ViewGroup mContainerBottom;
    protected View mVoiceView;
    private TextView mName;
    private TextView mTime;
    private View mBeautyContainer;
    // -1: no call yet, 0: waiting for an answer, 1: talking, 2: ended
    protected int mChatStatus = -1;
    protected int mChatType;
    protected String mSessionId;
    protected SocketClient mSocketClient;
    protected AbsViewHolder mInviteViewHolder;
    protected AbsViewHolder mEndViewHolder;
    protected int mWindowChangeCount;
    /**
     * Seconds talked; only the second tick adds to it, and nothing here resets it.
     */
    protected long mTotalChatSecondTime;
    /**
     * The uptime target of the next tick, advanced by exactly 1000 on each tick.
     */
    protected long mNextTimeMillis;
    protected TRTCCloud mTRTCCloud;
    protected Handler mTimeHandler;
    protected TXCloudVideoView mLocalVideoView;
    protected TXCloudVideoView mRemoteVideoView;
    protected boolean mPlayViewFront;
    protected PayPresenter mPayPresenter;
    protected HttpCallback mTimeChargeCallback;
    private boolean mCameraOpen;
    private CommonCallback<Boolean> mPermissionCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void main() {
        mRoot = findViewById(R.id.root);
        mContainerPlayBack = findViewById(R.id.container_play_back);
        mContainerPlayFront = findViewById(R.id.container_play_front);
        mContainerBottom = findViewById(R.id.container_bottom);
        mVoiceView = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);
        mBeautyContainer = findViewById(R.id.beauty_container);
        // Tapping the small window hands the swap to the subclass.
        mContainerPlayFront.setOnClickListener(v -> changeWindowSize());
        // A tap on the beauty container hides it and tells the subclass, mirroring showBeauty.
        mBeautyContainer.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            beautyViewVisibleChanged(false);
        });
        // Any message other than WHAT_WAIT counts as a second tick.
        mTimeHandler = new Handler(msg -> {
            if (msg.what == WHAT_WAIT) {
                onWaitEnd();
            } else {
                mTotalChatSecondTime++;
                nextSecond();
            }
            return true;
        });
        // Paired with the unregister at the start of onDestroy.
        EventBus.getDefault().register(this);
    }

    protected void setAnchorAvatar(String avatar) {
        ImgLoader.displayAvatar(mContext, avatar, (ImageView) mVoiceView);
    }

    protected void setAnchorName(String name) {
        mName.setText(name);
    }

    public void checkPermissions(String[] perms, CommonCallback<Boolean> callback) {
        for (String p : perms) {
            // One missing permission is enough to request the whole array under request code 1 and
            // store the callback for the result.
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                mPermissionCallback = callback;
                ActivityCompat.requestPermissions(this, perms, 1);
                return;
            }
        }
        // When everything is already granted, the callback is answered at once with no dialog.
        callback.callback(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty result, as from an interrupted request, and stays true only if
        // every entry is granted.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (mPermissionCallback != null) {
            mPermissionCallback.callback(granted);
            // Cleared so that each stored callback is answered once.
            mPermissionCallback = null;
        }
    }

    protected void initTRTC() {
        mTRTCCloud = TRTCCloud.sharedInstance(mContext);
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long elapsed) {
                onPushStart();
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                if (available) {
                    // Every remote user's video goes into the one mRemoteVideoView.
                    mTRTCCloud.startRemoteView(userId, mRemoteVideoView);
                } else {
                    mTRTCCloud.stopRemoteView(userId);
                }
            }
        });
        mLocalVideoView = new TXCloudVideoView(mContext);
        mRemoteVideoView = new TXCloudVideoView(mContext);
        mContainerPlayBack.removeAllViews();
        mContainerPlayFront.removeAllViews();
        // The local view goes in the back container and the remote view in the front one, which
        // resetFrontPosition keeps on top.
        mContainerPlayBack.addView(mLocalVideoView);
        mContainerPlayFront.addView(mRemoteVideoView);
        // Type 2, the type that enters with the audio-call scene, starts with the camera off.
        mCameraOpen = mChatType != 2;
        if (mCameraOpen) {
            mTRTCCloud.startLocalPreview(true, mLocalVideoView);
        }
    }

    /** While waiting for an answer the wait timer runs. */
    protected void enterRoomTRTC() {
        // Needs initTRTC first for mTRTCCloud and mSessionId set as the room; the user id comes
        // from the stored uid.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = CommonAppConfig.getInstance().getUid();
        params.strRoomId = mSessionId;
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.enterRoom(params, mChatType == 2 ? TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL : TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        if (mChatStatus == 0) {
            // Fires onWaitEnd after 30 s unless startChatTimeChange or exitRoom clears it first.
            mTimeHandler.sendEmptyMessageDelayed(WHAT_WAIT, WAIT_MILLIS);
        }
    }

    protected void exitRoom() {
        // Clears both timers. The listener is removed before leaving, so onEnterRoom and remote
        // video events no longer reach this activity's listener.
        mTimeHandler.removeCallbacksAndMessages(null);
        mTRTCCloud.setListener(null);
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.exitRoom();
    }

    /** Answers whether the camera is on now. */
    public boolean switchCamera() {
        // Flips the stored state instead of asking TRTC, so it starts from what initTRTC set; for
        // example, an audio call's first switch turns the camera on.
        mCameraOpen = !mCameraOpen;
        if (mCameraOpen) {
            mTRTCCloud.startLocalPreview(true, mLocalVideoView);
        } else {
            mTRTCCloud.stopLocalPreview();
        }
        return mCameraOpen;
    }

    public void showBeauty() {
        mBeautyContainer.setVisibility(View.VISIBLE);
        beautyViewVisibleChanged(true);
    }

    /** Keeps the small window above the big one. */
    protected void resetFrontPosition(boolean localInFront) {
        mContainerPlayFront.bringToFront();
    }

    protected void startChatTimeChange() {
        // Also cancels the pending wait timer, so onWaitEnd cannot fire once counting starts.
        mTimeHandler.removeCallbacksAndMessages(null);
        // Anchoring to now and adding 1000 per tick schedules by absolute time, so handler delays
        // do not build up.
        mNextTimeMillis = SystemClock.uptimeMillis();
        nextSecond();
    }

    private void nextSecond() {
        mTime.setText(StringUtil.getDurationText(mTotalChatSecondTime * 1000));
        mNextTimeMillis += 1000;
        mTimeHandler.sendEmptyMessageAtTime(WHAT_SECOND, mNextTimeMillis);
        // Runs at 0, 60, 120 seconds and so on, so with a count of 0 the first charge happens as
        // soon as counting starts.
        if (mTotalChatSecondTime % 60 == 0) {
            onAudienceTimeCharge();
        }
    }

    protected void endChat() {
        release();
        showEndViewHolder();
    }

    private void release() {
        if (mTRTCCloud != null) {
            // Guarded because onDestroy can run before initTRTC has created the room client.
            exitRoom();
        }
        if (mSocketClient != null) {
            mSocketClient.disconnect();
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        OneHttpUtil.cancel("timeCharge");
        release();
        super.onDestroy();
    }

    public abstract void onPushStart();

    protected abstract void beautyViewVisibleChanged(boolean visible);

    public abstract void hangUpChat();

    public abstract void doHangUpChat();

    public abstract void changeWindowSize();

    protected abstract void showEndViewHolder();

    /**
     * Called from nextSecond at each whole minute of talk time.
     */
    protected abstract void onAudienceTimeCharge();

    /**
     * Called when the wait timer set in enterRoomTRTC fires.
     */
    protected abstract void onWaitEnd();
}
