// Stand-in for com.google.android.gms.ads.AdSize (AdMob ad SDK, not rebuilt): the banner size.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
