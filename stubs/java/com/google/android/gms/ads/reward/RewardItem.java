// Stand-in for com.google.android.gms.ads.reward.RewardItem (AdMob ad SDK, not rebuilt): the reward a shown video grants; the code reads nothing from it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
