// Stand-in for com.google.android.gms.ads.i (AdMob ad SDK, not rebuilt): shrunken name of MobileAds.
package com.google.android.gms.ads;

public class i extends MobileAds {
}
