// Stand-in for com.facebook.ads.AdSize (Facebook Audience Network ad SDK, not rebuilt): the two banner heights the code picks from.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90
}
