/*
 * Runs the anchor's side of a one-on-one voice or video call. It reads the call parameters from
 * the intent, shows an invite screen or starts at once for matched calls, then joins the TRTC room
 * and times the call. State flows through mChatStatus (0 waiting, 1 in call, 2 ended), and every
 * IM event handler and onBackPressed checks it before acting. Audience actions arrive as
 * ChatLiveImEvent on the main thread and are routed by action code, while the anchor's own replies
 * go out through ChatLiveImUtil and OneHttpUtil. Time charging, the end screen and window swapping
 * override hooks of ChatBaseActivity, and the live-room socket callbacks are either empty or only
 * log.
 */
package com.oblarix.one.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.HtmlConfig;
import com.oblarix.common.bean.ChatAnchorParam;
import com.oblarix.common.bean.UserBean;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.interfaces.CommonCallback;
import com.oblarix.common.pay.PayCallback;
import com.oblarix.common.pay.PayPresenter;
import com.oblarix.common.utils.DialogUitl;
import com.oblarix.common.utils.L;
import com.oblarix.common.utils.StringUtil;
import com.oblarix.common.utils.ToastUtil;
import com.oblarix.common.utils.WordUtil;
import com.oblarix.im.event.ChatLiveImEvent;
import com.oblarix.im.http.ImHttpUtil;
import com.oblarix.im.utils.ChatLiveImUtil;
import com.oblarix.live.bean.GlobalGiftBean;
import com.oblarix.live.bean.LiveBuyGuardMsgBean;
import com.oblarix.live.bean.LiveChatBean;
import com.oblarix.live.bean.LiveDanMuBean;
import com.oblarix.live.bean.LiveEnterRoomBean;
import com.oblarix.live.bean.LiveGiftPrizePoolWinBean;
import com.oblarix.live.bean.LiveLuckGiftWinBean;
import com.oblarix.live.bean.LiveReceiveGiftBean;
import com.oblarix.live.bean.LiveUserGiftBean;
import com.oblarix.live.socket.SocketClient;
import com.oblarix.one.R;
import com.oblarix.one.dialog.ChatChargeDialogFragment;
import com.oblarix.one.http.OneHttpUtil;
import com.oblarix.one.views.ChatAncInviteViewHolder;
import com.oblarix.one.views.ChatAnchorViewHolder;
import com.oblarix.one.views.ChatEndAnchorViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path so other modules can open it by path. The call parameters
 * must arrive as a ChatAnchorParam extra named chatParamAnc, or init does nothing.
 */
@Route(path = "/oneonone/ChatAnchorActivity")
public class ChatAnchorActivity extends ChatBaseActivity {

    private static final String TAG = "ChatAnchorActivity";

    /**
     * Bottom control panel for the live call. startPush creates it once and reuses it for later
     * calls in this activity instance, so it is null until the first call starts.
     */
    private ChatAnchorViewHolder mChatAnchorViewHolder;
    /**
     * Push and play URLs come from the intent for anchor-initiated or matched calls, and from the
     * push and pull fields of the accept response otherwise. The play URL is what onPushStart
     * sends to the audience.
     */
    private String mAnchorPushUrl;
    private String mAnchorPlayUrl;
    private String mAudienceName;
    private String mAudienceAvatar;
    private String mAudienceID;
    /**
     * True when the anchor started the call. It decides cancel versus refuse in hangUpWaiting, and
     * whether the TRTC room is entered in init or later in startPush.
     */
    private boolean mAnchorActive;
    /**
     * Set only by doHangUpChat and passed to the end screen.
     */
    private boolean mAnchorHangUp;
    /**
     * True for matched calls, which skip the invite screen and begin pushing at once.
     */
    private boolean mMatch;
    /**
     * Typed reference to the same object held in the base class's mInviteViewHolder;
     * hideInviteViewHolder clears both together.
     */
    private ChatAncInviteViewHolder mAncInviteViewHolder;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //检查是否亮屏
        PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            L.e(mTag, "屏幕没有亮------>开始点亮");
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, mTag);
            wakeLock.acquire();
            wakeLock.release();
        }
        //检查是否锁屏
        KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

        // The keyguard state is only logged; nothing else here depends on it.
        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        if (isLocked) {
            L.e(mTag, "是否锁屏------>  " + isLocked);
        }
        // A new intent reuses this activity for another call, so the same initialisation runs
        // again.
        init(intent);
    }

    @Override
    protected void main() {
        super.main();
        // Initialises from the launch intent; later calls delivered to this same instance come
        // through onNewIntent instead.
        init(getIntent());
    }

    /**
     * 初始化各种信息
     *
     * @param intent
     */

    private void init(Intent intent) {

        // 0: 等待应答, 1: 通话中, 2: 已结束
        if (mChatStatus == 0) {
            return;
        }
        ChatAnchorParam chatAnchorParam = intent.getParcelableExtra("chatParamAnc");
        // Without the chatParamAnc extra nothing is reset, and the current call state stays as it
        // was.
        if (chatAnchorParam == null) {
            return;
        }
        //连麦类型
        mChatType = chatAnchorParam.getChatType();
        mSessionId = chatAnchorParam.getSessionId();

        L.e("mSessionId------> " + mSessionId);

        //主播是否主动发起
        mAnchorActive = chatAnchorParam.isAnchorActive();
        //观众id
        mAudienceID = chatAnchorParam.getAudienceID();
        //观众名字
        mAudienceName = chatAnchorParam.getAudienceName();
        //观众头像
        mAudienceAvatar = chatAnchorParam.getAudienceAvatar();




        // The socket client is created once per activity and reconnected for each call with the
        // current audience id.
        if (mSocketClient == null) {
            String socketUrl = CommonAppConfig.getInstance().getConfig().getChatserver();
            mSocketClient = new SocketClient(socketUrl, this);
        }
        L.e(TAG,"mSocketClient------anchorUid" + CommonAppConfig.getInstance().getUid());
        L.e(TAG,"mSocketClient------mAudienceID" + mAudienceID);
        mSocketClient.connect(mAudienceID, mAnchorPlayUrl);

        //是否为匹配进入的通话
        mMatch = chatAnchorParam.isMatch();


        // Drops the end screen left by a previous call before the new call's views are built.
        if (mEndViewHolder != null) {
            mEndViewHolder.removeFromParent();
            mEndViewHolder = null;
        }
        //非匹配时先显示邀请界面
        if (!mMatch) {
            mAncInviteViewHolder = new ChatAncInviteViewHolder(mContext, mRoot);
            mInviteViewHolder = mAncInviteViewHolder;
            mAncInviteViewHolder.addToParent();
            mAncInviteViewHolder.subscribeActivityLifeCycle();

            // When the anchor started the call, the URLs and price come from the intent and the
            // invite shows the anchor-to-audience layout. Otherwise it shows the incoming request
            // from the audience.
            if (mAnchorActive) {
                mAnchorPushUrl = chatAnchorParam.getAnchorPushUrl();
                mAnchorPlayUrl = chatAnchorParam.getAnchorPlayUrl();
                mSessionId = chatAnchorParam.getSessionId();
                mAncInviteViewHolder.showDataAncToAud(mAudienceID, mAudienceAvatar, mAudienceName, mSessionId, mChatType, chatAnchorParam.getPrice());
            } else {
                mAncInviteViewHolder.showDataAudToAnc(mAudienceAvatar, mAudienceName, mChatType);
            }
            // Marks the call as waiting, so accept, refuse and cancel events and onBackPressed
            // treat it as unanswered. The matched branch leaves the status alone, and startPush
            // below sets it to 1.
            mChatStatus = 0;
        } else {
            //匹配时直接使用传入的推拉流地址
            mAnchorPushUrl = chatAnchorParam.getAnchorPushUrl();
            mAnchorPlayUrl = chatAnchorParam.getAnchorPlayUrl();
            mSessionId = chatAnchorParam.getSessionId();
        }
        // Chat type 2 is voice: the voice view is shown and the small front window stops taking
        // clicks. Any other type is treated as video and undoes both.
        if (mChatType == 2) {
            //语聊
            if (mVoiceView != null && mVoiceView.getVisibility() != View.VISIBLE) {
                mVoiceView.setVisibility(View.VISIBLE);
            }
            if (mContainerPlayFront != null) {
                mContainerPlayFront.setClickable(false);
            }
        } else {
            //视频
            if (mVoiceView != null && mVoiceView.getVisibility() == View.VISIBLE) {
                mVoiceView.setVisibility(View.INVISIBLE);
            }
            if (mContainerPlayFront != null) {
                mContainerPlayFront.setClickable(true);
            }
        }
        // Counters from the previous call are reset, so the first window swap again puts the local
        // view in front and the duration shown at hang-up counts from zero.
        mWindowChangeCount = 0;
        mTotalChatSecondTime = 0;
        mNextTimeMillis = 0;
        // A TRTC instance left from an earlier call is exited before initTRTC sets it up again.
        if (mTRTCCloud != null) {
            exitRoom();
        }
        initTRTC();
        //主播主动发起，直接进入房间
        if (mAnchorActive) {
            enterRoomTRTC();
        }
        //匹配时不需要弹窗，直接开始
        if (mMatch) {
            startPush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatLiveImEvent(ChatLiveImEvent e) {
        // Codes other than these six fall through with no effect. The handlers act only when the
        // sender matches mAudienceID.
        switch (e.getAction()) {
            case 1:
                //观众取消
                onChatAudToAncCancel(e.getSenderId());

                break;
            case 9:
                //观众挂断
                onChatAudienceHangUp(e.getSenderId());
                break;
            case 6:
                //观众接听
                onChatAudienceAccpet(e.getSenderId());

                break;
            case 7:
                //观众拒绝
                onChatAudienceRefuse(e.getSenderId());
                break;
            case 10:
                //观众推流成功
                onChatAudiencePushSuccess(e.getAudiencePlayUrl(), e.getSenderId());
                break;
            case 100:
                //观众摄像头状态
                onChatAudienceCamera(e.isAudienceCameraOpen(), e.getSenderId());
                break;
        }
    }

    /**
     * 等待对方应答时挂断
     */
    private void hangUpWaiting() {
        // Status is set to ended first, so IM events that arrive while closing fail every
        // handler's status check and are ignored.
        mChatStatus = 2;
        // The server is told of the hang-up with no callback, so closing does not wait on the
        // result.
        OneHttpUtil.chatAnchorHangUp(mAudienceID, mSessionId, null);
        if (mAnchorActive) {
            //主播发起的通话，挂断的话就是取消
            ChatLiveImUtil.chatAncToAudCancel(mAudienceID, mChatType);
        } else {
            // An incoming request that the anchor never answered is sent back as a refusal.
            ChatLiveImUtil.chatAnchorRefuse(mAudienceID, mChatType);
        }

        closeActivity();
    }


    /**
     * 接受连麦
     */
    public void accpetChat() {
        // Voice calls ask only for the microphone; video calls need the camera as well.
        String[] perms = (mChatType == 2) ? new String[]{Manifest.permission.RECORD_AUDIO,} : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,};
        checkPermissions(perms, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean bean) {
                if (bean) {
                    // All pending callbacks and messages on mTimeHandler are dropped before the
                    // status check, even if acceptance then stops there.
                    if (mTimeHandler != null) {
                        mTimeHandler.removeCallbacksAndMessages(null);
                    }
                    // Only a waiting call can be accepted. If the audience cancelled, or the call
                    // ended while the permission prompt was open, nothing is sent.
                    if (mChatStatus != 0) {
                        return;
                    }


                    OneHttpUtil.chatAnchorAccpet(mAudienceID, mSessionId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Success needs code 0 and at least one info entry. The push and pull
                            // fields of the JSON in info[0] become the anchor's URLs.
                            if (code == 0 && info.length > 0) {
                                ChatLiveImUtil.chatAnchorAccpet(mAudienceID);
                                JSONObject obj = JSON.parseObject(info[0]);
                                mAnchorPushUrl = obj.getString("push");
                                mAnchorPlayUrl = obj.getString("pull");
                                L.e("--mAnchorPushUrl---" + mAnchorPushUrl);
                                L.e("--mAnchorPlayUrl---" + mAnchorPlayUrl);
                                startPush();
                            } else {
                                ToastUtil.show("接听失败");
                                // With status still 0, onBackPressed goes to hangUpWaiting. A
                                // failed accept is therefore sent to the audience as a refusal, or
                                // as a cancel when mAnchorActive is set, and the activity closes.
                                onBackPressed();
                            }
                        }
                    });
                } else {
                    // Denied permissions take the same route: the waiting call is hung up and the
                    // activity closes.
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 开始推流
     */

    public void startPush() {

        // Status becomes 1 before anything else. After that, onBackPressed asks for confirmation
        // and the audience hang-up event can end the call.
        mChatStatus = 1;
        hideInviteViewHolder();
        // The control panel is built only on the first call and kept for later ones.
        if (mChatAnchorViewHolder == null) {
            mChatAnchorViewHolder = new ChatAnchorViewHolder(mContext, mContainerBottom, mChatType);
            mChatAnchorViewHolder.addToParent();
            mChatAnchorViewHolder.subscribeActivityLifeCycle();
        }
        // Displays the audience's avatar and name on the call screen.
        setAnchorAvatar(mAudienceAvatar);
        setAnchorName(mAudienceName);
        //主播主动发起时已经进入房间，不用再次进入
        if (!mAnchorActive) {
            enterRoomTRTC();
        }
        //通话计时
        startChatTimeChange();
    }

    @Override
    public void onPushStart() {
        // Once the local stream is up, the audience is sent the anchor's play URL over IM.
        ChatLiveImUtil.chatAnchorPushSuccess(mAudienceID, mAnchorPlayUrl);

    }

    @Override
    protected void beautyViewVisibleChanged(boolean visible) {
        // The control panel is hidden while the beauty panel shows and returns when it closes.
        // Before the first call there is no panel to toggle.
        if (mChatAnchorViewHolder == null) {
            return;
        }
        if (visible) {
            mChatAnchorViewHolder.hide();
        } else {
            mChatAnchorViewHolder.show();
        }
    }

    @Override
    public void hangUpChat() {
        int resId;
        // Type 1 gets the video wording; every other type, including voice type 2, gets the voice
        // wording.
        if (mChatType == 1) {
            resId = R.string.chat_hang_up_tip_video;
        } else {
            resId = R.string.chat_hang_up_tip_voice;
        }
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(resId), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // The call ends only after the anchor confirms the dialog.
                doHangUpChat();
            }
        });
    }

    @Override
    public void doHangUpChat() {
        mChatStatus = 2;
        //标记为主播主动挂断
        mAnchorHangUp = true;
        // The duration text takes milliseconds, so seconds are scaled by 1000; for example, 95
        // seconds becomes 95000 ms before formatting.
        String tip = String.format(WordUtil.getString(R.string.chat_duration_2), StringUtil.getDurationText(mTotalChatSecondTime * 1000));
        L.e(TAG, "主播挂断--------->  " + tip);
        ChatLiveImUtil.chatAnchorHangUp(mAudienceID, mChatType, tip);
        // The IM notice with the duration goes out before endChat tears down the call.
        endChat();
    }

    /**
     * 交换双方的画面
     */
    @Override
    public void changeWindowSize() {
        // The parity of the swap count picks the layout. The first swap (count 1, odd) puts the
        // local view in the front window and the remote view in the back, and the second (count 2)
        // puts the remote view back in front.
        mWindowChangeCount++;
        boolean toSmall = (mWindowChangeCount % 2 == 1);

        // Any exception while moving the views is swallowed, leaving whatever layout the
        // containers had reached.
        try {

            mContainerPlayBack.removeAllViews();
            mContainerPlayFront.removeAllViews();
            if (toSmall) {//设置成一前一后
                mContainerPlayFront.addView(mLocalVideoView);
                mContainerPlayBack.addView(mRemoteVideoView);
                mContainerPlayFront.bringChildToFront(mLocalVideoView);
                mContainerPlayBack.bringChildToFront(mRemoteVideoView);
            } else {
                mContainerPlayFront.addView(mRemoteVideoView);
                mContainerPlayBack.addView(mLocalVideoView);
                mContainerPlayFront.bringChildToFront(mRemoteVideoView);
                mContainerPlayBack.bringChildToFront(mLocalVideoView);

            }

            // mPlayViewFront records whether the local view is now in the front window.
            mPlayViewFront = toSmall;

            resetFrontPosition(toSmall);
        } catch (Exception e) {
            // 不用管
        }
    }

    /**
     * 显示聊天结束界面
     */
    @Override
    protected void showEndViewHolder() {
        // mAnchorHangUp tells the end screen which side ended the call. The holder is stored so
        // that init can remove it when the next call starts.
        ChatEndAnchorViewHolder endViewHolder = new ChatEndAnchorViewHolder(mContext, mRoot, mAudienceID, mSessionId, mAnchorHangUp);
        mEndViewHolder = endViewHolder;
        endViewHolder.addToParent();
        endViewHolder.loadData();
    }

    /**
     * 收费计时
     */
    @Override
    protected void onAudienceTimeCharge() {
        // Users whose sex value is 2 skip the charge request entirely.
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u.getSex() == 2) {
            //女用户不用收费
            return;
        }
        // The callback is built once and reused for every charge tick.
        if (mTimeChargeCallback == null) {
            mTimeChargeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // On success, the stored user's level and coin balance are updated from
                    // info[0]. An istips value of 1 shows the low-balance dialog, whose confirm
                    // button opens the recharge window.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean u = CommonAppConfig.getInstance().getUserBean();
                        if (u != null) {
                            u.setLevel(obj.getString("level"));
                            u.setCoin(obj.getString("coin"));
                        }
                        if (obj.getIntValue("istips") == 1) {
                            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.chat_coin_not_enough), obj.getString("tips"), true, new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    openChargeWindow();
                                }
                            });
                        }
                    } else {
                        // Any failed charge ends the call: the server message is shown, an
                        // audience hang-up notice with the duration is sent to mAudienceID, and
                        // endChat runs.
                        ToastUtil.show(msg);
                        String tip = String.format(WordUtil.getString(R.string.chat_duration_2), StringUtil.getDurationText(mTotalChatSecondTime * 1000));
                        L.e(TAG, "观众挂断--------->  " + tip);
                        ChatLiveImUtil.chatAudienceHangUp(mAudienceID, mChatType, tip);
                        endChat();
                    }
                }
            };
        }
        OneHttpUtil.timeCharge(mAudienceID, mSessionId, mTimeChargeCallback);
    }

    @Override
    protected void onWaitEnd() {
        // The server hang-up is sent before the dialog, so it goes out whichever button is
        // pressed.
        OneHttpUtil.chatAudienceHangUp(mAudienceID, mSessionId, "1", null);

        // Either button closes the activity; only confirm first subscribes to the audience for
        // this chat type.
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.chat_not_response), new DialogUitl.SimpleCallback2() {
            @Override
            public void onCancelClick() {
                closeActivity();
            }

            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                //无人应答时订阅
                ImHttpUtil.audSubscribeAnc(mAudienceID, mChatType);
                ToastUtil.show(R.string.chat_subcribe_success);
                closeActivity();
            }
        });
    }


    /*
     *主播未接听时，观众取消等待
     */
    private void onChatAudToAncCancel(String senderId) {
        // A cancel after the call has ended is ignored, and so is one from any sender other than
        // the current audience.
        if (mChatStatus == 2) {
            return;
        }
        if (!TextUtils.isEmpty(senderId) && senderId.equals(mAudienceID)) {
            mChatStatus = 2;
            ToastUtil.show(R.string.chat_to_cancel);
            closeActivity();
        }
    }

    /**
     * 观众推流成功
     *
     * @param audiencePlayUrl
     * @param senderId
     */
    private void onChatAudiencePushSuccess(String audiencePlayUrl, String senderId) {
        // Push success needs a live or waiting call, a non-empty play URL and a matching sender.
        // The URL is not stored here.
        if (mChatStatus != 2 && !TextUtils.isEmpty(audiencePlayUrl) && !TextUtils.isEmpty(senderId) && senderId.equals(mAudienceID)) {
            mChatStatus = 1;
            hideInviteViewHolder();
        }
    }

    /*
     *  观众挂断了连麦
     */
    private void onChatAudienceHangUp(String senderId) {
        // Only an active call can be ended by the audience; hang-ups while waiting or after the
        // end are ignored.
        if (mChatStatus == 1) {
            if (!TextUtils.isEmpty(senderId) && senderId.equals(mAudienceID)) {
                mChatStatus = 2;
                endChat();
            }
        }
    }

    /**
     * 连麦中，观众摄像头开启状态发生改变，暂不处理
     *
     * @param open 是否开启
     */
    private void onChatAudienceCamera(boolean open, String senderId) {
        if (mChatStatus == 1) {
            if (!TextUtils.isEmpty(senderId)) {
                senderId.equals(mAudienceID);
            }
        }
    }

    private void onChatAudienceRefuse(String senderId) {
        // Refusals count only while the call is waiting for an answer.
        if (mChatStatus != 0) {
            return;
        }
        if (!TextUtils.isEmpty(senderId) && senderId.equals(mAudienceID)) {
            mChatStatus = 2;
            ToastUtil.show(R.string.chat_to_refuse);
            closeActivity();
        }
    }

    /*
     * 观众接听
     */
    private void onChatAudienceAccpet(String senderId) {
        // A second accept, or one after the call ended, is ignored because the status has already
        // moved away from 0.
        if (mChatStatus != 0) {
            return;
        }
        if (!TextUtils.isEmpty(senderId) && senderId.equals(mAudienceID)) {
            startPush();
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts by status: a waiting call hangs up without a prompt, an active call asks for
        // confirmation first, and only an ended call closes normally.
        if (mChatStatus == 0) {
            hangUpWaiting();
        } else if (mChatStatus == 1) {
            hangUpChat();
        } else if (mChatStatus == 2) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests tagged chatAnchorAccpet are cancelled before the base teardown runs.
        OneHttpUtil.cancel("chatAnchorAccpet");
        super.onDestroy();
        L.e("LiveAnchorActivity-------onDestroy------->");
    }

    /**
     * 打开充值窗口
     */
    public void openChargeWindow() {
        // The presenter is configured once with the Alipay and WeChat order service names and the
        // Alipay callback URL. A reported payment success triggers checkPayResult, and a failure
        // does nothing.
        if (mPayPresenter == null) {
            mPayPresenter = new PayPresenter(this);
            mPayPresenter.setServiceNameAli("Charge.getAliOrder");
            mPayPresenter.setServiceNameWx("Charge.getWxOrder");
            mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_COIN_URL);
            mPayPresenter.setPayCallback(new PayCallback() {
                @Override
                public void onSuccess() {
                    if (mPayPresenter != null) {
                        mPayPresenter.checkPayResult();
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
        // A new dialog fragment is shown on each call, and all of them share the one presenter.
        ChatChargeDialogFragment fragment = new ChatChargeDialogFragment();
        fragment.setPayPresenter(mPayPresenter);
        fragment.show(getSupportFragmentManager(), "ChatChargeDialogFragment");
    }

    private void hideInviteViewHolder() {
        // Both references are cleared, so nothing refers to the hidden invite view afterwards.
        if (mAncInviteViewHolder != null) {
            mAncInviteViewHolder.hide();
            mAncInviteViewHolder = null;
        }
        mInviteViewHolder = null;
    }

    /**
     * Socket connection changes are only logged, and the call does not react to them.
     */
    @Override
    public void onDisConnect() {
        L.e(TAG, "socket---onDisConnect-----");

    }

    @Override
    public void onConnect(boolean successConn) {
        L.e(TAG, "socket---onConnect-----" + successConn);

    }

    /**
     * From here on every live-room socket callback has an empty body, so these events have no
     * effect on this screen.
     */
    @Override
    public void onEnterRoom(LiveEnterRoomBean bean) {

    }

    @Override
    public void onSendDanMu(LiveDanMuBean bean) {

    }

    @Override
    public void onSendGift(LiveReceiveGiftBean bean) {

    }
    /**
     * 发送礼物的PK进度
     */
    @Override
    public void onSendGiftPk(long sixin, long tagsixin) {

    }

    @Override
    public void onChangeTimeCharge(int count) {

    }

    @Override
    public void onRedPack(LiveChatBean bean) {

    }

    @Override
    public void onLight() {

    }

    @Override
    public void onGlobalGift(GlobalGiftBean bean) {

    }
    @Override

    public void onKick(String touid) {

    }
    @Override
    public void onLeaveRoom(UserBean u) {
    }
    @Override
    public void onShutUp(String touid, String toname) {

    }
    @Override
    public void onSetAdmin(String touid, int isadmin) {

    }
    @Override
    public void onJianHuangWarning(String touid, String toname) {

    }
    @Override
    public void onJianHuangLimitAccount(String touid, String toname) {

    }
    @Override
    public void onJianHuangLimitLive(String touid, String toname) {

    }
    @Override
    public void onUpdateVotes(String votes, String roomVotes, int type) {

    }
    @Override
    public void onLuckGiftWin(LiveLuckGiftWinBean bean) {

    }
    @Override
    public void onBuyGuard(LiveBuyGuardMsgBean bean) {

    }


    /**
     * 主播挂麦
     */
    @Override
    public void onAnchorCloseLinkMic(String anchorId, String anchorName) {

    }
    /**
     * 连麦观众退出房间
     */
    @Override
    public void onAudienceLinkMicExitRoom(String audienceId) {

    }
    /**
     * 主播端用于接收观众发出的连麦请求
     */
    @Override
    public void onAudienceApplyLinkMic(UserBean u) {

    }
    /**
     * 观众关闭了连麦
     */

    @Override
    public void onAudienceCloseLinkMic(String toUid, String audienceId) {

    }
    /**
     * 主播收到其他主播发来的连麦请求
     */

    @Override
    public void onLinkMicAnchorApply(UserBean u, String btn) {

    }

    /**
     * 主播同意连麦
     */

    @Override
    public void onAnchorAcceptLinkMic() {

    }
    /**
     * 主播拒绝连麦
     */
    @Override
    public void onAnchorRefuseLinkMic() {

    }
    /**
     * 主播未应答
     */
    @Override
    public void onAnchorNotResponse() {

    }
    /**
     * 主播正忙
     */

    @Override
    public void onAnchorBusy() {

    }
    /**
     * 连麦的主播拒绝了连麦
     */
    @Override
    public void onLinkMicAnchorRefuse() {

    }
    /**
     * 连麦的主播未应答
     */
    @Override
    public void onLinkMicAnchorNotResponse() {

    }
    /**
     * 连麦的主播正忙
     */
    @Override
    public void onLinkMicAnchorBusy() {

    }
    /**
     * 连麦的主播已经关闭了连麦
     */
    @Override
    public void onLinkMicAnchorClose() {

    }
    /**
     * 收到连麦主播的推流地址
     */
    @Override
    public void onLinkMicAnchorPlayUrl(String pushUrl, String playUrl) {

    }

    @Override
    public void onlinkMicPlayGaming() {

    }

    @Override
    public void onAnchorInvalid() {

    }

    /**
     * 开始pk
     */
    @Override
    public void onLinkMicPkStart(String data) {

    }

    @Override
    public void onGameNz(JSONObject data) {

    }

    @Override
    public void onGameZjh(JSONObject data) {

    }

    @Override
    public void onGameZp(JSONObject data) {
    }

    @Override
    public void onGameHd(JSONObject data) {

    }

    @Override
    public void onGameEbb(JSONObject data) {
    }
    /**
     * 结束pk
     */
    @Override
    public void onLinkMicPkEnd(String data) {

    }
    /**
     * pk主播主动拒绝
     */
    @Override
    public void onLinkMicPkRefuse() {

    }
    /**
     * pk主播未应答
     */
    @Override
    public void onLinkMicPkNotResponse() {

    }
    /**
     * pk主播正忙
     */

    @Override
    public void onLinkMicPkBusy() {

    }
    /**
     * 取消pk
     */
    @Override
    public void onLinkMicPkClose() {


    }

    @Override
    public void onAudienceSendLinkMicUrl(String pushUrl, String playUrl, String obj) {

    }


    @Override
    public void onLiveEnd() {


    }
    @Override

    public void onPrizePoolWin(LiveGiftPrizePoolWinBean bean) {

    }
    @Override
    public void onPrizePoolUp(String val) {

    }


    /**
     * 超管关闭直播
     */
    @Override
    public void onSuperCloseLive() {
    }


    /**
     * 生成假粉丝
     *
     * @param fans
     */
    @Override
    public void addFakeFans(List<LiveUserGiftBean> fans) {

    }
}
