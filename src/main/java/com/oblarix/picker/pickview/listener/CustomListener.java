package com.oblarix.picker.pickview.listener;

import android.view.View;

import com.oblarix.picker.pickview.view.BasePickerView;

/** Binds the views of a picker's own layout (title, finish button) once it is inflated. */
public interface CustomListener {
    void customLayout(View v, BasePickerView pickerView);
}
