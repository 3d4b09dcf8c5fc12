package pl.zenteno.android.sennik;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK before the first ad request.
 */
public final class AdsSetup {

    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
