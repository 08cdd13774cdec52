// Stand-in for com.google.android.gms.ads.AdRequest (AdMob ad SDK, not rebuilt): an ad request; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Shrunken name of addTestDevice. */
        public Builder b(String deviceId) {
            return addTestDevice(deviceId);
        }

        public AdRequest build() {
            return new AdRequest();
        }

        /** Shrunken name of build. */
        public AdRequest a() {
            return build();
        }
    }
}
