// Stand-in for com.google.android.gms.ads.AdSize (AdMob ad SDK, not rebuilt): the banner size; a is the shrunken name of BANNER.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    public static final AdSize a = BANNER;

    protected AdSize() {
    }
}
