// Stand-in for com.google.android.gms.ads.InterstitialAd (AdMob ad SDK, not rebuilt): loads at once; shown, it opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
