/*
 * Three linked wheels: the second shows the sublist chosen by the first, and the third the sublist
 * chosen by the first two. A value change on wheel 1 or 2 refills the next wheel, and since
 * WheelView.setValue calls the listener, one change cascades down the chain; returnData reports
 * the three positions.
 */
package com.oblarix.picker.pickview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.oblarix.common.R;
import com.oblarix.picker.pickview.listener.OnOptionsSelectListener;
import com.oblarix.picker.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/** Wheels options1..options3; the second and third show the lists of the choices before them. */
public class OptionsPickerView<T> extends BasePickerView implements NumberPicker.OnValueChangeListener {

    private final OnOptionsSelectListener mListener;
    public boolean mRestoreItem = true;
    private WheelView mWheel1, mWheel2, mWheel3;
    private List<List<T>> mList2;
    private List<List<List<T>>> mList3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void initWheels() {
        mWheel1 = wheel(R.id.options1);
        // Wheels 2 and 3 may be absent from the layout; only the first two get the listener, as
        // wheel 3 has nothing after it.
        mWheel2 = wheel(R.id.options2);
        mWheel3 = wheel(R.id.options3);
        mWheel1.setOnValueChangedListener(this);
        if (mWheel2 != null) {
            mWheel2.setOnValueChangedListener(this);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mWheel1) {
            // With no second-level list the second wheel is hidden.
            follow(mWheel2, mList2 == null || mList2.isEmpty() ? null : mList2.get(newVal));
        } else {
            follow(mWheel3, mList3 == null || mList3.isEmpty() ? null : mList3.get(mWheel1.getValue()).get(newVal));
        }
    }

    /** A wheel with no list is hidden. */
    private void follow(WheelView wheel, List<T> list) {
        if (wheel == null) {
            return;
        }
        wheel.setVisibility(list == null ? View.GONE : View.VISIBLE);
        if (list != null) {
            // Read before setItems resets the range; with restore off, setValue clamps it into the
            // new list, e.g. 5 becomes 2 for three items.
            int keep = wheel.getValue();
            wheel.setItems(texts(list));
            wheel.setValue(mRestoreItem ? 0 : keep);
        }
    }

    private List<String> texts(List<T> list) {
        List<String> texts = new ArrayList<>();
        for (T item : list) {
            texts.add(String.valueOf(item));
        }
        return texts;
    }

    public void setPicker(List<T> list1) {
        setPicker(list1, null, null);
    }

    public void setPicker(List<T> list1, List<List<T>> list2, List<List<List<T>>> list3) {
        // The lists are stored before wheel 1 is set, because setValue(0) triggers the cascade
        // that reads them.
        mList2 = list2;
        mList3 = list3;
        mWheel1.setItems(texts(list1));
        mWheel1.setValue(0);
    }

    public void setSelectOptions(int option1) {
        mWheel1.setValue(option1);
    }

    @Override
    public void returnData() {
        // Hidden wheels still report their value; missing ones report 0.
        mListener.onOptionsSelect(mWheel1.getValue(), mWheel2 == null ? 0 : mWheel2.getValue(),
                mWheel3 == null ? 0 : mWheel3.getValue(), mContentView);
    }
}
