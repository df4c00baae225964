/*
 * Receives the chosen day as a Date at local midnight.
 */
package com.oblarix.picker.pickview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
