// Stand-in for com.facebook.ads.AdView (Facebook Audience Network ad SDK, not rebuilt): an empty banner view that loads at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
