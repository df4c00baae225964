/*
 * Three no-argument callbacks named for preview start, push start and push failure.
 */
package com.oblarix.live.interfaces;

public interface LivePushListener {

    void onPreviewStart();

    void onPushStart();

    void onPushFailed();
}
