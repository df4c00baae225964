package com.oblarix.picker.pickview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.oblarix.common.R;
import com.oblarix.picker.pickview.listener.OnTimeSelectListener;
import com.oblarix.picker.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * Year, month (1..12) and day wheels (ids year, month, day), kept inside the range; setType hides
 * the wheels it turns off, whose values still count.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener mListener;
    public boolean[] mType = {true, true, true};
    public String[] mLabels = {"", "", ""};
    public Calendar mDate = Calendar.getInstance();
    public Calendar mStart;
    public Calendar mEnd;
    private WheelView mYear, mMonth, mDay;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void initWheels() {
        if (mStart == null) {
            mStart = Calendar.getInstance();
            mStart.set(1900, 0, 1);
        }
        if (mEnd == null) {
            mEnd = Calendar.getInstance();
            mEnd.set(2100, 11, 31);
        }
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
        }
        mYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int y = mYear.getValue();
                int month = mMonth.getValue();
                mMonth.setRange(y == year(mStart) ? month(mStart) : 1, y == year(mEnd) ? month(mEnd) : 12);
                mMonth.setValue(month);
            }
        });
        mMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int y = mYear.getValue();
                int m = mMonth.getValue();
                int day = mDay.getValue();
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(y, m - 1, 1);
                int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                boolean first = y == year(mStart) && m == month(mStart);
                boolean end = y == year(mEnd) && m == month(mEnd);
                mDay.setRange(first ? mStart.get(Calendar.DAY_OF_MONTH) : 1, end ? mEnd.get(Calendar.DAY_OF_MONTH) : last);
                mDay.setValue(day);
            }
        });
        mYear.setRange(year(mStart), year(mEnd));
        mYear.setValue(year(mDate));
        mMonth.setValue(month(mDate));
        mDay.setValue(mDate.get(Calendar.DAY_OF_MONTH));
    }

    private static int year(Calendar c) {
        return c.get(Calendar.YEAR);
    }

    private static int month(Calendar c) {
        return c.get(Calendar.MONTH) + 1;
    }

    @Override
    public void returnData() {
        if (mListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
            mListener.onTimeSelect(c.getTime(), mContentView);
        }
    }
}
