// Stand-in for com.google.android.gms.ads.a_2 (AdMob ad SDK, not rebuilt): shrunken name of AdListener.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
}
