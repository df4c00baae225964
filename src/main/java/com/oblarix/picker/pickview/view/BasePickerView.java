package com.oblarix.picker.pickview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblarix.common.R;
import com.oblarix.picker.pickview.listener.CustomListener;
import com.oblarix.picker.wheelview.view.WheelView;

/**
 * A picker in a bottom dialog. The builders set the fields below, then build() calls init().
 */
public abstract class BasePickerView {

    protected final Context mContext;
    public int mLayoutRes;
    public CustomListener mCustomListener;
    public int mTextColorCenter = 0xFF2A2A2A;
    public int mTextColorOut = 0xFFA8A8A8;
    public float mTextSize = 18;
    public WheelView.DividerType mDividerType;
    public int mDividerColor = 0xFFD5D5D5;
    public float mDividerRadius;
    public float mLineSpacing = 1.6f;
    protected View mContentView;
    private Dialog mDialog;

    protected BasePickerView(Context context) {
        mContext = context;
    }

    public void init() {
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutRes, null);
        initWheels();
        if (mCustomListener != null) {
            mCustomListener.customLayout(mContentView, this);
        }
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mContentView);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    protected abstract void initWheels();

    /** Reports the wheels' current choice to the select listener. */
    public abstract void returnData();

    /** The styled wheel of that id in the layout, or null if the layout has none. */
    protected WheelView wheel(int id) {
        WheelView w = mContentView.findViewById(id);
        if (w != null) {
            w.setStyle(mTextColorCenter, mTextColorOut, mTextSize, mDividerType, mDividerColor, mDividerRadius, mLineSpacing);
        }
        return w;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
