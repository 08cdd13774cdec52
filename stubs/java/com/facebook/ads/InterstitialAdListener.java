// Stand-in for com.facebook.ads.InterstitialAdListener (Facebook Audience Network ad SDK, not rebuilt): an AdListener that also hears the ad shown and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
