/*
 * Runs a prize-wheel screen. A click on the play button reads spin counters from mApp and takes
 * one of four paths: it asks the user to wait, shows a no-spins dialog, shows an interstitial ad,
 * or spins the wheel to a random slot. When the wheel stops, the slot's coin value is added to the
 * stored coin total, with a sound and confetti. After 1.5 s the spin is posted to the server,
 * whose reply sets the remaining spins, the success count and the balance. On the ad path,
 * showInterstitial's callbacks call onAdFinished, which runs spinWheel using the current and incr
 * values that onClick stored. Leaving takes two back presses within 2 s and is refused while
 * spinning is true.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.RobotoTypefaceSpan;
import com.pellabex.iPhones.utils.SoundPlayer;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.jinatonic.confetti.BitmapConfetti;
import com.github.jinatonic.confetti.ConfettiManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinGameActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Set true when the wheel starts and reset only 1.5 s after it stops, inside the delayed
     * runnable. onBackPressed refuses to leave while it is true.
     */
    boolean spinning = false;
    LuckyWheelView luckyWheel;
    ImageView spinButton;
    BaseApiService apiService;
    List<LuckyItem> prizes;
    private InterstitialAd fbInterstitial;
    private AppUtils.SessionExpiredDialog sessionDialog;
    private TextView titleText;
    TextView energyText;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    ArrayList<String> entries;
    /**
     * Read from mApp once, when the activity instance is created. onCreate writes it back to mApp
     * in its else branch.
     */
    String energy = mApp.getRemainSpin();
    String defaultSeven = "7";
    String defaultThree = "3";
    boolean rewardLoaded = false;
    int totalSpins;
    /**
     * Holds the success-spin count parsed at the last click. onAdFinished compares it with
     * multiples of incr, so that comparison depends on onClick having run first.
     */
    int current;
    int rate;
    int incr;
    private static final String TAG = SpinGameActivity.class.getSimpleName();
    /**
     * Both are set in the wheel-stop listener just before saveSpin sends them. spinType is always
     * "1"; wifiStatus is "0" when Wi-Fi is enabled and "1" otherwise.
     */
    private String spinType, wifiStatus;
    /**
     * True only during the 2000 ms window after a first back press. ResetExitRunnable clears it
     * again.
     */
    private boolean exitPending;
    private Handler handler;
    private TextView balanceText;
    private TextView totalCoinText;
    private RewardedVideoAd rewardedAd;
    private AdView fbBanner;
    private TextView videoCancelText;
    private ImageView backButton;

    /**
     * These confetti fields are reassigned on every emitConfetti call rather than prepared once.
     */
    private ViewGroup confettiContainer;
    protected Bitmap coinBitmap;
    private Bitmap[] confettiBitmaps;
    private int normalVelocity;
    private int slowVelocity;
    private int confettiSize;
    private Bitmap scaledCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first, because every findViewById below depends on the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_game);
        // The only use of this client is the async save request in saveSpin.
        apiService = ApiClient.createApiService();

        entries = new ArrayList<>();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(v -> onBackPressed());

        totalCoinText = findViewById(R.id.tvTotalCoin);
        // The coin total is shown exactly as stored; the wheel listener later parses it as an int
        // and writes it back.
        totalCoinText.setText(mApp.getTotCoin());

        balanceText = findViewById(R.id.tvBalanceSPin);
        // The balance is shown after the currency symbol from resources and a space, and saveSpin
        // refreshes it in the same format.
        balanceText.setText(this.getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

        // Banners are only requested when a network is available. Ad type "admob" is matched
        // case-insensitively, and any other value falls through to the Facebook banner.
        if (AppUtils.isNetworkAvailable(this)) {
            if(mApp.getAdType().toLowerCase().equals("admob".toLowerCase())){
                RelativeLayout adContainer = findViewById(R.id.adView11);
                com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(this);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                // The banner request carries a test-device entry built into the AdRequest.
                requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
                admobBanner.loadAd(requestBuilder.build());
                adContainer.addView(admobBanner);
            }else{
                // The tablet flag chooses the banner height: BANNER_HEIGHT_90 on tablets and
                // BANNER_HEIGHT_50 otherwise.
                boolean isTablet = this.getResources().getBoolean(R.bool.is_tablet);
                fbBanner = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                // Every callback is empty, so a failed load just leaves the ad container without
                // content.
                fbBanner.setAdListener(new AdListener() {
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

                RelativeLayout adContainer = findViewById(R.id.adView11);
                // Add the banner ad to the ad container
                adContainer.addView(fbBanner);
                // Request an ad
                fbBanner.loadAd();
            }
        }

        // Loads an AdMob interstitial into a field at startup; showInterstitial builds its own
        // separate instance for each ad break.
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(mApp.getAdmobInterstitial());
        admobInterstitial.loadAd(adRequest);

        // Use an activity context to get the rewarded video instance.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        // Asks for a rewarded video right away; onRewardedVideoAdClosed repeats this request.
        loadRewardedAd();

        titleText = findViewById(R.id.tvSpinLable);
        energyText = findViewById(R.id.tvSpinEnergy);

        // Shows the remaining-spin count after two spaces. In the else branch, the value captured
        // in the energy field is stored back to mApp first.
        if (mApp.getRemainSpin() != "") {
            energyText.setText("  "+mApp.getRemainSpin());
        }else{
            mApp.setRemainSpin(energy);
            energyText.setText("  "+mApp.getRemainSpin());
        }

        exitPending = false;
        // Bound to the main looper so that ResetExitRunnable runs on the UI thread.
        handler = new Handler(getMainLooper());

        SpannableString title = new SpannableString(getResources().getString(R.string.app_name));
        // Applies the Roboto Medium span from index 0 to the full title length, so the whole app
        // name uses that face.
        title.setSpan(new RobotoTypefaceSpan(this, "roboto_medium.ttf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(title);

        // Must run before setData, because it creates the prizes list and finds luckyWheel;
        // without it both would be null here.
        initWheel();

        luckyWheel.setData(prizes);
        // Sets how many full turns the wheel makes before stopping, between 10 and 17.
        luckyWheel.setRound(randomRound());

        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // The wheel calls this listener once its animation stops at the target index
                // passed to startLuckyWheelWithTargetIndex.
                Log.w("msg", "apiCall index :-" + index);

                // The wheel reports the slot it stopped at; that slot's prize is looked up for the toast
                // and the coin credit.
                if(index == 0){
                    // Both branches set the same spin type and Wi-Fi flag and credit
                    // prizes.get(index). The only difference is the slot logged in the else
                    // branch.
                    spinType = "1";
                    WifiManager wifi = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifi.isWifiEnabled()) {
                        // wifi is enabled
                        wifiStatus = "0";
                    } else {
                        // wifi is disabled
                        wifiStatus = "1";
                    }
                    Log.w("msg", "apiCall index 0 :-" + prizes.get(index).topText);

                    // A "0" slot, the fourth item in populatePrizes, only shows a toast and
                    // credits nothing.
                    if(prizes.get(index).topText.equals("0")) {
                        AppUtils.showToast(SpinGameActivity.this, "Try Again \uD83D\uDC4D", Toast.LENGTH_LONG);
                    }else {
                        SoundPlayer.play(SpinGameActivity.this, R.raw.blast);

                        // Fires five bursts in a row. Each call decodes and scales the coin bitmap
                        // again before exploding it.
                        for (int i = 1; i <= 5; i++) {
                            emitConfetti();
                        }

                        // For example, a slot of "150" with a stored total of "1000" stores and
                        // shows "1150". A non-numeric value in either string would throw
                        // NumberFormatException.
                        int totalCoins = Integer.parseInt(prizes.get(index).topText) + Integer.parseInt(mApp.getTotCoin());
                        mApp.setTotCoin("" + totalCoins);
                        totalCoinText.setText(mApp.getTotCoin());
                    }
                    // The 1.5 s delay lets the sound and confetti run before the server call.
                    // spinning stays true until then, so back presses are refused during that
                    // time.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            submitSpinIfOnline(prizes.get(index).topText);
                            spinning = false;
                        }
                    }, 1500);
                }else {
                    spinType = "1";
                    WifiManager wifi = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifi.isWifiEnabled()) {
                        // wifi is enabled
                        wifiStatus = "0";
                    } else {
                        // wifi is disabled
                        wifiStatus = "1";
                    }
                    Log.w("msg", "apiCall index 0 :-" + prizes.get(index - 1).topText);
                    // This checks and credits prizes.get(index), the same slot that the delayed
                    // submit below uses.
                    if (prizes.get(index).topText.equals("0")) {
                        AppUtils.showToast(SpinGameActivity.this, "Try Again \uD83D\uDC4D", Toast.LENGTH_LONG);
                    } else {
                        SoundPlayer.play(SpinGameActivity.this, R.raw.blast);

                        for (int i = 1; i <= 5; i++) {
                            emitConfetti();
                        }

                        // Same arithmetic as the index-0 branch: the slot value plus the stored
                        // total, written back as a string.
                        int totalCoins = Integer.parseInt(prizes.get(index).topText) + Integer.parseInt(mApp.getTotCoin());
                        mApp.setTotCoin("" + totalCoins);
                        totalCoinText.setText(mApp.getTotCoin());
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            submitSpinIfOnline(prizes.get(index).topText);
                            spinning = false;
                        }
                    }, 1500);
                }

            }
        });

    }

    /**
     * Looks up the container and size dimensions, scales the coin drawable to a square of
     * confettiSize pixels, and fires one explosion through startConfetti.
     */
    void emitConfetti() {
        confettiContainer = findViewById(R.id.container);
        Resources resources = getResources();
        confettiSize = resources.getDimensionPixelSize(R.dimen.big_confetti_size);
        slowVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        normalVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_normal);

        Bitmap coin = BitmapFactory.decodeResource(resources, R.drawable.icon_coin);
        // The last argument false turns off filtering, so the coin is scaled without smoothing.
        scaledCoin = Bitmap.createScaledBitmap(coin, confettiSize, confettiSize, false);
        getResources();

        this.coinBitmap = scaledCoin;
        this.confettiBitmaps = new Bitmap[]{ this.coinBitmap};
        startConfetti();
    }
    private BitmapConfetti buildConfettiView() {

        // The explosion starts at the container's centre. If the container has not been laid out
        // yet, its width and height are 0 and the burst starts at its top-left corner.
        int left = confettiContainer.getWidth() / 2;
        int top = confettiContainer.getHeight()/ 2;
        return BitmapConfetti.explosion(confettiContainer, left, top, confettiBitmaps);
    }

    protected ConfettiManager startConfetti(){
        // oneShot emits a single burst and returns the manager; the callers ignore the return
        // value.
        return buildConfettiView().oneShot();
    }

    /**
     * Shows a progress dialog and posts the last spin for the member. On success, the reply
     * becomes the new remaining-spin count, success count and balance.
     */
    private void saveSpin(String prize) {
        try {
            AppUtils.showProgressDialog(SpinGameActivity.this);
            // Makes the play button clickable again; onClick and spinWheel disabled it before
            // starting the wheel.
            spinButton.setClickable(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A task name equal to "" is replaced with "task1" before the request is built.
        if (mApp.getTaskName().equals("") || mApp.getTaskName() == null) {
            mApp.setTaskName("task1");
        }

        try {
            // The request runs asynchronously through Retrofit's enqueue, whose callbacks arrive
            // on the Android main thread, so the views can be updated inside them.
            apiService.saveSpinData(mApp.getMemberId(), spinType, wifiStatus, mApp.getTaskName())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // The dialog is hidden before the status is checked, so every
                                // response path ends with it closed.
                                AppUtils.hideProgressDialog();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (response.isSuccessful()) {
                                try {
                                    // The body is read into a string once and parsed as JSON. A
                                    // parse or read error is printed and leaves every stored value
                                    // unchanged.
                                    JSONObject resp = new JSONObject(response.body().string());
                                    System.out.println(resp);
                                    String status = resp.getString("status");

                                    // "success" carries message, balance, remainSpin and
                                    // successSpin. The new successSpin becomes the current count
                                    // at the next click, which decides the next ad break.
                                    if (status.equals("success")) {
                                      AppConstants.TaskStats.message = resp.getString("message");

                                      AppConstants.BalanceData.balance = resp.getString("balance");
                                      mApp.setRemainSpin(resp.getString("remainSpin"));
                                      mApp.setSuccessSpin(resp.getString("successSpin"));
                                      // Sets the text without the two leading spaces that onCreate
                                      // adds.
                                      energyText.setText(mApp.getRemainSpin());
                                      mApp.setBalance(AppConstants.BalanceData.balance);
                                      balanceText.setText(SpinGameActivity.this.getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

                                    }else if (status.equals("session_expired")) {
                                      // A non-cancelable dialog is used here, so the user must act
                                      // on the expired session through it.
                                      sessionDialog = new AppUtils.SessionExpiredDialog(SpinGameActivity.this, resp.getString("message"));
                                      sessionDialog.setCancelable(false);
                                      sessionDialog.show();
                                    }else {
                                      // Any status other than "success" or "session_expired" just
                                      // shows the server's message.
                                      AppUtils.showMessage(SpinGameActivity.this, resp.getString("message"));
                                    }
                                }catch (JSONException jse) {
                                    jse.printStackTrace();
                                }catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                            }else {
                              // A non-2xx response is only logged. The coins credited locally when
                              // the wheel stopped stay credited.
                              Log.w("msg", "getTask Resp FAIL ");
                            }

                        }

                        // Hides the progress dialog and logs the error. No counter, balance or coin
                        // value is changed on this path.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            AppUtils.hideProgressDialog();
                            Log.e("msg", "onFailure: ERROR > " + t.toString());
                        }
                    });

        }catch (Exception e){

            e.printStackTrace();
        }


    }


    /**
     * Reads the spin counters before every click. incr is the spacing between interstitials: a
     * total spin value of 20 and a dispNoAds value of 5 give incr 4, and a dispNoAds of 0 gives
     * incr 0. After a parse failure the fields keep their earlier values, which start at 0.
     */
    @Override
    public void onClick(View v) {

        try {
            totalSpins = Integer.parseInt(mApp.getTotalSpin());
            current = Integer.parseInt(mApp.getSuccessSpin());
            rate = Integer.parseInt(mApp.getDispNoAds());
            // With incr 0, a current count of 0 matches the first ad branch below, so the click
            // shows an ad instead of spinning.
            incr = rate == 0 ? 0 : totalSpins / rate;
            Logger.debug("msg", "midValue :- " + incr);
        }catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        // Only the play button is handled here, because initWheel registers this activity as its
        // listener.
        if(v.getId() == R.id.btn_play) {
            Log.w("msg", "============= :- " + mApp.getRemainSpin().trim().equals("0"));
            // The remaining-spin string is checked before the ad schedule. "00" only shows a wait
            // message, "0" opens NoSpinDialog, and no ad or spin follows either one.
            if(mApp.getRemainSpin().trim().equals("00")){
                Toast.makeText(this,"Please wait for spin data",Toast.LENGTH_SHORT).show();
            }else if(mApp.getRemainSpin().trim().equals("0")) {
                Log.w("msg", "Enery Level : " + mApp.getRemainSpin());
                // The dialog is created with this activity as its owner.
                SpinGameActivity.NoSpinDialog noSpinDialog = new SpinGameActivity.NoSpinDialog(SpinGameActivity.this);
                noSpinDialog.show();
            // an interstitial is shown instead of a spin on every incr-th successful spin
            }else if (current == incr * 1) {showInterstitial();
            }else if (current == incr * 2) {showInterstitial();
            }else if (current == incr * 3) {showInterstitial();
            }else if (current == incr * 4) {showInterstitial();
            }else if (current == incr * 5) {showInterstitial();
            }else if (current == incr * 6) {showInterstitial();
            }else if (current == incr * 7) {showInterstitial();
            }else if (current == incr * 8) {showInterstitial();
            }else if (current == incr * 9) {showInterstitial();
            }else if (current == incr * 10) {showInterstitial();
            }else if (current == incr * 11) {showInterstitial();
            }else if (current == incr * 12) {showInterstitial();
            }else if (current == incr * 13) {showInterstitial();
            }else if (current == incr * 14) {showInterstitial();
            }else if (current == incr * 15) {showInterstitial();
            }else if (current == incr * 16) {showInterstitial();
            }else if (current == incr * 17) {showInterstitial();
            }else if (current == incr * 18) {showInterstitial();
            }else if (current == incr * 19) {showInterstitial();
            }else if (current == incr * 20) {showInterstitial();
            }else if (current == incr * 21) {showInterstitial();
            }else if (current == incr * 22) {showInterstitial();
            }else if (current == incr * 23) {showInterstitial();
            }else if (current == incr * 24) {showInterstitial();
            }else if (current == incr * 25) {showInterstitial();
            }else if (current == incr * 26) {showInterstitial();
            }else if (current == incr * 27) {showInterstitial();
            }else if (current == incr * 28) {showInterstitial();
            }else if (current == incr * 29) {showInterstitial();
            }else if (current == incr * 30) {showInterstitial();
            }else if (current == incr * 31) {showInterstitial();
            }else if (current == incr * 32) {showInterstitial();
            }else if (current == incr * 33) {showInterstitial();
            }else if (current == incr * 34) {showInterstitial();
            }else if (current == incr * 35) {showInterstitial();
            }else if (current == incr * 36) {showInterstitial();
            }else if (current == incr * 37) {showInterstitial();
            }else if (current == incr * 38) {showInterstitial();
            }else if (current == incr * 39) {showInterstitial();
            }else if (current == incr * 40) {showInterstitial();
            }else if (current == incr * 41) {showInterstitial();
            }else if (current == incr * 42) {showInterstitial();
            }else if (current == incr * 43) {showInterstitial();
            }else if (current == incr * 44) {showInterstitial();
            }else if (current == incr * 45) {showInterstitial();
            }else if (current == incr * 46) {showInterstitial();
            }else if (current == incr * 47) {showInterstitial();
            }else if (current == incr * 48) {showInterstitial();
            }else if (current == incr * 49) {showInterstitial();
            }else if (current == incr * 50) {showInterstitial();
            }else if (current == incr * 51) {showInterstitial();
            }else if (current == incr * 52) {showInterstitial();
            }else if (current == incr * 53) {showInterstitial();
            }else if (current == incr * 54) {showInterstitial();
            }else if (current == incr * 55) {showInterstitial();
            }else if (current == incr * 56) {showInterstitial();
            }else if (current == incr * 57) {showInterstitial();
            }else if (current == incr * 58) {showInterstitial();
            }else if (current == incr * 59) {showInterstitial();
            }else if (current == incr * 60) {showInterstitial();
            }else if (current == incr * 61) {showInterstitial();
            }else if (current == incr * 62) {showInterstitial();
            }else if (current == incr * 63) {showInterstitial();
            }else if (current == incr * 64) {showInterstitial();
            }else if (current == incr * 65) {showInterstitial();
            }else if (current == incr * 66) {showInterstitial();
            }else if (current == incr * 67) {showInterstitial();
            }else if (current == incr * 68) {showInterstitial();
            }else if (current == incr * 69) {showInterstitial();
            }else if (current == incr * 70) {showInterstitial();
            }else if (current == incr * 71) {showInterstitial();
            }else if (current == incr * 72) {showInterstitial();
            }else if (current == incr * 73) {showInterstitial();
            }else if (current == incr * 74) {showInterstitial();
            }else if (current == incr * 75) {showInterstitial();
            }else if (current == incr * 76) {showInterstitial();
            }else if (current == incr * 77) {showInterstitial();
            }else if (current == incr * 78) {showInterstitial();
            }else if (current == incr * 79) {showInterstitial();
            }else if (current == incr * 80) {showInterstitial();
            }else {

                {
                    // Reached when current is none of incr times 1 to 80. For example, incr 4 with
                    // current 6 spins directly, and so does current 0 with incr 4.
                    spinButton.setClickable(false);
                    SoundPlayer.play(this, R.raw.ladup);

                    // The target slot is chosen here, before the animation starts; the listener in
                    // onCreate receives the same index when the wheel stops.
                    int index = randomIndex();
                    Log.w("msg", "index000000 :- " + index);
                    luckyWheel.startLuckyWheelWithTargetIndex(index);
                    // Set after the wheel starts, so a back press made during the spin gets the
                    // wait toast.
                    spinning = true;
                }
            }
        }
    }

    /**
     * Offline, this shows the no-internet dialog and sends nothing; the coins already added
     * locally are kept.
     */
    private void submitSpinIfOnline(String prize) {
        if (AppUtils.isNetworkAvailable(SpinGameActivity.this)) {
            saveSpin(prize);
        } else {
            AppUtils.showNoInternetDialog(SpinGameActivity.this);
        }
    }

    /**
     * Creates an empty prizes list, finds the wheel and play button, then fills the list; setData
     * in onCreate reads it afterwards.
     */
    private void initWheel() {
        prizes = new ArrayList<>();
        luckyWheel = findViewById(R.id.luckyWheel);
        spinButton = findViewById(R.id.btn_play);
        spinButton.setOnClickListener(this);
        populatePrizes();
    }

    /**
     * nextInt(prizes.size() - 1) gives 0 to size - 2, so with the eight prizes the result is 0 to
     * 6. A list with one item would make nextInt(0) throw IllegalArgumentException.
     */
    private int randomIndex() {
        Random rand = new Random();
        return rand.nextInt(prizes.size() - 1) + 0;
    }

    /**
     * nextInt(8) gives 0 to 7, so the result is 10 to 17.
     */
    private int randomRound() {
        Random rand = new Random();
        return rand.nextInt(8) + 10;
    }

    /**
     * Adds eight slots in wheel order: 100, 50, 150, 0, 90, 250, 200, 350. The two colours
     * alternate between slots. Each topText must stay a parseable integer because the stop
     * listener adds it to the coin total, and "0" means no prize.
     */
    private void populatePrizes() {


        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.topText = "100";
        luckyItem1.icon = R.drawable.test1;
        luckyItem1.color = 0xFF5F7B7C;
        prizes.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = "50";
        luckyItem2.icon = R.drawable.test2;
        luckyItem2.color = 0xFF395A13;
        prizes.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = "150";
        luckyItem3.icon = R.drawable.test3;
        luckyItem3.color = 0xFF5F7B7C;
        prizes.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = "0";
        luckyItem4.icon = R.drawable.test4;
        luckyItem4.color = 0xFF395A13;
        prizes.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = "90";
        luckyItem5.icon = R.drawable.test5;
        luckyItem5.color = 0xFF5F7B7C;
        prizes.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = "250";
        luckyItem6.icon = R.drawable.test6;
        luckyItem6.color = 0xFF395A13;
        prizes.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = "200";
        luckyItem7.icon = R.drawable.test7;
        luckyItem7.color = 0xFF5F7B7C;
        prizes.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.topText = "350";
        luckyItem8.icon = R.drawable.test8;
        luckyItem8.color = 0xFF395A13;
        prizes.add(luckyItem8);



    }



    /**
     * The home/up button goes through onBackPressed, so it follows the same spinning and
     * double-press rules.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The lint suppression is for the flag passed to setFlags below.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Leaving is blocked for the whole spin, including the 1.5 s before the save request.
        if (spinning) {
            Toast.makeText(this, "Please wait until stop your spin. ", Toast.LENGTH_SHORT).show();
        } else {
            // A second press within the 2 s window finishes this screen and brings HomeActivity
            // forward with CLEAR_TOP, which removes activities above it, and uses the slide
            // animations.
            if (exitPending) {
                super.onBackPressed();

                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                // The first press only arms the flag; the runnable posted with a 2000 ms delay
                // clears it again.
                exitPending = true;
                Toast.makeText(this, "press BACK again to exit", Toast.LENGTH_SHORT).show();
                handler.postDelayed(new ResetExitRunnable(this), 2000);
            }
        }
    }

    /**
     * Spins only when the total-spin string differs from the success-spin string. "20" against
     * "20" does nothing, and because strings are compared, "20" against "020" would spin.
     */
    public void spinWheel() {
        if (!mApp.getTotalSpin().equals(mApp.getSuccessSpin())) {

            spinButton.setClickable(false);
            SoundPlayer.play(this, R.raw.ladup);

            int index = randomIndex();
            Log.w("msg", "index000000 :- " + index);
            luckyWheel.startLuckyWheelWithTargetIndex(index);
            spinning = true;
        }
    }

    // spins the wheel once the interstitial shown by onClick has closed or failed
    public void onAdFinished() {
        // Uses the same multiple chain as onClick with the current and incr values stored at that
        // click. When the ad came from a matching multiple, the wheel spins.
        if (current == incr * 1) {spinWheel();
        }else if (current == incr * 2) {spinWheel();
        }else if (current == incr * 3) {spinWheel();
        }else if (current == incr * 4) {spinWheel();
        }else if (current == incr * 5) {spinWheel();
        }else if (current == incr * 6) {spinWheel();
        }else if (current == incr * 7) {spinWheel();
        }else if (current == incr * 8) {spinWheel();
        }else if (current == incr * 9) {spinWheel();
        }else if (current == incr * 10) {spinWheel();
        }else if (current == incr * 11) {spinWheel();
        }else if (current == incr * 12) {spinWheel();
        }else if (current == incr * 13) {spinWheel();
        }else if (current == incr * 14) {spinWheel();
        }else if (current == incr * 15) {spinWheel();
        }else if (current == incr * 16) {spinWheel();
        }else if (current == incr * 17) {spinWheel();
        }else if (current == incr * 18) {spinWheel();
        }else if (current == incr * 19) {spinWheel();
        }else if (current == incr * 20) {spinWheel();
        }else if (current == incr * 21) {spinWheel();
        }else if (current == incr * 22) {spinWheel();
        }else if (current == incr * 23) {spinWheel();
        }else if (current == incr * 24) {spinWheel();
        }else if (current == incr * 25) {spinWheel();
        }else if (current == incr * 26) {spinWheel();
        }else if (current == incr * 27) {spinWheel();
        }else if (current == incr * 28) {spinWheel();
        }else if (current == incr * 29) {spinWheel();
        }else if (current == incr * 30) {spinWheel();
        }else if (current == incr * 31) {spinWheel();
        }else if (current == incr * 32) {spinWheel();
        }else if (current == incr * 33) {spinWheel();
        }else if (current == incr * 34) {spinWheel();
        }else if (current == incr * 35) {spinWheel();
        }else if (current == incr * 36) {spinWheel();
        }else if (current == incr * 37) {spinWheel();
        }else if (current == incr * 38) {spinWheel();
        }else if (current == incr * 39) {spinWheel();
        }else if (current == incr * 40) {spinWheel();
        }else if (current == incr * 41) {spinWheel();
        }else if (current == incr * 42) {spinWheel();
        }else if (current == incr * 43) {spinWheel();
        }else if (current == incr * 44) {spinWheel();
        }else if (current == incr * 45) {spinWheel();
        }else if (current == incr * 46) {spinWheel();
        }else if (current == incr * 47) {spinWheel();
        }else if (current == incr * 48) {spinWheel();
        }else if (current == incr * 49) {spinWheel();
        }else if (current == incr * 50) {spinWheel();
        }else if (current == incr * 51) {spinWheel();
        }else if (current == incr * 52) {spinWheel();
        }else if (current == incr * 53) {spinWheel();
        }else if (current == incr * 54) {spinWheel();
        }else if (current == incr * 55) {spinWheel();
        }else if (current == incr * 56) {spinWheel();
        }else if (current == incr * 57) {spinWheel();
        }else if (current == incr * 58) {spinWheel();
        }else if (current == incr * 59) {spinWheel();
        }else if (current == incr * 60) {spinWheel();
        }else if (current == incr * 61) {spinWheel();
        }else if (current == incr * 62) {spinWheel();
        }else if (current == incr * 63) {spinWheel();
        }else if (current == incr * 64) {spinWheel();
        }else if (current == incr * 65) {spinWheel();
        }else if (current == incr * 66) {spinWheel();
        }else if (current == incr * 67) {spinWheel();
        }else if (current == incr * 68) {spinWheel();
        }else if (current == incr * 69) {spinWheel();
        }else if (current == incr * 70) {spinWheel();
        }else if (current == incr * 71) {spinWheel();
        }else if (current == incr * 72) {spinWheel();
        }else if (current == incr * 73) {spinWheel();
        }else if (current == incr * 74) {spinWheel();
        }else if (current == incr * 75) {spinWheel();
        }else if (current == incr * 76) {spinWheel();
        }else if (current == incr * 77) {spinWheel();
        }else if (current == incr * 78) {spinWheel();
        }else if (current == incr * 79) {spinWheel();
        }else if (current == incr * 80) {spinWheel();
        }
    }

    /**
     * Builds a new interstitial on every call and shows it as soon as it loads. Close and load
     * failure both call onAdFinished, which starts the spin that onClick put off.
     */
    private void showInterstitial() {
        if(mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
            try {
                // The request includes the test-device id from string resources.
                AdRequest interstitialRequest = new AdRequest.Builder()
                        .addTestDevice(this.getResources().getString(R.string.devise_test_id))
                        .build();
                final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
                interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // isLoaded is checked again before show, so show is only called on a
                        // loaded ad.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }

                    // This callback and onAdFailedToLoad both hand control to onAdFinished, which starts the
                    // deferred spin.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        onAdFinished();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        onAdFinished();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                interstitial.setAdUnitId(mApp.getAdmobInterstitial());
                // With an empty ad unit id nothing is loaded, so no callback fires, onAdFinished
                // is not called and the click produces no spin.
                if (!interstitial.getAdUnitId().equals("")) {
                    interstitial.loadAd(interstitialRequest);
                }
            } catch (Exception ex) {
                // An exception while building or loading the ad is printed; onAdFinished is not
                // called, so no spin follows.
                ex.printStackTrace();
            }
        }else{
            try{
                // The Facebook path keeps its ad in a field, because the anonymous listener reads
                // fbInterstitial to check and show it.
                fbInterstitial = new InterstitialAd(this, mApp.getFbInterstitial());
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Logger.debug("msg", "FB - Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Logger.debug("msg", "FB - Interstitial ad dismissed.");
                        // Dismissal and errors both resume the flow through onAdFinished, the same
                        // as the AdMob listener.
                        onAdFinished();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Logger.debug("msg", "FB - Interstitial ad failed to load: " + adError.getErrorMessage());
                        onAdFinished();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.info("msg", "FB - Interstitial ad is loaded and ready to be displayed!");
                        if (fbInterstitial.isAdLoaded()) {
                            fbInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Logger.info("msg", "FB - Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Logger.info("msg", "FB - Interstitial ad impression logged!");
                    }
                });
                // Loading is asynchronous; onAdLoaded shows the ad once the load has finished.
                fbInterstitial.loadAd();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Requests a rewarded video for the stored AdMob unit and then calls show on the same
     * instance.
     */
    private void loadRewardedAd() {
        rewardedAd.loadAd(mApp.getAdmobRewardedVideo(),
                new AdRequest.Builder().build());
        rewardedAd.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle event to the rewarded-video instance created in onCreate.
        rewardedAd.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the rewarded-video instance along with the activity.
        rewardedAd.pause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the rewarded-video instance when the activity is destroyed.
        rewardedAd.destroy(this);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // A completed reward is only logged; no coins, spins or stored values change.
        Log.w("msg", "MY Reward!!!");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.w("msg", "Not Watch Full adds!");
        // Closing the video, whether or not it was watched to the end, starts another
        // rewarded-video request through loadRewardedAd.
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
     * Posted by onBackPressed 2000 ms after a first back press; it clears the activity's
     * exitPending flag so that one press no longer leaves the screen.
     */
    class ResetExitRunnable implements Runnable {
        final SpinGameActivity activity;

        ResetExitRunnable(SpinGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.exitPending = false;
        }
    }
    /**
     * Shown by onClick when no spins remain. Every click in it closes it: the two video-text cases
     * dismiss in the switch, and the dismiss after the switch covers the no button as well.
     */
    public class NoSpinDialog extends Dialog implements View.OnClickListener {

        /**
         * Holds the activity passed to the constructor.
         */
        public Activity owner;
        public Button noButton;
        private TextView videoText;

        public NoSpinDialog(Activity activity) {
            super(activity);
            this.owner = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Removes the title bar; it must come before setContentView to take effect.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_spin_custom_no_spin);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The cancel text is stored in the outer activity's videoCancelText field, not in a
            // field of this dialog.
            videoCancelText = findViewById(R.id.ivRevordedVideoCancle);
            videoText = findViewById(R.id.ivRevordedVideo);
            noButton = findViewById(R.id.btn_no);

            videoText.setOnClickListener(this);
            videoCancelText.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both cases dismiss the dialog and do nothing else; no rewarded video is started from
            // here.
            switch (v.getId()) {
                case R.id.ivRevordedVideo:{
                    dismiss();
                    break;
                }
                case R.id.ivRevordedVideoCancle:{
                    dismiss();
                    break;
                }
                default:
                    break;
            }
            // Runs for every click, including the no button, which the switch sends to default.
            dismiss();
        }

    }
}
