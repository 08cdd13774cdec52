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

    /** Shrunken name of setAdListener. */
    public void a(AdListener listener) {
        setAdListener(listener);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /** Shrunken name of setAdUnitId. */
    public void a(String id) {
        setAdUnitId(id);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Shrunken name of getAdUnitId. */
    public String a() {
        return getAdUnitId();
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.a();
            }
        });
    }

    /** Shrunken name of loadAd. */
    public void a(AdRequest request) {
        loadAd(request);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shrunken name of isLoaded. */
    public boolean b() {
        return isLoaded();
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.c();
                adListener.b();
            }
        });
    }

    /** Shrunken name of show. */
    public void c() {
        show();
    }
}
