/*
 * Base activity: onCreate stores the context, inflates the layout that getLayoutId names and then
 * runs the main hook, in that order. Listeners registered with addLifeCycleListener are told of
 * onDestroy in the order they were added. The list is then cleared, so each listener hears the
 * destroy only once.
 */
package com.oblarix.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblarix.common.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends FragmentActivity {

    protected Context mContext;
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The content view is set before main, so subclasses can look up their views inside main.
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.add(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener l : mLifeCycleListeners) {
            l.onDestroy();
        }
        mLifeCycleListeners.clear();
    }
}
