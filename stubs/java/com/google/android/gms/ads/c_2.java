// Stand-in for com.google.android.gms.ads.c_2 (AdMob ad SDK, not rebuilt): shrunken name of AdRequest; a_2 is its Builder.
package com.google.android.gms.ads;

public class c_2 extends AdRequest {

    public static class a_2 extends AdRequest.Builder {

        @Override
        public a_2 b(String deviceId) {
            super.b(deviceId);
            return this;
        }

        @Override
        public c_2 a() {
            return new c_2();
        }
    }
}
