// Stand-in of Tencent TRTC's video view: a plain FrameLayout; TRTCCloud sets its content
// description to what it shows ("local" for the camera preview, else the remote user's id).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
