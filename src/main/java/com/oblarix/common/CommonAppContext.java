package com.oblarix.common;

import android.app.Application;

/**
 * The application: its context serves the utils and the no-argument forwards.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CommonAppConfig.sInstance = new CommonAppConfig();
    }
}
