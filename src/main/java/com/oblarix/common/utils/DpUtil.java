/*
 * Converts dp to whole pixels using the app-wide density, rounding half up: 10dp at density 2.75
 * gives 27.5 + 0.5, so 28.
 */
package com.oblarix.common.utils;

import com.oblarix.common.CommonAppContext;

public class DpUtil {

    public static int dp2px(int dp) {
        float scale = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
