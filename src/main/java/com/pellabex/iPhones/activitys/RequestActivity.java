/*
 * Hosts a two-tab screen, Request and History. Its pages come from RequestPagerAdapter in a
 * ViewPager, and the pager and the TabLayout are kept in step in both directions. During setup,
 * setupAds requests an AdMob interstitial that shows itself as soon as it loads. Back finishes
 * this screen and opens HomeActivity with a slide transition.
 */
package com.pellabex.iPhones.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.RequestPagerAdapter;
import com.pellabex.iPhones.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The adapter is built with the tab count, so adding a tab here also changes the number of
        // pages the adapter is given.
        tabLayout.addTab(tabLayout.newTab().setText("Request"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupAds();
        final ViewPager viewPager = findViewById(R.id.pager);
        final RequestPagerAdapter adapter = new RequestPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping updates the selected tab through this listener, and tapping a tab moves the
        // pager through the listener below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds a test-device request and an interstitial whose listener shows the ad as soon as it
     * loads, so the ad can cover this screen without any user action. Any setup exception is
     * printed and the screen keeps working without the ad.
     */
    private void setupAds() {

        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice
                    (this.getResources().getString(R.string.devise_test_id)).build();
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                    // The isLoaded check guards show() inside the load callback.
                    if (interstitial.isLoaded())
                        interstitial.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitial.setAdUnitId(mApp.getAdmobInterstitial());
            // If mApp returns an empty interstitial unit id, no load is attempted, so no
            // interstitial appears.
            if (!interstitial.getAdUnitId().equals("")) {
                interstitial.loadAd(adRequest);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {

            // finish runs before HomeActivity starts. CLEAR_TOP brings an existing HomeActivity to
            // the front and removes any activities above it, and the slide animations replace the
            // default transition.
            finish();
            Intent intent = new Intent(RequestActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
