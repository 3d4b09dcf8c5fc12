package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's ad SDK (not rebuilt): an interstitial that shows no ad. It is loaded once
 * loadAd has run, and show records that it was shown.
 */
public class PublisherInterstitialAd {
    public String adUnitId;
    public PublisherAdRequest request;
    public int shown;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest request) {
        this.request = request;
        Log.i("PublisherInterstitialAd", "loadAd " + adUnitId + " " + request);
    }

    public boolean isLoaded() {
        return request != null;
    }

    public void show() {
        shown++;
        Log.i("PublisherInterstitialAd", "show");
    }
}
