/*
 * Shows a waiting screen with a spinning image, two banner ads and a circular countdown of the
 * impression time stored in mApp. Back is blocked until the countdown finishes. When it finishes,
 * the countdown hides and the go-back text appears. The ad network is picked by mApp.getAdType():
 * AdMob when it reads "admob", Facebook otherwise. Both the countdown and the ads start only when
 * a network is available. A PackageChangeReceiver listens for package broadcasts from onCreate
 * until back or onDestroy unregisters it. Progress is shared with the rest of the app through mApp
 * flags: onCreate resets them, and onRestart reads pkgInstall100 to decide whether the install
 * task counts as finished.
 */
package com.pellabex.iPhones.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.PackageChangeReceiver;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.pellabex.iPhones.widget.CircleCountDownView;
import com.pellabex.iPhones.widget.CountDownAnimator;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class InstallDisplayActivity extends AppCompatActivity {
    private com.google.android.gms.ads.AdView admobBannerTop, admobBannerBottom;
    private AdView facebookBannerTop, facebookBannerBottom;

    private TextView goBackText;
    private String unusedText = "";
    private TextView titleText, subtitleText;

    BaseApiService apiService;
    CountDownTimer countDownTimer;
    /**
     * Length of one countdown tick in milliseconds. startTimer multiplies it by the end time, so
     * an end time of 10 gives a 10000 ms timer ticking once a second.
     */
    private static int tickMillis = 1000;
    private CircleCountDownView countDownView;

    private Animation rotateAnimation;
    private ImageView rotateImage;
    public static String installStatus = "";

    /**
     * Set by onTimerFinished: "0" when Wi-Fi is enabled at the end of the countdown, "1" when it
     * is not.
     */
    String wifiState;
    /**
     * Set to "1" by onTimerFinished once the countdown has run out.
     */
    String taskState;
    private PackageChangeReceiver packageReceiver;

    private String pendingText = "";
    List<String> itemNames = null;
    String itemName = null;
    List<String> itemValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_display);

        try {
            apiService = ApiClient.createApiService();

            // Resets the install flags on every entry. pkgInstall100 is cleared, so onRestart
            // treats a later return as an unfinished task unless that flag has become "2".
            mApp.setPkgInstall("1");
            mApp.setPkgInstall100("");

            //Init admob
            MobileAds.initialize(getApplicationContext(), AppConstants.AdConfig.ADMOB_APP_ID);

            goBackText = findViewById(R.id.tvGoBack);
            countDownView = findViewById(R.id.circle_count_down_view);

            // The go-back text stays hidden until onTimerFinished shows it again at the end of the
            // countdown.
            if (goBackText.getVisibility() == View.VISIBLE) {
                goBackText.setVisibility(View.GONE);
            }

            //animation
            rotateImage = findViewById(R.id.ivRotate);
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
            rotateImage.startAnimation(rotateAnimation);

            // Every visit starts with the install status at "Fail".
            mApp.setInstallStatus("Fail");

            titleText = findViewById(R.id.txt_impression_dis_title);
            subtitleText = findViewById(R.id.txt_impression_dis_title1);

            // Offline, neither ads nor countdown start. The countdown view keeps its layout
            // visibility, and that visibility alone decides whether onBackPressed lets the user
            // leave.
            if (AppUtils.isNetworkAvailable(this)) {

                // Both sides are lower-cased, so "AdMob" or "ADMOB" also match. Any other value,
                // including an empty one, goes to the Facebook branch.
                if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                    // One request, carrying the test device id from resources, is shared by both
                    // banners.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

                    //Load the first ad.
                    admobBannerTop = new com.google.android.gms.ads.AdView(this);
                    admobBannerTop.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobBannerTop.setAdUnitId(mApp.getAdmobBanner());
                    // The banner only reacts to a successful load, by showing two instruction
                    // toasts. A failed load does nothing, so the screen just stays without that
                    // banner.
                    admobBannerTop.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            //banner loaded
                            AppUtils.showToast(InstallDisplayActivity.this, "Click on Banner INSTALL Ads...", 4);
                            AppUtils.showToast(InstallDisplayActivity.this, "Install apps and wait 30 Seconds...", 4);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                    // rel_impression_add1 holds the top banner and rel_impression_add2 the bottom
                    // one, in both ad branches.
                    RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                    adContainer.addView(admobBannerTop);

                    //Load the second ad.
                    admobBannerBottom = new com.google.android.gms.ads.AdView(this);
                    admobBannerBottom.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobBannerBottom.setAdUnitId(mApp.getAdmobBanner());
                    admobBannerBottom.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            //banner loaded
                            AppUtils.showToast(InstallDisplayActivity.this, "Click on Banner INSTALL Ads...", 5);
                            AppUtils.showToast(InstallDisplayActivity.this, "Install apps and wait 30 Seconds...", 5);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                    RelativeLayout adContainer2 = findViewById(R.id.rel_impression_add2);
                    adContainer2.addView(admobBannerBottom);

                    //Load ad
                    admobBannerTop.loadAd(adRequest);
                    admobBannerBottom.loadAd(adRequest);
                } else {
                    // The is_tablet resource chooses the 90-pixel-high Facebook banner over the
                    // 50-pixel one.
                    boolean is_tablet = getResources().getBoolean(R.bool.is_tablet);
                    // Create the first banner
                    facebookBannerTop = new AdView(this, mApp.getFbBanner(), is_tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    facebookBannerTop.setAdListener(new AdListener() {
                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            AppUtils.showToast(InstallDisplayActivity.this, "Click on Banner INSTALL Ads...", 5);
                            AppUtils.showToast(InstallDisplayActivity.this, "Install apps and wait 30 Seconds...", 5);
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        }
                    });
                    RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                    adContainer.addView(facebookBannerTop);
                    facebookBannerTop.loadAd();

                    // Create the second banner
                    facebookBannerBottom = new AdView(this, mApp.getFbBanner(), is_tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    facebookBannerBottom.setAdListener(new AdListener() {
                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            AppUtils.showToast(InstallDisplayActivity.this, "Click on Banner INSTALL Ads...", 5);
                            AppUtils.showToast(InstallDisplayActivity.this, "Install apps and wait 30 Seconds...", 5);
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        }
                    });
                    RelativeLayout adContainer2 = findViewById(R.id.rel_impression_add2);
                    adContainer2.addView(facebookBannerBottom);
                    facebookBannerBottom.loadAd();
                }

                // The countdown starts only on the online path, after both banners have been
                // requested.
                initCountDown();
            } else {
                AppUtils.showNoInternetDialog(this);
            }
            // The receiver is registered whether or not the device is online. The "package" data
            // scheme is needed for the filter to match package-added and package-install
            // broadcasts, whose data is a package URI.
            packageReceiver = new PackageChangeReceiver();
            IntentFilter filter = new IntentFilter(getPackageName() + ".BroadcastReceiver");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addDataScheme("package");
            registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Runs when the user comes back after leaving the activity, for example to install an
            // app. Unless pkgInstall100 is exactly "2", the task counts as unfinished: the
            // position is set to 2, a toast is shown, and both flags become "1".
            if (!mApp.getPkgInstall100().equals("2")){
                //Go back to mytask view
                try {
                    mApp.setCurrentPosition(2);
                    AppUtils.showToast(InstallDisplayActivity.this, "Install task has been not completely!!!", 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mApp.setPkgInstall100("1");
                mApp.setPkgInstall("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible countdown means the wait is not over, so back only shows the required seconds.
        // onTimerFinished hides the view, which unlocks the branch below.
        if (countDownView.getVisibility() == View.VISIBLE) {
            AppUtils.showToast(InstallDisplayActivity.this, "Please wait for " + mApp.getImpressionTime() + " seconds ", 4);
        } else {
            try {
                if (packageReceiver != null)
                    unregisterReceiver(packageReceiver);
                // Clearing the field stops onDestroy from unregistering the same receiver a second
                // time, which would throw IllegalArgumentException.
                packageReceiver = null;

                finish();
                startActivity(new Intent(InstallDisplayActivity.this, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // Uses the same position value that onRestart sets for an unfinished task.
                mApp.setCurrentPosition(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered here only if back did not already do it. The timer is
        // cancelled so no more ticks reach the views, and every banner that was created is
        // destroyed.
        if (packageReceiver != null)
            unregisterReceiver(packageReceiver);
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (admobBannerTop != null)
            admobBannerTop.destroy();
        if (admobBannerBottom != null)
            admobBannerBottom.destroy();
        if (facebookBannerTop != null)
            facebookBannerTop.destroy();
        if (facebookBannerBottom != null)
            facebookBannerBottom.destroy();
    }

    //Countdown
    public void initCountDown() {
        // An empty impression time is replaced by "10" and stored back in mApp, so later screens
        // and the back-press toast read 10. A non-numeric value makes parseInt throw inside
        // startCountDown, which only prints the error.
        countDownView = findViewById(R.id.circle_count_down_view);
        String imp_time = mApp.getImpressionTime();
        if (imp_time.equals("")) {
            mApp.setImpressionTime("10");
            startCountDown(countDownView, mApp.getImpressionTime());
        } else {
            startCountDown(countDownView, imp_time);
        }
    }
    public void startCountDown(View view, String imp_time) {
        try {
            // initCountDown passes countDownView itself, so this hides the view and the next line
            // shows it again.
            view.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);
            // For imp_time "10" this gives end time 10, init time 13 and perf time 10. The end
            // time also sets the timer length in startTimer.
            countDownView.setEndTime(Integer.parseInt(imp_time));
            countDownView.setInitTime(Integer.parseInt(imp_time)+3);
            countDownView.setPerfTime(Integer.parseInt(imp_time));
            countDownView.setListener(null);
            // The timer starts before the keyboard is hidden. If there is no focused view, the
            // keyboard step is skipped.
            startTimer();

            //hide the soft keyboard if a view has focus
            View focusedView = InstallDisplayActivity.this.getCurrentFocus();
            if (focusedView != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void startTimer() {
        // Plays a 300 ms animation on the countdown view with no delay and no repeat, alongside
        // the timer.
        CountDownAnimator.with(countDownView).duration(300).delay(0).repeat(0).start();
        // Total length is end time × tickMillis in int arithmetic, for example 10 × 1000 = 10000
        // ms, with one onTick each second.
        countDownTimer = new CountDownTimer(countDownView.getEndTime() * tickMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.tick(countDownView);
                // The end of the countdown is detected from the view's elapsed time reaching 0
                // during a tick, not from onFinish.
                if (countDownView.getElapsedTime() == 0) onTimerFinished();
            }

            @Override
            public void onFinish() {
                // Restarts the same timer, so ticks keep coming until onTimerFinished cancels it.
                start();
            }
        };
        countDownTimer.start();
    }

    public void onTimerFinished() {
        //check wifi current status
        taskState = "1";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiState = "0";
        } else {
            wifiState = "1";
        }

        // Hiding the countdown view is what lets onBackPressed leave the screen. Cancelling the
        // timer ends the restart loop in onFinish.
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        countDownView.setFirstTime(true);

        // Shows the go-back text that onCreate hid.
        if (goBackText.getVisibility() == View.GONE) {
            goBackText.setVisibility(View.VISIBLE);
        }
    }
}
