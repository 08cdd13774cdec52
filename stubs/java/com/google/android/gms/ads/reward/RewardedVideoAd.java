// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (AdMob ad SDK, not rebuilt): loads at once; shown, it grants its reward and closes.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
        listener = l;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing until the video has loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
