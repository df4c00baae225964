/*
 * Configures a TimePickerView before build(): which wheels show, their labels, the start date and
 * the allowed range.
 */
package com.oblarix.picker.pickview.builder;

import android.content.Context;

import com.oblarix.picker.pickview.listener.OnTimeSelectListener;
import com.oblarix.picker.pickview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder extends PickerBuilder<TimePickerBuilder, TimePickerView> {

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(new TimePickerView(context, listener));
    }

    /** Year, month, day shown or not (hour, minute, second: this picker has none). */
    public TimePickerBuilder setType(boolean[] type) {
        mView.mType = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        // Only the year, month and day labels are kept, matching the picker's three wheels.
        mView.mLabels = new String[]{year, month, day};
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        // Clamped into the range when the wheels are set up.
        mView.mDate = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        // Bounds the year wheel and the months and days of the first and last years.
        mView.mStart = start;
        mView.mEnd = end;
        return this;
    }
}
