// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAdListener (AdMob ad SDK, not rebuilt): a() closed, b() loaded, c() opened, d() started, e() left the app.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    default void onRewarded(RewardItem rewardItem) {
    }

    /** Shrunken name of onRewarded. */
    default void a(RewardItem rewardItem) {
        onRewarded(rewardItem);
    }

    /** The video was closed. */
    void a();

    /** The video has loaded. */
    void b();

    /** The video was opened. */
    void c();

    /** The video started. */
    void d();

    /** The user left the app from the video. */
    void e();

    default void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    /** Shrunken name of onRewardedVideoAdFailedToLoad. */
    default void a(int errorCode) {
        onRewardedVideoAdFailedToLoad(errorCode);
    }
}
