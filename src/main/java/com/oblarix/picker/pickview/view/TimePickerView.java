/*
 * Year, month and day wheels whose ranges narrow as values change: changing the year resets the
 * month range and sets the month again, which recomputes the day range, because each setValue
 * reaches onValueChange. initWheels sets the year range from mStart and mEnd, then the saved date,
 * each step cascading down.
 */
package com.oblarix.picker.pickview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.oblarix.common.R;
import com.oblarix.picker.pickview.listener.OnTimeSelectListener;
import com.oblarix.picker.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * Wheels year, month (1..12) and day, kept inside mStart..mEnd; setType hides wheels, whose values
 * still count.
 */
public class TimePickerView extends BasePickerView implements NumberPicker.OnValueChangeListener {

    private final OnTimeSelectListener mListener;
    public boolean[] mType = {true, true, true};
    public String[] mLabels = {"", "", ""};
    public Calendar mDate = Calendar.getInstance();
    public Calendar mStart = date(1900, 1, 1);
    public Calendar mEnd = date(2100, 12, 31);
    private WheelView mYear, mMonth, mDay;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * Month is 1-based; clear() zeroes the time fields, so the result is local midnight.
     */
    private static Calendar date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    @Override
    protected void initWheels() {
        mYear = wheel(R.id.year);
        mMonth = wheel(R.id.month);
        mDay = wheel(R.id.day);
        WheelView[] wheels = {mYear, mMonth, mDay};
        for (int i = 0; i < 3; i++) {
            final String label = mLabels[i];
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheels[i].setVisibility(mType[i] ? View.VISIBLE : View.GONE);
            // The listener is attached before the values below are set, so those sets cascade.
            wheels[i].setOnValueChangedListener(this);
        }
        mYear.setRange(mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        mYear.setValue(mDate.get(Calendar.YEAR));
        mMonth.setValue(mDate.get(Calendar.MONTH) + 1);
        mDay.setValue(mDate.get(Calendar.DAY_OF_MONTH));
    }

    /** A new year or month narrows the next wheel to the days that exist and lie in range. */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int y = mYear.getValue();
        int m = mMonth.getValue();
        boolean first = y == mStart.get(Calendar.YEAR);
        boolean last = y == mEnd.get(Calendar.YEAR);
        if (picker == mYear) {
            // Months are limited only in the first and last years, e.g. a start in March gives
            // 3..12 for that year; Calendar.MONTH is 0-based, hence the +1.
            mMonth.setRange(first ? mStart.get(Calendar.MONTH) + 1 : 1, last ? mEnd.get(Calendar.MONTH) + 1 : 12);
            // m was read before the range changed; setValue clamps it and cascades to the day
            // wheel.
            mMonth.setValue(m);
        } else if (picker == mMonth) {
            int d = mDay.getValue();
            first &= m == mStart.get(Calendar.MONTH) + 1;
            last &= m == mEnd.get(Calendar.MONTH) + 1;
            mDay.setRange(first ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                    last ? mEnd.get(Calendar.DAY_OF_MONTH) : date(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            // The old day is clamped into the new range, e.g. 31 becomes 30 in April.
            mDay.setValue(d);
        }
    }

    @Override
    public void returnData() {
        mListener.onTimeSelect(date(mYear.getValue(), mMonth.getValue(), mDay.getValue()).getTime(), mContentView);
    }
}
