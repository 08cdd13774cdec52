// Stand-in for com.google.android.gms.ads.h (AdMob ad SDK, not rebuilt): shrunken name of InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;

public class h extends InterstitialAd {

    public h(Context context) {
        super(context);
    }
}
