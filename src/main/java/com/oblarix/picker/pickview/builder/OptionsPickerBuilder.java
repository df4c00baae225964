package com.oblarix.picker.pickview.builder;

import android.content.Context;

import com.oblarix.picker.pickview.listener.OnOptionsSelectListener;
import com.oblarix.picker.pickview.view.OptionsPickerView;

public class OptionsPickerBuilder extends PickerBuilder<OptionsPickerBuilder, OptionsPickerView> {

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(new OptionsPickerView(context, listener));
    }

    /** true: a following wheel goes back to its first item when a wheel before it changes. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        mView.mRestoreItem = restore;
        return this;
    }
}
