// Stand-in for com.facebook.ads.Ad (Facebook Audience Network ad SDK, not rebuilt): what the callbacks name as the ad.
package com.facebook.ads;

public interface Ad {
}
