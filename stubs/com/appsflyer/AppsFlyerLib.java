package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppsFlyer's attribution SDK (not rebuilt): it sends nothing, records the key and
 * listener it is handed and whether tracking started, and logs them.
 */
public class AppsFlyerLib {
    public static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public String devKey;
    public AppsFlyerConversionListener listener;
    public boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        Log.i("AppsFlyer", "init " + devKey);
        return this;
    }

    public void startTracking(Application application) {
        tracking = true;
        Log.i("AppsFlyer", "startTracking");
    }
}
