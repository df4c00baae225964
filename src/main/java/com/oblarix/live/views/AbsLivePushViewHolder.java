package com.oblarix.live.views;

import android.content.Context;
import android.view.ViewGroup;

import com.oblarix.common.views.AbsViewHolder;
import com.oblarix.live.interfaces.LivePushListener;

/**
 * A camera preview (and push) view; release stops it, as does the activity's destroy.
 */
public abstract class AbsLivePushViewHolder extends AbsViewHolder {

    protected LivePushListener mLivePushListener;

    public AbsLivePushViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void setLivePushListener(LivePushListener livePushListener) {
        mLivePushListener = livePushListener;
    }

    public abstract void release();

    @Override
    public void onDestroy() {
        release();
    }
}
