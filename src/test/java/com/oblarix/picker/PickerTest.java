/*
 * Checks that CommonDialogs.showBirthOptionsDialog keeps its year, month and day wheels between a
 * minimum and a maximum date and hands the picked date to its callback.
 */
package com.oblarix.picker;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.NumberPicker;

import com.oblarix.common.R;
import com.oblarix.common.utils.CommonDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private final Activity mActivity = Robolectric.setupActivity(Activity.class);
    /**
     * Captures the date the callback receives, since a lambda cannot assign a local.
     */
    private final Object[] mResult = new Object[1];

    private static NumberPicker wheel(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static Calendar date(int y, int m, int d) {
        // Months are given 1-based here, while GregorianCalendar counts them from 0.
        return new GregorianCalendar(y, m - 1, d);
    }

    @Test
    public void dateStaysInRange() {
        // Opened with 2010-08-06, later than the maximum 2007-12-31, the year wheel starts at
        // 2007. At the minimum year 1970, the month wheel starts at 3.
        CommonDialogs.showBirthOptionsDialog(mActivity, "t", date(2010, 8, 6), date(1970, 3, 15), date(2007, 12, 31),
                (d, v) -> mResult[0] = d);
        assertEquals(2007, wheel(R.id.year).getValue());
        wheel(R.id.year).setValue(1970);
        assertEquals(3, wheel(R.id.month).getMinValue());
        wheel(R.id.month).setValue(2);
        // Month 2 lies below the minimum month, and the day wheel then holds 15, the minimum
        // date's day.
        assertEquals(15, wheel(R.id.day).getValue());
        wheel(R.id.month).setValue(4);
        // April has 30 days, so asking for day 31 yields April 30 in the result.
        wheel(R.id.day).setValue(31);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals(date(1970, 4, 30).getTime(), mResult[0]);
    }
}
