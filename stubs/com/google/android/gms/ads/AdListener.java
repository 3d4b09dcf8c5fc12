package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad SDK (not rebuilt): the listener an ad view reports its load to.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
