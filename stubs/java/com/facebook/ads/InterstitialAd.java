// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network ad SDK, not rebuilt): loads at once; shown, it is displayed and dismissed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onInterstitialDisplayed(this);
                adListener.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
