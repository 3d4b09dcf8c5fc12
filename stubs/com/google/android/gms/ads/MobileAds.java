package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's ad SDK (not rebuilt): records that it was started and logs it.
 */
public class MobileAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.i("MobileAds", "initialize");
    }
}
