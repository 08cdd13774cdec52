// Stand-in for com.google.android.gms.ads.reward.RewardItem (AdMob ad SDK, not rebuilt): the reward a shown video grants.
package com.google.android.gms.ads.reward;

public class RewardItem extends a_2 {
}
