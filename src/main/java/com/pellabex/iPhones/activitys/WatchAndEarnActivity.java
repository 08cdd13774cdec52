/*
 * Shows a screen where the user plays a rewarded video and the outcome is posted to a server,
 * which replies with the new balance. onCreate fills three banner slots with either AdMob or
 * Facebook banners, chosen by mApp.getAdType(). It then loads an interstitial, binds the shared
 * rewarded-video instance to this activity and starts the first video load. After that the ad SDK
 * drives the flow through the callbacks below. onRewarded marks a full view and calls
 * updateWalletBalance. onRewardedVideoAdClosed either clears the reward flag or handles an early
 * exit, and in both cases requests the next video. updateWalletBalance copies the reply's balance
 * and video counts into mApp and TaskStats and refreshes balanceText.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.AppConstants.TaskStats;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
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
 * Registers itself as the RewardedVideoAdListener in onCreate, so the SDK calls the on* reward
 * methods below; this class never calls them itself.
 */
public class WatchAndEarnActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private ImageView backButton;
    private TextView balanceText;
    BaseApiService apiService;

    /**
     * Static, so every instance of this activity shares one rewarded-video object; each onCreate
     * rebinds its listener to the newest instance.
     */
    private static RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;
    /**
     * videoStatus is "1" after onRewarded and "0" after an early close; wifiStatus is "0" when
     * Wi-Fi is enabled and "1" otherwise. updateWalletBalance sends both strings as they are.
     */
    private String videoStatus, wifiStatus;

    /**
     * Only one of these two banner sets is created in onCreate, chosen by the ad type; the other
     * set stays null.
     */
    private com.google.android.gms.ads.AdView admobBanner1, admobBanner2, admobBanner3;
    private AdView facebookBanner1, facebookBanner2, facebookBanner3 ;

    private Animation zoomAnimation;
    private ImageView playButton;

    String rewardAmounts[] = new String[]{"5", "5", "Better Luck Next Time", "Better Luck Next Time", "5", "Better Luck Next Time", "10", "5",
            "Better Luck Next Time","5","10","5", "Better Luck Next Time","5","7","Better Luck Next Time","5"};

    /**
     * Set to 1 by onRewarded and reset to 0 by onRewardedVideoAdClosed. Example: reward then close
     * gives 1 and then 0, with no toast; a close with no reward leaves it at 0, so the "not view
     * completely" branch runs.
     */
    private int rewardEarned;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchandearn);

        apiService =  ApiClient.createApiService();

        if (AppUtils.isNetworkAvailable(WatchAndEarnActivity.this)) {
            // Both sides are lowercased, so "AdMob" or "ADMOB" selects AdMob; any other value
            // falls into the Facebook branch.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                //admob ads
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

                // Banner admob Ads
                admobBanner1 = new com.google.android.gms.ads.AdView(this);
                // Each AdMob banner gets its size and unit id before it is attached; all three use
                // the same unit id from mApp.
                admobBanner1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner1.setAdUnitId(mApp.getAdmobBanner());
                RelativeLayout firstContainer = findViewById(R.id.rel_impression_add1);
                firstContainer.addView(admobBanner1);

                // Banner admob Ads
                admobBanner2 = new com.google.android.gms.ads.AdView(this);
                admobBanner2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner2.setAdUnitId(mApp.getAdmobBanner());
                RelativeLayout secondContainer = findViewById(R.id.rel_impression_add2);
                secondContainer.addView(admobBanner2);

                // Banner admob Ads
                admobBanner3 = new com.google.android.gms.ads.AdView(this);
                admobBanner3.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner3.setAdUnitId(mApp.getAdmobBanner());
                RelativeLayout thirdContainer = findViewById(R.id.rel_impression_add3);
                thirdContainer.addView(admobBanner3);

                // The single adRequest built above is reused for all three banners, and loading
                // starts only after every banner is attached to its container.
                admobBanner1.loadAd(adRequest);
                admobBanner2.loadAd(adRequest);
                admobBanner3.loadAd(adRequest);
            }
            else
            {
                //facebook ads
                // Instantiate an AdView object.

                // Check if tablet or mobile device
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                // isTablet is read from a resource boolean, so the banner height is 90 or 50
                // depending on the device configuration.
                facebookBanner1 = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                // Every listener callback is empty, so a failed load leaves the slot blank and
                // shows no message.
                facebookBanner1.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });

                // Add the banner ads to the banners and load hte Ad
                RelativeLayout firstContainer = findViewById(R.id.rel_impression_add1);
                firstContainer.addView(facebookBanner1);
                facebookBanner1.loadAd();

                // Check if tablet or mobile device
                facebookBanner2= new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                facebookBanner2.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });

                // Add the banner ads to the banners and load hte Ad
                RelativeLayout secondContainer = findViewById(R.id.rel_impression_add2);
                secondContainer.addView(facebookBanner2);
                facebookBanner2.loadAd();

                facebookBanner3 = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                facebookBanner3.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });

                // Add the banner ads to the banners and load hte Ad
                RelativeLayout thirdContainer = findViewById(R.id.rel_impression_add3);
                thirdContainer.addView(facebookBanner3);
                facebookBanner3.loadAd();
            }
        } else {
            // Offline, no banners are created, but setupViews and the rewarded-video setup below
            // still run.
            AppUtils.showNoInternetDialog(WatchAndEarnActivity.this);
        }


        // Must run in onCreate on both branches, because onResume and the reward reply write to
        // balanceText.
        setupViews();

        // initi Interstitial Ad
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

        // The interstitial is given its own AdRequest and the unit id from mApp.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(mApp.getAdmobInterstitial());
        interstitialAd.loadAd(adRequest);

        // The listener is set before the first load, so load results and reward events reach this
        // activity's callbacks.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        // Starts the first load; later loads come from onRewardedVideoAdClosed, so one video is
        // requested per view.
        loadRewardAd();

        playButton = findViewById(R.id.ivPlayMeNow);
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_award_gift);

        playButton.startAnimation(zoomAnimation);
        // A tap on the pulsing button plays a video only if one has finished loading; otherwise
        // nothing happens.
        playButton.setOnClickListener(v -> playRewardVideo());
    }

    /**
     * Requests a rewarded video with the unit id from mApp and then calls show on the same
     * instance; the user-triggered path is playRewardVideo, which checks isLoaded first.
     */
    private void loadRewardAd() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

        rewardedVideoAd.loadAd(mApp.getAdmobRewardedVideo(), adRequest);
        rewardedVideoAd.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Writes the stored balance into HomeMenuActivity's static balanceText, so the previous
        // screen shows any amount credited here.
        HomeMenuActivity.balanceText.setText(mApp.getBalance());
        // Runs after finish, so the exit uses the slide-right animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @SuppressLint("SetTextI18n")
    void setupViews() {

        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(v -> onBackPressed());

        balanceText = findViewById(R.id.tvBalance);
        // The label is the currency symbol from resources, a space, then the stored balance;
        // onResume and the reward reply rewrite it in the same format.
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());
    }

    public void playRewardVideo() {
        // The network check comes first, so an offline tap shows the dialog even when a video is
        // already loaded.
        if (AppUtils.isNetworkAvailable(WatchAndEarnActivity.this)) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        } else {
            AppUtils.showNoInternetDialog(WatchAndEarnActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the ad SDK: resume here, pause in onPause and destroy in
        // onDestroy.
        rewardedVideoAd.resume(this);
        // Re-reads the stored balance every time the screen returns, for example after the video
        // closes.
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());
        Logger.debug("msg", "onResume() HackpotActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardedVideoAd.pause(this);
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
        Logger.debug("msg", "onStart() - " + mApp.getUserToken());
        Logger.debug("msg", "onStart()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedVideoAd.destroy(this);
        Logger.debug("msg", "onDestroy()");
    }

    /**
     * Called by the SDK when the user earns the reward. It marks the view as complete, records the
     * Wi-Fi state and posts both to the server.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Logger.debug("msg", "REWARD");
        // Must be set here, before the close callback runs, because that callback uses it to tell
        // a full view from an early exit.
        rewardEarned = 1;
        Logger.debug("msg", "MY Reward!!!");
        videoStatus = "1";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // This reflects whether Wi-Fi is switched on, not whether Wi-Fi is the connection in use.
        if (wifiManager.isWifiEnabled()) {
            wifiStatus = "0";
        } else {
            wifiStatus = "1";
        }

        // Any exception from the network check or the request setup is caught and only logged.
        try {
            if (AppUtils.isNetworkAvailable(WatchAndEarnActivity.this)) {
                updateWalletBalance();
            } else {
                AppUtils.showNoInternetDialog(WatchAndEarnActivity.this);
            }
        } catch (Exception e) {
            Logger.debug("msg", "Problem Occured !!");
        }
    }

    /**
     * The code relies on onRewarded having run before this callback whenever the video was watched
     * to the end.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        if (rewardEarned == 1) {
            rewardEarned = 0;
        } else {
            Logger.debug("msg", "Not Watch Full adds!");
            // For an early exit, the status and Wi-Fi state are recorded but no server call is
            // made here; the user only sees a toast, or the no-internet dialog if offline.
            videoStatus = "0";

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiStatus = "0";
            } else {
                wifiStatus = "1";
            }

            try {
                if (AppUtils.isNetworkAvailable(WatchAndEarnActivity.this)) {
                    try {
                        Toast.makeText(WatchAndEarnActivity.this, "Video not view completely", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showNoInternetDialog(WatchAndEarnActivity.this);
                }

            } catch (Exception e) {
                Logger.debug("msg", "Problem Occured !!");
            }
        }

        // Runs on both branches, so a fresh video is requested for the next tap.
        loadRewardAd();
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
        // Any exception thrown while hiding the progress dialog is only printed.
        Toast.makeText(WatchAndEarnActivity.this, "Fail to Load Video Ads", Toast.LENGTH_SHORT).show();
        try {
            AppUtils.hideProgressDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Api For Update Reward Balence
    private void updateWalletBalance() {
        // The progress dialog opens before the call and is hidden in both onResponse and
        // onFailure. Retrofit runs these callbacks on the Android main thread, so they can update
        // views.
        try {
            AppUtils.showProgressDialog(WatchAndEarnActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the member id, videoStatus, wifiStatus and the task name from mApp; onRewarded
        // sets the two status fields just before this call.
        apiService.saveVideoData(mApp.getMemberId(), videoStatus, wifiStatus, mApp.getTaskName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    AppUtils.hideProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {

                    try {

                        // The body is read once as a string. Text that is not JSON, or that lacks
                        // a key, throws JSONException, which is only printed, so the balance and
                        // counts stay unchanged.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        String status = jsonObject.getString("status");

                        // Only an exact "success" status updates state; any other status shows the
                        // server's message instead.
                        if (status.equals("success")) {

                            TaskStats.message = jsonObject.getString("message");

                            // The balance is stored first and then read back through
                            // mApp.getBalance(), so the label matches the stored value.
                            mApp.setBalance(jsonObject.getString("balance"));
                            balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

                            // The three counts are written both to the TaskStats fields and to
                            // mApp.
                            TaskStats.totalVideo = jsonObject.getString("totalVideo");
                            TaskStats.successVideo = jsonObject.getString("successVideo");
                            TaskStats.failVideo = jsonObject.getString("failVideo");

                            mApp.setTotalVideo(jsonObject.getString("totalVideo"));
                            mApp.setSuccessVideo(jsonObject.getString("successVideo"));
                            mApp.setFailVideo(jsonObject.getString("failVideo"));

                            Toast.makeText(WatchAndEarnActivity.this, TaskStats.message, Toast.LENGTH_SHORT).show();

                        } else {
                            String msg = jsonObject.getString("message");
                            AppUtils.showMessage(WatchAndEarnActivity.this,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply is only logged; the progress dialog was already hidden
                    // above.
                    Logger.debug("msg", "getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as a timeout or no connection end here, with a toast
                // saying the reward was not credited.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.hideProgressDialog();
                Toast.makeText(WatchAndEarnActivity.this, "Reward not credited, please check your connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
