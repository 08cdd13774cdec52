// Stand-in for com.google.android.gms.ads.AdRequest (AdMob ad SDK, not rebuilt): an ad request; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
