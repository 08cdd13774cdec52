// Stand-in for com.google.android.gms.ads.reward.c (AdMob ad SDK, not rebuilt): shrunken name of RewardedVideoAdListener, whose reward is an a_2.
package com.google.android.gms.ads.reward;

public interface c extends RewardedVideoAdListener {

    void a(a_2 rewardItem);

    @Override
    default void a(RewardItem rewardItem) {
        a((a_2) rewardItem);
    }
}
