package com.oblarix.picker.pickview.builder;

import android.content.Context;

import com.oblarix.picker.pickview.listener.OnOptionsSelectListener;
import com.oblarix.picker.pickview.view.OptionsPickerView;

public class OptionsPickerBuilder extends PickerBuilder<OptionsPickerBuilder, OptionsPickerView> {

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(new OptionsPickerView(context, listener));
    }

    /** Whether the following wheels go back to their first item when a wheel before them changes. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        mView.mRestoreItem = restore;
        return this;
    }
}
