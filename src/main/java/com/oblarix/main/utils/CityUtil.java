/*
 * Reads city.json from assets on a new thread for each call and delivers the result on the main
 * thread through the callback. The first non-null result is kept in the volatile field and handed
 * out from then on, so later reads are discarded. getAddressParent returns null until one read
 * succeeds.
 */
package com.oblarix.main.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.oblarix.common.CommonAppContext;
import com.oblarix.common.bean.AddressParent;
import com.oblarix.common.bean.AddressProvince;
import com.oblarix.common.interfaces.CommonCallback;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The address data of assets/city.json, read once.
 */
public class CityUtil {

    private static final CityUtil sInstance = new CityUtil();
    private volatile AddressParent mAddressParent;

    public static CityUtil getInstance() {
        return sInstance;
    }

    public AddressParent getAddressParent() {
        return mAddressParent;
    }

    /** Reads the file off the main thread, answers on it; null when unreadable. */
    public void getProvinceFromAssets(final CommonCallback<AddressParent> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            AddressParent parent = null;
            try (InputStream in = CommonAppContext.sInstance.getAssets().open("city.json")) {
                // The \A delimiter makes the whole stream one token; an empty file throws here,
                // which is caught and gives null.
                parent = new AddressParent(JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), AddressProvince.class));
            } catch (Exception e) {
                // no data: the caller shows no picker
            }
            final AddressParent result = parent;
            handler.post(() -> {
                // This runs only on the main thread, so the check and the write cannot race
                // another call.
                if (mAddressParent == null) {
                    mAddressParent = result;
                }
                callback.callback(mAddressParent);
            });
        }).start();
    }
}
