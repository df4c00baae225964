/*
 * Resolves a string resource id through the app-wide context.
 */
package com.oblarix.common.utils;

import com.oblarix.common.CommonAppContext;

public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.sInstance.getString(res);
    }
}
