// Stand-in for com.google.android.gms.ads.MobileAds (AdMob ad SDK, not rebuilt): start-up does nothing; hands out rewarded video ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
