/*
 * Base of the wheel pickers: holds the style fields the builders write, inflates the chosen
 * layout, lets the subclass find and style its wheels, then wraps the layout in a full-width
 * dialog at the bottom of the screen. The required order is builder setters, then build(), which
 * calls init(), then show() or dismiss(); before init there is no dialog to show.
 */
package com.oblarix.picker.pickview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.oblarix.common.R;
import com.oblarix.picker.pickview.listener.CustomListener;
import com.oblarix.picker.wheelview.view.WheelView;

/** A picker in a bottom dialog; the builders set the fields, then build() calls init(). */
public abstract class BasePickerView {

    protected final Context mContext;
    public int mLayoutRes;
    public CustomListener mCustomListener;
    public int mTextColorCenter = 0xFF090044;
    public int mTextColorOut = 0xFFBCBCCE;
    public float mTextSize = 18;
    public WheelView.DividerType mDividerType = WheelView.DividerType.ROUND_RECTANGLE;
    public int mDividerColor = 0xFFF4F3F9;
    /**
     * Set in the constructor to 8dp in pixels, e.g. 24 at density 3.
     */
    public float mDividerRadius;
    public float mLineSpacing = 2.4f;
    protected View mContentView;
    private Dialog mDialog;

    protected BasePickerView(Context context) {
        mContext = context;
        mDividerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void init() {
        // mLayoutRes has no default; it comes from the builder's setLayoutRes.
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutRes, null);
        // Wheels are set up before the custom listener runs, so it sees the final wheels.
        initWheels();
        if (mCustomListener != null) {
            mCustomListener.customLayout(mContentView, this);
        }
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(mContentView);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(lp);
    }

    protected abstract void initWheels();

    /** Hands the wheels' choice to the select listener. */
    public abstract void returnData();

    /** The styled wheel of that id, or null if the layout has none. */
    protected WheelView wheel(int id) {
        // Styles with the fields as they stand now, so later field changes do not reach this
        // wheel.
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
