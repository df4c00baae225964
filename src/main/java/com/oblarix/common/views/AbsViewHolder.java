/*
 * The constructor stores the context and parent, passes the extra args to processArguments,
 * inflates the layout unattached and then calls init. These hooks run before a subclass's own
 * field initialisers, so they must not rely on those fields. Attaching is a separate call,
 * addToParent, and lifecycle events arrive only after subscribeActivityLifeCycle.
 */
package com.oblarix.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.interfaces.LifeCycleListener;

/**
 * A piece of screen inflated from getLayoutId() for a parent; args reach processArguments before
 * init.
 */
public abstract class AbsViewHolder implements LifeCycleListener {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        processArguments(args);
        // With attachToRoot false, the parent only supplies layout params, and addToParent
        // attaches the view later.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        // A null parent makes this do nothing; adding a view that already has a parent throws.
        if (mParentView != null && mContentView != null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        // Removes the view from whichever parent holds it now, which need not be mParentView.
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
    }

    public void subscribeActivityLifeCycle() {
        // Only an AbsActivity context delivers lifecycle calls; any other context skips
        // subscribing without notice.
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).addLifeCycleListener(this);
        }
    }

    @Override
    public void onDestroy() {
    }
}
