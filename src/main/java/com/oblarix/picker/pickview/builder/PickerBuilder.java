/*
 * Holds the picker view being configured and gives both builders their shared style setters, each
 * storing a value in the view's fields and returning the builder. The self type B lets a chain
 * keep the subclass's own methods after a shared setter. build() runs the view's init, which reads
 * these fields, so every setter must come before it.
 */
package com.oblarix.picker.pickview.builder;

import com.oblarix.picker.pickview.listener.CustomListener;
import com.oblarix.picker.pickview.view.BasePickerView;
import com.oblarix.picker.wheelview.view.WheelView;

/** The setters both builders share. */
@SuppressWarnings("unchecked")
abstract class PickerBuilder<B extends PickerBuilder<B, V>, V extends BasePickerView> {

    protected final V mView;

    PickerBuilder(V view) {
        mView = view;
    }

    /**
     * The layout must hold the wheel ids the picker looks up; the listener runs after the wheels
     * are styled.
     */
    public B setLayoutRes(int res, CustomListener listener) {
        mView.mLayoutRes = res;
        mView.mCustomListener = listener;
        return (B) this;
    }

    public B setTextColorCenter(int color) {
        mView.mTextColorCenter = color;
        return (B) this;
    }

    public B setTextColorOut(int color) {
        mView.mTextColorOut = color;
        return (B) this;
    }

    public B setContentTextSize(int sp) {
        mView.mTextSize = sp;
        return (B) this;
    }

    public B setDividerType(WheelView.DividerType type) {
        mView.mDividerType = type;
        return (B) this;
    }

    public B setDividerColor(int color) {
        mView.mDividerColor = color;
        return (B) this;
    }

    public B setDividerRadius(float radius) {
        mView.mDividerRadius = radius;
        return (B) this;
    }

    public B setLineSpacingMultiplier(float multiplier) {
        mView.mLineSpacing = multiplier;
        return (B) this;
    }

    /** A wheel shows three rows. */
    public B setItemVisibleCount(int count) {
        return (B) this;
    }

    /** A label follows each value. */
    public B isCenterLabel(boolean centerLabel) {
        return (B) this;
    }

    public V build() {
        mView.init();
        return mView;
    }
}
