package com.oblarix.common.interfaces;

/**
 * The destroy of an AbsActivity, forwarded to what subscribed.
 */
public interface LifeCycleListener {

    void onDestroy();
}
