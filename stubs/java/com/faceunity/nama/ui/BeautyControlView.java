// Stand-in of FaceUnity's beauty control panel: one labelled SeekBar (0-100, tagged with its key)
// per beauty key; each move goes to the FURenderer and to the FaceSeekChangeListener (0-1 as text).
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.FURenderer;

public class BeautyControlView extends LinearLayout {

    private static final String[] KEYS = {"磨皮", "美白", "亮眼", "美牙", "大眼", "瘦脸", "下巴", "额头", "瘦鼻", "嘴型", "小滤镜"};
    private FURenderer mFURenderer;
    private FaceSeekChangeListener mFaceSeekChangeListener;

    public interface FaceSeekChangeListener {
        void onFaceSeekChange(String key, String value);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (final String key : KEYS) {
            TextView label = new TextView(context);
            label.setText(key);
            addView(label);
            SeekBar bar = new SeekBar(context);
            bar.setTag(key);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress runs 0-100 by SeekBar's default max, so 50 gives 0.5 and the
                    // listener gets "0.5"; fromUser is not checked, so a setProgress from code
                    // reaches both too.
                    float value = progress / 100f;
                    if (mFURenderer != null) {
                        mFURenderer.setBeautyParam(key, value);
                    }
                    if (mFaceSeekChangeListener != null) {
                        mFaceSeekChangeListener.onFaceSeekChange(key, String.valueOf(value));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            addView(bar);
        }
    }

    public void setOnFaceUnityControlListener(FURenderer renderer) {
        mFURenderer = renderer;
    }

    public void setFaceSeekChangeListener(FaceSeekChangeListener listener) {
        mFaceSeekChangeListener = listener;
    }
}
