// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (AdMob ad SDK, not rebuilt): real name of b_2, which holds the members.
package com.google.android.gms.ads.reward;

public class RewardedVideoAd extends b_2 {
}
