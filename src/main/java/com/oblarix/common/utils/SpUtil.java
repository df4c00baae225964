/*
 * Reads and writes string and long values in one private preferences file named
 * "SharedPreferences", fetched from the app context on every call. Each write opens an editor and
 * finishes with apply(), so it returns before the disk write completes.
 */
package com.oblarix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblarix.common.CommonAppContext;

import java.util.Map;

/**
 * The app's SharedPreferences.
 */
public class SpUtil {

    private static final SpUtil sInstance = new SpUtil();

    public static SpUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // A missing key reads as the empty string, so an absent key and a stored empty value look
        // the same.
        return sp().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * All entries go into one editor and one apply, so they are written together.
     */
    public void setMultiStringValue(Map<String, String> map) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, String> e : map.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public void setLongValue(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void remove(String... keys) {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
