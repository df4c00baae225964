// Stand-in of Tencent TRTC's listener: TRTCCloud calls these on the main thread.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {

    public void onEnterRoom(long elapsed) {
    }

    public void onExitRoom(int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /** userId is null for the local camera. */
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }
}
