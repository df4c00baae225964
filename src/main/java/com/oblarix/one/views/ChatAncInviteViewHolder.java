/*
 * Fills the invite view with the other party's avatar and name and reveals the buttons for one of
 * two cases: an incoming call with accept and refuse, or an outgoing call awaiting an answer with
 * cancel and the price. Accept calls the anchor activity's accept method, while refuse and cancel
 * both go to the activity's back handling. The holder's context must be a ChatAnchorActivity for
 * accept to work.
 */
package com.oblarix.one.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.glide.ImgLoader;
import com.oblarix.common.views.AbsViewHolder;
import com.oblarix.common.utils.WordUtil;
import com.oblarix.one.R;
import com.oblarix.one.activity.ChatAnchorActivity;

/**
 * The invite screen: an audience's call with accept and refuse, or the anchor's own call waiting
 * with cancel. Refuse and cancel go through the activity's back handling.
 */
public class ChatAncInviteViewHolder extends AbsViewHolder implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mTip;

    public ChatAncInviteViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_anc_invite;
    }

    @Override
    public void init() {
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.inv_name);
        mTip = findViewById(R.id.tip);
        findViewById(R.id.btn_accept).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Shared by both show methods: loads the avatar through the image loader and sets the name.
     */
    private void showUser(String avatar, String name) {
        ImgLoader.displayAvatar(mContext, avatar, mAvatar);
        mName.setText(name);
    }

    public void showDataAudToAnc(String avatar, String name, int chatType) {
        showUser(avatar, name);
        // Type 2 picks the voice-call text; any other value picks the video-call text.
        mTip.setText(chatType == 2 ? R.string.chat_invite_voice : R.string.chat_invite_video);
        findViewById(R.id.btn_accept).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_refuse).setVisibility(View.VISIBLE);
    }

    public void showDataAncToAud(String audienceId, String avatar, String name, String sessionId, int chatType, String price) {
        showUser(avatar, name);
        // Two lines: the waiting text, then the price formatted with the app's coin name.
        mTip.setText(WordUtil.getString(R.string.chat_wait) + "\n"
                + String.format(WordUtil.getString(R.string.chat_price), price, CommonAppConfig.getInstance().getCoinName()));
        findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Detaches the whole view from its parent instead of changing its visibility.
        removeFromParent();
    }

    @Override
    public void onClick(View v) {
        // Only accept is told apart; refuse and cancel both fall to the else branch, which presses
        // back.
        if (v.getId() == R.id.btn_accept) {
            ((ChatAnchorActivity) mContext).accpetChat();
        } else {
            ((Activity) mContext).onBackPressed();
        }
    }
}
