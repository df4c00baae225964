/*
 * Shows short toasts on the app context, from text or a string resource id, and skips null or
 * empty text.
 */
package com.oblarix.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.oblarix.common.CommonAppContext;

public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(String s) {
        if (!TextUtils.isEmpty(s)) {
            Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
        }
    }
}
