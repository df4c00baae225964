/*
 * Reports the display height in pixels from the app-wide context, through one eagerly made shared
 * instance.
 */
package com.oblarix.common.utils;

import com.oblarix.common.CommonAppContext;

public class ScreenDimenUtil {

    private static final ScreenDimenUtil sInstance = new ScreenDimenUtil();

    public static ScreenDimenUtil getInstance() {
        return sInstance;
    }

    public int getScreenHeight() {
        return CommonAppContext.sInstance.getResources().getDisplayMetrics().heightPixels;
    }
}
