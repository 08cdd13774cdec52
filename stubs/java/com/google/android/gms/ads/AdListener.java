// Stand-in for com.google.android.gms.ads.AdListener (AdMob ad SDK, not rebuilt): a() loaded, b() closed, c() opened, d() left the app.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void a() {
    }

    /** The ad was closed. */
    public void b() {
    }

    /** The ad was opened. */
    public void c() {
    }

    /** The user left the app from the ad. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** Shrunken name of onAdFailedToLoad. */
    public void a(int errorCode) {
        onAdFailedToLoad(errorCode);
    }
}
