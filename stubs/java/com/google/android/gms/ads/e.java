// Stand-in for com.google.android.gms.ads.e (AdMob ad SDK, not rebuilt): shrunken name of AdView.
package com.google.android.gms.ads;

import android.content.Context;

public class e extends AdView {

    public e(Context context) {
        super(context);
    }
}
