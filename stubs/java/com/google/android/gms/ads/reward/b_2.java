// Stand-in for com.google.android.gms.ads.reward.b_2 (AdMob ad SDK, not rebuilt): the rewarded video ad (RewardedVideoAd is its real name); loads at once; shown, it grants its reward and closes.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class b_2 {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
        listener = l;
    }

    /** Shrunken name of setRewardedVideoAdListener. */
    public void a(RewardedVideoAdListener l) {
        setRewardedVideoAdListener(l);
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.b();
            }
        });
    }

    /** Shrunken name of loadAd. */
    public void a(String adUnitId, AdRequest request) {
        loadAd(adUnitId, request);
    }

    /** isLoaded. */
    public boolean a() {
        return loaded;
    }

    /** show: does nothing until the video has loaded. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.c();
                listener.a(new RewardItem());
                listener.a();
            }
        });
    }

    /** pause. */
    public void a(Context context) {
    }

    /** resume. */
    public void b(Context context) {
    }

    /** destroy. */
    public void c(Context context) {
    }
}
