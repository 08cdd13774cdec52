/*
 * Shows one question and its answer, both read from mApp, between two banner ads. With a network
 * available it initializes AdMob and loads two AdMob banners, or otherwise loads two Facebook
 * banners sized by the is_tablet resource. Any exception during ad setup is caught and printed.
 * The text views are filled after the ad block, so a failed ad setup does not keep them empty.
 * onDestroy releases whichever banners exist, and back simply finishes the screen.
 */
package com.pellabex.iPhones.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class ReadPolicyActivity extends AppCompatActivity {

    private TextView questionText;
    private TextView answerText;
    private ImageView backButton;

    private AdView fbBannerTop;
    private com.google.android.gms.ads.AdView admobBannerTop;

    private AdView fbBannerBottom;
    private com.google.android.gms.ads.AdView admobBannerBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_policy);

        backButton = findViewById(R.id.ivBack);

        backButton.setOnClickListener(view -> {

            onBackPressed();

        });

        // Offline, no banner is created, and all four banner fields stay null for onDestroy.
        if (AppUtils.isNetworkAvailable(this)) {

            try {
                // The ad type is lower-cased before comparing, so any casing of "admob" selects
                // AdMob; every other value selects Facebook.
                if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {

                    // This screen initializes the AdMob SDK with the app id from AppConstants
                    // before building its request.
                    MobileAds.initialize(getApplicationContext(),
                            AppConstants.AdConfig.ADMOB_APP_ID);

                    // One request carrying the test-device id from resources serves both AdMob
                    // banners.
                    AdRequest adRequest = new AdRequest
                            .Builder()
                            .addTestDevice(this.getResources().getString(R
                                    .string.devise_test_id))
                            .build();

                    admobBannerTop = new com.google.android.gms.ads.AdView(this);
                    admobBannerTop.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobBannerTop.setAdUnitId(mApp.getAdmobBanner());
                    ((RelativeLayout) findViewById(R.id.rel_impression_add1))
                            .addView(admobBannerTop);

                    admobBannerBottom = new com.google.android.gms.ads.AdView(this);
                    admobBannerBottom.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobBannerBottom.setAdUnitId(mApp.getAdmobBanner());
                    ((RelativeLayout) findViewById(R.id.rel_impression_add2))
                            .addView(admobBannerBottom);

                    // Both banners are attached to their slots before either starts loading.
                    admobBannerTop.loadAd(adRequest);
                    admobBannerBottom.loadAd(adRequest);

                } else {

                    // Tablets get the 90-high Facebook banner and other devices the 50-high one;
                    // both slots use the same size.
                    boolean isTablet = this.getResources().getBoolean(R.bool.is_tablet);
                    fbBannerTop = new AdView(this,
                            mApp.getFbBanner(),
                            isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    // The callbacks are empty, so an ad error only leaves the slot blank.
                    fbBannerTop.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    ((RelativeLayout) findViewById(R.id.rel_impression_add1))
                            .addView(fbBannerTop);
                    fbBannerTop.loadAd();

                    fbBannerBottom = new AdView(this, mApp.getFbBanner(),
                            isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    fbBannerBottom.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    ((RelativeLayout) findViewById(R.id.rel_impression_add2))
                            .addView(fbBannerBottom);
                    fbBannerBottom.loadAd();
                }
            } catch (Exception e) {
                // A failure partway through leaves any banners already attached in place, and the
                // question and answer setup below still runs.
                e.printStackTrace();
            }
        }

        questionText = findViewById(R.id.tvQuestion);
        questionText.setText(mApp.getReadQue());

        answerText = findViewById(R.id.tvAnsewer);
        // A newline is appended after the answer, which leaves one empty line at the end of the
        // text.
        answerText.setText(mApp.getReadAns() + "\n");
    }

    /**
     * Banners that were never created are skipped by the null checks; this covers the offline
     * case, the unchosen ad type and a setup that failed early.
     */
    @Override
    public void onDestroy() {
        if (admobBannerTop != null) {
            admobBannerTop.destroy();
        }
        if (admobBannerBottom != null) {
            admobBannerBottom.destroy();
        }
        if (fbBannerTop != null) {
            fbBannerTop.destroy();
        }
        if (fbBannerBottom != null) {
            fbBannerBottom.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        try {
            // Only finishes this screen, and the back arrow goes through this same method;
            // whatever is under it in the back stack shows next.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
