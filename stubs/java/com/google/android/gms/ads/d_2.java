// Stand-in for com.google.android.gms.ads.d_2 (AdMob ad SDK, not rebuilt): shrunken name of AdSize (d_2.a is AdSize.a).
package com.google.android.gms.ads;

public class d_2 extends AdSize {

    private d_2() {
    }
}
