/*
 * Shows a menu of five task images, each opening its own Task activity. Two AdMob banners sit on
 * the screen, and an AdMob interstitial appears as soon as it loads. Everything is set up only
 * when a network is available. Offline, only the no-internet dialog shows and the images get no
 * click listeners. Back goes to HomeActivity.
 */
package com.pellabex.iPhones.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InsuranceTypeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_type);

        // This screen always uses AdMob, whatever mApp.getAdType() says.
        if (AppUtils.isNetworkAvailable(this)) {
            //Init admob
            MobileAds.initialize(getApplicationContext(), AppConstants.AdConfig.ADMOB_APP_ID);
            // One request is shared by both banners. The interstitial builds its own.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

            //Load the first ad.
            AdView admobTop = new AdView(InsuranceTypeActivity.this);
            admobTop.setAdSize(AdSize.BANNER);
            admobTop.setAdUnitId(mApp.getAdmobBanner());
            // Top and bottom banners go into rel_impression_add1 and rel_impression_add2, the same
            // container ids as the install display screen.
            RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
            adContainer.addView(admobTop);

            //Load the second ad.
            AdView admobBottom = new AdView(InsuranceTypeActivity.this);
            admobBottom.setAdSize(AdSize.BANNER);
            admobBottom.setAdUnitId(mApp.getAdmobBanner());
            RelativeLayout adContainer2 = findViewById(R.id.rel_impression_add2);
            adContainer2.addView(admobBottom);

            //Load ad
            admobTop.loadAd(adRequest);
            admobBottom.loadAd(adRequest);

            ImageView ivTask1 = findViewById(R.id.ivTask1);
            // All five listeners follow one pattern: start TaskN with NEW_TASK and CLEAR_TOP,
            // slide in, and only print any exception, such as a missing activity.
            ivTask1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        startActivity(new Intent(InsuranceTypeActivity.this, Task1Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView ivTask2 = findViewById(R.id.ivTask2);
            ivTask2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        startActivity(new Intent(InsuranceTypeActivity.this, Task2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView ivTask3 = findViewById(R.id.ivTask3);
            ivTask3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        startActivity(new Intent(InsuranceTypeActivity.this, Task3Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView ivTask4 = findViewById(R.id.ivTask4);
            ivTask4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        startActivity(new Intent(InsuranceTypeActivity.this, Task4Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView ivTask5 = findViewById(R.id.ivTask5);
            ivTask5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        startActivity(new Intent(InsuranceTypeActivity.this, Task5Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Requested right at creation, so the interstitial appears as soon as it loads,
            // without any user action.
            loadAdmobInterstitial();

        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    //Load interstitial
    private void loadAdmobInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            // The listener reaches this local variable to show the ad from onAdLoaded. The other
            // callbacks only call super, so closing or failure leaves the menu as it is.
            InterstitialAd admobInterstitial = new InterstitialAd(InsuranceTypeActivity.this);
            admobInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    }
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
            admobInterstitial.setAdUnitId(mApp.getAdmobInterstitial());
            // An empty ad unit id skips the load, so no interstitial appears.
            if (!admobInterstitial.getAdUnitId().equals("")) {
                admobInterstitial.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try{
            // Finishes this screen and opens HomeActivity with CLEAR_TOP, so back never returns
            // here.
            finish();
            startActivity(new Intent(InsuranceTypeActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
