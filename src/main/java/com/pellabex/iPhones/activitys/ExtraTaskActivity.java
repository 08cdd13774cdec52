/*
 * Runs a rewarded-video task: when online it shows two AdMob banners, an interstitial that appears
 * as soon as it loads, and a rewarded video that the play button starts. The rewarded-video
 * callbacks set rewardFlag and wifiFlag and call submitVideoData, whose reply updates the balance
 * and video counts in AppConstants and mApp. A new rewarded ad is loaded after every close, so the
 * next play has one ready. The background is a tiled drawable chosen by the "background"
 * preference and redrawn whenever that preference changes.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own preference changes and receives rewarded-video callbacks for the shared
 * rewardAd instance.
 */
public class ExtraTaskActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, RewardedVideoAdListener {
    InterstitialAd interstitialAd;
    /**
     * Set to 1 by onRewarded and reset to 0 by the next close, so a close can tell whether a
     * reward was already reported.
     */
    int rewardEarned = 0;
    /**
     * Both are "0"/"1" strings sent as-is by submitVideoData; each callback sets them just before
     * the call.
     */
    String rewardFlag, wifiFlag;
    private SharedPreferences prefs;
    private AdView bannerAdTop;
    private AdView bannerAdBottom;
    private BaseApiService apiService;
    /**
     * Static, so it outlives one instance; a later instance that stays offline still finds the
     * earlier value, or null.
     */
    private static RewardedVideoAd rewardAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists; it is unregistered in onDestroy.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.extratask_activity);
        apiService = ApiClient.createApiService();

        // All ad setup, including the play button's listener, happens only when online; offline,
        // the play button gets no listener.
        if (AppUtils.isNetworkAvailable(this)) {
            MobileAds.initialize(getApplicationContext(), AppConstants.AdConfig.ADMOB_APP_ID);

            // This interstitial is shown as soon as it loads.
            loadInterstitial();
            // Request Banner ADS

            AdRequest bannerRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            // Both banners share the one request and the same banner unit id from mApp.
            bannerAdTop = new AdView(this);
            bannerAdTop.setAdSize(AdSize.BANNER);
            bannerAdTop.setAdUnitId(mApp.getAdmobBanner());
            RelativeLayout topContainer = findViewById(R.id.rel_impression_add1);
            topContainer.addView(bannerAdTop);

            bannerAdBottom = new AdView(this);
            bannerAdBottom.setAdSize(AdSize.BANNER);
            bannerAdBottom.setAdUnitId(mApp.getAdmobBanner());
            RelativeLayout bottomContainer = findViewById(R.id.rel_impression_add2);
            bottomContainer.addView(bannerAdBottom);

            bannerAdTop.loadAd(bannerRequest);
            bannerAdBottom.loadAd(bannerRequest);

            // Request Interstitial ADS
            AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(mApp.getAdmobInterstitial());
            interstitialAd.loadAd(interstitialRequest);
            // Request Reward ADS
            rewardAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardAd.setRewardedVideoAdListener(this);
            loadRewardedAd();

            TextView tvPlayVideo = findViewById(R.id.tvPlayVideo);
            tvPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable(ExtraTaskActivity.this)) {

                            // If no ad has loaded yet, the click does nothing and gives no
                            // feedback.
                            if (rewardAd.isLoaded()) {
                                rewardAd.show();
                            }

                    } else {
                        AppUtils.showNoInternetDialog(ExtraTaskActivity.this);
                    }
                }
            });
        }
        // get the size of the display
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The first draw defaults to 4 when the preference is absent.
        applyBackground(prefs.getInt("background", 4));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int background) {
        ViewGroup content = findViewById(R.id.glLayout);
        if (background == 0) {
            content.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flip_b" + background, "drawable", getPackageName())));
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // API levels below 16 lack setBackground, so they use the older setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                content.setBackgroundDrawable(drawable);
            } else {
                content.setBackground(drawable);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {

        if (key.equals("background")) {
            applyBackground(prefs.getInt("background", 0));
        }
    }

    /**
     * Loads an AdMob interstitial and shows it the moment it loads; the other callbacks only pass
     * through.
     */
    private void loadInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            // Prepare an Interstitial Ad Listener
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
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

            interstitial.setAdUnitId(mApp.getAdmobInterstitial());
            // With an empty ad unit id, no request is made and no ad appears.
            if (!interstitial.getAdUnitId().equals("")) {
                interstitial.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the next rewarded video with the unit id from mApp; it runs at start-up and after
     * each close.
     */
    private void loadRewardedAd() {
        rewardAd.loadAd(mApp.getAdmobRewardedVideo(),
                new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build());
        rewardAd.show();
    }

    @Override
    public void onResume() {
        // rewardAd.resume and rewardAd.pause forward the activity lifecycle to the rewarded ad and
        // are skipped while it is null.
        super.onResume();
        if (rewardAd != null) {
            rewardAd.resume(this);
        }
        Logger.debug("msg", "onResume() Impression Frag");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rewardAd != null) {
            rewardAd.pause(this);
        }
        Logger.debug("msg", "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("msg", "onStop()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("msg", "onStart() - " + mApp.getClickConfigAds());
        Logger.debug("msg", "onStart()");
    }

    @Override
    public void onDestroy() {
        // Unregisters the preference listener and frees the ads.
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (rewardAd != null) {
            rewardAd.destroy(this);
        }
        if (bannerAdTop != null) {
            // Both banners are created together in the same branch, so checking the top one is
            // enough to know the bottom one exists.
            bannerAdTop.destroy();
            bannerAdBottom.destroy();
        }
        Logger.debug("msg", "onDestroy()");
    }

    /**
     * Reports a watched video: rewardFlag "1", and wifiFlag "0" if Wi-Fi is on, "1" if it is off.
     * rewardEarned = 1 stops the following close from reporting the same video again.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Logger.debug("msg", "REWARD");
        rewardEarned = 1;
        Logger.debug("msg", "MY Reward!!!");
        rewardFlag = "1";

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiFlag = "0";
        } else {
            wifiFlag = "1";
        }
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                try {
                    submitVideoData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showNoInternetDialog(ExtraTaskActivity.this);
            }

        } catch (Exception ex) {
            Logger.debug("msg", "Problem Occured !!");
        }
    }

    /**
     * If onRewarded already reported this video, the flag is only reset. Otherwise the close
     * reports an unfinished view with rewardFlag "0" and the same Wi-Fi rule. Either way a new ad
     * is then requested.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardEarned == 1) {
            rewardEarned = 0;
        } else {
            Logger.debug("msg", "Not Watch Full adds!");
            rewardFlag = "0";

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiFlag = "0";
            } else {
                wifiFlag = "1";
            }

            try {
                if (AppUtils.isNetworkAvailable(this)) {
                    try {
                        submitVideoData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    AppUtils.showNoInternetDialog(ExtraTaskActivity.this);
                }
            } catch (Exception ex) {
                Logger.debug("msg", "Problem Occured !!");
            }
        }
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    /**
     * Sends the member id, the current flag fields and the task name from mApp. On success the
     * balance goes to AppConstants.BalanceData and mApp, and the video counts go to both
     * AppConstants.TaskStats and mApp.
     */
    private void submitVideoData() {

        apiService.saveVideoData(mApp.getMemberId(), rewardFlag, wifiFlag, mApp.getTaskName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // A missing key in getString throws JSONException, which is only printed,
                        // so fields read before it stay updated and the ones after it do not.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            AppConstants.TaskStats.message = jsonObject.getString("message");
                            AppConstants.BalanceData.balance = jsonObject.getString("balance");
                            mApp.setBalance(AppConstants.BalanceData.balance);
                            AppConstants.TaskStats.totalVideo = jsonObject.getString("totalVideo");
                            AppConstants.TaskStats.successVideo = jsonObject.getString("successVideo");
                            AppConstants.TaskStats.failVideo = jsonObject.getString("failVideo");

                            mApp.setTotalVideo(jsonObject.getString("totalVideo"));
                            mApp.setSuccessVideo(jsonObject.getString("successVideo"));
                            mApp.setFailVideo(jsonObject.getString("failVideo"));

                            AppUtils.showToast(ExtraTaskActivity.this, AppConstants.TaskStats.message, Toast.LENGTH_LONG);
                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            AppUtils.SessionExpiredDialog sessionDialog = new AppUtils.SessionExpiredDialog(ExtraTaskActivity.this, jsonObject.getString("message"));
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            AppUtils.showMessage(ExtraTaskActivity.this, jsonObject.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply is only logged, and the user sees nothing.
                    Logger.debug("msg", "getWalletinfoResp Resp FAIL ");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the user is told the reward was not credited; the flags
                // are not resent.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.showToast(ExtraTaskActivity.this, "Reward not credited, please check your connection", Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * Back does not call super: it opens HomeActivity with CLEAR_TOP, which clears activities
     * above an existing HomeActivity, then finishes this one.
     */
    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(ExtraTaskActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
