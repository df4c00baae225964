/*
 * A NumberPicker without wrapping or keyboard focus that is styled in one call, takes string items
 * or a numeric range, and reports programmatic setValue calls to its value listener, which the
 * plain picker does not. onDraw paints a rounded band behind the middle third before the stock
 * drawing.
 */
package com.oblarix.picker.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.List;

/** One wheel; setValue(..) reaches the value listener as a scroll does, so linked wheels follow. */
public class WheelView extends NumberPicker {

    public enum DividerType {
        ROUND_RECTANGLE
    }

    private OnValueChangeListener mListener;
    private DividerType mDividerType;
    private float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        // Keeps the centre EditText from taking focus and opening the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setStyle(int colorCenter, int colorOut, float textSizeSp, DividerType dividerType,
                         int dividerColor, float dividerRadius, float lineSpacing) {
        // Converts sp to pixels; the same size drives the height below.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        setTextSize(size);
        setTextColor(colorOut);
        // the centre row is the picker's EditText
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTextColor(colorCenter);
            }
        }
        mDividerType = dividerType;
        mRadius = dividerRadius;
        mPaint.setColor(dividerColor);
        if (dividerType != null) {
            // Hides the stock divider lines when a band is drawn instead.
            setSelectionDividerHeight(0);
        }
        // E.g. 18sp at density 3 is 54px, and 54 times 2.4 times three rows gives 389px.
        getLayoutParams().height = Math.round(3 * size * lineSpacing); // three rows
    }

    /** Values 0..size-1, shown as the items. */
    public void setItems(List<String> items) {
        // Math.max keeps the maximum at 0 for an empty list, which then shows one blank item.
        setRange(0, Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
    }

    public void setRange(int from, int to) {
        // Clears old labels first so the picker never indexes a shorter label array against the
        // new range.
        setDisplayedValues(null);
        // Dropping the minimum to 0 first means min never exceeds max between the two calls.
        setMinValue(0);
        setMaxValue(to);
        setMinValue(from);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        // Kept so setValue below can call it.
        mListener = listener;
        super.setOnValueChangedListener(listener);
    }

    @Override
    public void setValue(int value) {
        int old = getValue();
        super.setValue(value);
        if (mListener != null) {
            // Fires even when the value did not change, passing the clamped value as the new one.
            mListener.onValueChange(this, old, getValue());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDividerType == DividerType.ROUND_RECTANGLE) {
            int row = getHeight() / 3;
            canvas.drawRoundRect(0, row, getWidth(), 2 * row, mRadius, mRadius, mPaint);
        }
        super.onDraw(canvas);
    }
}
