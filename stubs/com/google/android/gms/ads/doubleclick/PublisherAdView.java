package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for Google's ad SDK (not rebuilt): an ad view that shows no ad. A load records its
 * request and reports onAdLoaded to the listener, posted on the main looper.
 */
public class PublisherAdView extends FrameLayout {
    public AdListener adListener;
    public PublisherAdRequest request;

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        this.request = request;
        Log.i("PublisherAdView", "loadAd " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
