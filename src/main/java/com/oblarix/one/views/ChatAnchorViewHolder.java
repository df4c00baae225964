/*
 * Wires the in-call buttons to the host chat activity: hang up, camera switch and beauty panel,
 * the last two hidden for chat type 2. The chat type comes in through the constructor arguments
 * and is read in init to choose what shows.
 */
package com.oblarix.one.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblarix.common.views.AbsViewHolder;
import com.oblarix.one.R;
import com.oblarix.one.activity.ChatBaseActivity;

/**
 * The call controls: hang up, and for video the camera switch and the beauty panel.
 */
public class ChatAnchorViewHolder extends AbsViewHolder implements View.OnClickListener {

    private int mChatType;

    public ChatAnchorViewHolder(Context context, ViewGroup parentView, int chatType) {
        super(context, parentView, chatType);
    }

    @Override
    protected void processArguments(Object... args) {
        // args[0] is the chatType the constructor passed on.
        mChatType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_anchor;
    }

    @Override
    public void init() {
        findViewById(R.id.btn_hang_up).setOnClickListener(this);
        View camera = findViewById(R.id.btn_camera);
        View beauty = findViewById(R.id.btn_beauty);
        camera.setOnClickListener(this);
        beauty.setOnClickListener(this);
        if (mChatType == 2) {
            camera.setVisibility(View.GONE);
            beauty.setVisibility(View.GONE);
        }
    }

    public void hide() {
        // INVISIBLE keeps the controls' space in the layout, unlike GONE.
        mContentView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ChatBaseActivity activity = (ChatBaseActivity) mContext;
        if (v.getId() == R.id.btn_hang_up) {
            activity.hangUpChat();
        } else if (v.getId() == R.id.btn_camera) {
            // The button becomes selected when switchCamera returns false.
            v.setSelected(!activity.switchCamera());
        } else {
            // Reached only by the beauty button, the third button given this listener.
            activity.showBeauty();
        }
    }
}
