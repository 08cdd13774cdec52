// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAdListener (AdMob ad SDK, not rebuilt): the callbacks of a rewarded video.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
