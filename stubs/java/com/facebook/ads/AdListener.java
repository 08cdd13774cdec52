// Stand-in for com.facebook.ads.AdListener (Facebook Audience Network ad SDK, not rebuilt): the callbacks of an ad.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
