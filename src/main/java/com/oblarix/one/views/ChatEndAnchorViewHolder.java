/*
 * Shows the end-of-call screen: loadData reports the hang-up to the server, from the anchor or the
 * audience side, and writes the returned duration and coin figures into the view. The
 * constructor's audience id, session id and hang-up flag arrive through processArguments and pick
 * the request. The close button asks the host activity to close.
 */
package com.oblarix.one.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.utils.StringUtil;
import com.oblarix.common.utils.WordUtil;
import com.oblarix.common.views.AbsViewHolder;
import com.oblarix.one.R;
import com.oblarix.one.activity.ChatBaseActivity;
import com.oblarix.one.http.OneHttpUtil;

/**
 * The end screen: reports who hung up to the server and shows the call's duration and coins.
 */
public class ChatEndAnchorViewHolder extends AbsViewHolder {

    private String mAudienceId;
    private String mSessionId;
    private boolean mAnchorHangUp;

    public ChatEndAnchorViewHolder(Context context, ViewGroup parentView, String audienceId, String sessionId, boolean anchorHangUp) {
        super(context, parentView, audienceId, sessionId, anchorHangUp);
    }

    @Override
    protected void processArguments(Object... args) {
        // Order matches the constructor's super call: audience id, session id, then the anchor
        // hang-up flag.
        mAudienceId = (String) args[0];
        mSessionId = (String) args[1];
        mAnchorHangUp = (boolean) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_end_anchor;
    }

    @Override
    public void init() {
        findViewById(R.id.btn_close).setOnClickListener(v -> ((ChatBaseActivity) mContext).closeActivity());
    }

    public void loadData() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failing code or empty info leaves both texts as the layout has them, with no
                // message.
                if (code == 0 && info.length > 0) {
                    // The server gives seconds; times 1000 gives the milliseconds passed to the
                    // duration text, so 125 becomes 125000.
                    JSONObject obj = JSON.parseObject(info[0]);
                    ((TextView) findViewById(R.id.duration)).setText(String.format(WordUtil.getString(R.string.chat_duration_2),
                            StringUtil.getDurationText(obj.getLongValue("duration") * 1000)));
                    ((TextView) findViewById(R.id.coin)).setText(String.format(WordUtil.getString(R.string.chat_end_coin),
                            obj.getString("coin"), CommonAppConfig.getInstance().getCoinName()));
                }
            }
        };
        if (mAnchorHangUp) {
            OneHttpUtil.chatAnchorHangUp(mAudienceId, mSessionId, callback);
        } else {
            // Type "0" rather than "1", which marks a call that was not answered.
            OneHttpUtil.chatAudienceHangUp(mAudienceId, mSessionId, "0", callback);
        }
    }
}
