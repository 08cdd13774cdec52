// Stand-in for com.google.android.gms.ads.AdListener (AdMob ad SDK, not rebuilt): the callbacks of a banner or interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
