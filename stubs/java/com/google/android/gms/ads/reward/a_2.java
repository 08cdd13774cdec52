// Stand-in for com.google.android.gms.ads.reward.a_2 (AdMob ad SDK, not rebuilt): shrunken name of RewardItem; the code reads nothing from it.
package com.google.android.gms.ads.reward;

public class a_2 {
}
