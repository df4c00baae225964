package com.oblarix.common.interfaces;

/**
 * Lifecycle of an AbsActivity, forwarded to what subscribed.
 */
public interface LifeCycleListener {

    void onResume();

    void onPause();

    void onDestroy();
}
