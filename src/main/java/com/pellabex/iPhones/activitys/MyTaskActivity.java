/*
 * Hosts the PrefsHolder fragment in this screen's container, with the cached balance and, when
 * online, two banner ads of the configured type. Both banners use the same unit or placement id.
 * Up starts HomeActivity, and back returns to HomeMenuActivity with a slide transition.
 */
package com.pellabex.iPhones.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.fragments.PrefsHolder;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * @apiNote Task screen; hosts the task fragment between two banner ads.
 */
public class MyTaskActivity extends AppCompatActivity {

    /**
     * Used only in the second ad branch; the admob branch keeps its banners in locals.
     */
    private AdView firstAdView, secondAdView;
    /**
     * The balance view of this screen.
     */
    private TextView balanceText;

    private boolean active = true;

    int pageIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        // Needs an action bar from the theme, because getSupportActionBar returns null when there
        // is none.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (AppUtils.isNetworkAvailable(MyTaskActivity.this)) {

            // Both banners share the same ad unit id and size; they differ only in their
            // container.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                MobileAds.initialize(MyTaskActivity.this, AppConstants.AdConfig.ADMOB_APP_ID);

                RelativeLayout firstContainer = findViewById(R.id.adView_View);
                com.google.android.gms.ads.AdView firstAdmobView = new com.google.android.gms.ads.AdView(MyTaskActivity.this);
                firstAdmobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                firstAdmobView.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder firstAdBuilder = new AdRequest.Builder();
                firstAdBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest firstAdRequest = firstAdBuilder.build();
                firstAdmobView.loadAd(firstAdRequest);
                firstContainer.addView(firstAdmobView);

                RelativeLayout secondContainer = findViewById(R.id.adView_View1);
                com.google.android.gms.ads.AdView secondAdmobView = new com.google.android.gms.ads.AdView(MyTaskActivity.this);
                secondAdmobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                secondAdmobView.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder secondAdBuilder = new AdRequest.Builder();
                secondAdBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest secondAdRequest = secondAdBuilder.build();
                secondAdmobView.loadAd(secondAdRequest);
                secondContainer.addView(secondAdmobView);
            } else {

                // Tablets, as flagged by the is_tablet resource, get the 90-high size for both
                // banners.
                boolean isItTablet = getResources().getBoolean(R.bool.is_tablet);
                firstAdView = new AdView(MyTaskActivity.this, mApp.getFbBanner(), isItTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                firstAdView.setAdListener(new AdListener() {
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
                // Add the ad view to your activity layout
                RelativeLayout firstContainer = findViewById(R.id.adView_View);
                firstContainer.addView(firstAdView);

                // Request an ad
                firstAdView.loadAd();

                // The second banner repeats the first's placement id, size and empty listener, in
                // the second container.
                secondAdView = new AdView(MyTaskActivity.this, mApp.getFbBanner(), isItTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                secondAdView.setAdListener(new AdListener() {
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
                // Add the ad view to your activity layout
                RelativeLayout secondContainer = findViewById(R.id.adView_View1);
                secondContainer.addView(secondAdView);

                // Request an ad
                secondAdView.loadAd();
            }
        }

        balanceText = findViewById(R.id.tvBalance);
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

        // The fragment is added on every onCreate, including recreation, through showFragment.
        PrefsHolder fragment = new PrefsHolder();
        showFragment(fragment);

    }
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The transaction is added to the back stack. Because onBackPressed below does not call
        // super, the back key leaves through HomeMenuActivity instead of popping this entry.
        fragmentManager.beginTransaction()
                .replace(R.id.myContainer105, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home starts HomeActivity and finishes this screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            // Up opens HomeActivity and finishes this screen; the item is still passed to super
            // afterwards.
            startActivity(new Intent(MyTaskActivity.this, HomeActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        finish();
        // CLEAR_TOP brings an existing HomeMenuActivity to the top and removes activities above
        // it, NEW_TASK starts it from this context, and the slide animation replaces the default
        // transition.
        startActivity(new Intent(this, HomeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
