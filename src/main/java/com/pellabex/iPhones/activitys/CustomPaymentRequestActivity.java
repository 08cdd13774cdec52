/*
 * Lets the signed-in member ask for a Paytm payout of a typed amount, shows their balance and
 * wallet figures, and opens the balance history. onCreate fills two banner slots from whichever ad
 * network mApp.getAdType() names, fills the views from mApp, and starts loadWalletInfo. The send
 * button runs submitPaytmRequest, whose reply updates the balance in mApp,
 * AppConstants.BalanceData, HomeMenuActivity.balanceText and both local balance views. The history
 * row sets pendingAction and calls loadInterstitial, whose close or failure callbacks call
 * openHistory, so history opens only after the ad is gone.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomPaymentRequestActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by submitPaytmRequest and loadWalletInfo.
     */
    BaseApiService apiService;
    TextView balanceView, mobileText, sendButton;
    private EditText amountEdit;
    private TextView myCreditView, welcomeCoinView, balanceView2;
    private Animation clickAnimation;
    private AdView adViewTop, adViewBottom;
    private InterstitialAd interstitialAd;
    /**
     * Elapsed-realtime of the last accepted history click, in milliseconds, used to drop repeated
     * clicks.
     */
    private long lastClickTime = 0;
    private ImageView backImage;
    /**
     * Set by the history click before the interstitial loads; openHistory acts only when it holds
     * 6.
     */
    private int pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_payment_request);
        apiService = ApiClient.createApiService();

        // Ads are set up only when a network is available; otherwise both containers stay empty
        // and adViewTop and adViewBottom stay null, which onDestroy checks for.
        if(AppUtils.isNetworkAvailable(CustomPaymentRequestActivity.this))
        {
            // The comparison ignores case, so "AdMob" or "ADMOB" also picks this branch; any other
            // value, empty included, takes the Facebook branch.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()))
            {
                MobileAds.initialize(this, AppConstants.AdConfig.ADMOB_APP_ID);
                RelativeLayout topAdContainer = findViewById(R.id.adView_View);
                // The AdMob banners are local variables, not fields, so onDestroy never reaches
                // them.
                com.google.android.gms.ads.AdView topAdView = new com.google.android.gms.ads.AdView(this);
                topAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                topAdView.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder topAdRequestBuilder = new AdRequest.Builder();
                topAdRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                topAdView.loadAd(topAdRequestBuilder.build());
                topAdContainer.addView(topAdView);

                RelativeLayout bottomAdContainer = findViewById(R.id.adView_View1);
                com.google.android.gms.ads.AdView bottomAdView = new com.google.android.gms.ads.AdView(this);
                bottomAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                bottomAdView.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder bottomAdRequestBuilder = new AdRequest.Builder();
                bottomAdRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                bottomAdView.loadAd(bottomAdRequestBuilder.build());
                bottomAdContainer.addView(bottomAdView);
            }
            else {
                // R.bool.is_tablet picks the banner height: 90 on tablets, 50 otherwise.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                adViewTop = new AdView(CustomPaymentRequestActivity.this, mApp.getFbBanner(), isTablet? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                // Every callback is empty, so a banner that fails to load just leaves its
                // container blank.
                adViewTop.setAdListener(new AdListener() {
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
                RelativeLayout topAdContainer = findViewById(R.id.adView_View);
                topAdContainer.addView(adViewTop);
                // Request an ad
                adViewTop.loadAd();

                // The second banner uses the same placement id and height rule as the top one.
                adViewBottom = new AdView(CustomPaymentRequestActivity.this, mApp.getFbBanner(), isTablet? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                adViewBottom.setAdListener(new AdListener() {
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

                RelativeLayout bottomAdContainer = findViewById(R.id.adView_View1);
                bottomAdContainer.addView(adViewBottom);
                // Request an ad
                adViewBottom.loadAd();
            }
        }

        // History opens in every case, whatever the ad network or connection.
        LinearLayout llHistory = findViewById(R.id.llHistory);
        llHistory.setOnClickListener( view -> {
            try
            {
                clickAnimation = AnimationUtils.loadAnimation(CustomPaymentRequestActivity.this, R.anim.image_click);
                llHistory.startAnimation(clickAnimation);

                if(AppUtils.isNetworkAvailable(CustomPaymentRequestActivity.this)) {
                    // Drops any click within one second of the last accepted one; for example, a
                    // click at 5000 ms then one at 5600 ms gives 600 < 1000, so the second is
                    // ignored.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Must be set before loadInterstitial, because the ad callbacks call
                    // openHistory, which checks this value.
                    pendingAction = 6;
                    loadInterstitial();
                }
                else {
                    // Offline, no ad can load, so history opens at once instead of waiting for an
                    // ad callback.
                    try {
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing BalanceHistoryActivity in the
                        // task and removes activities above it instead of stacking a new copy.
                        startActivity(new Intent(CustomPaymentRequestActivity.this, BalanceHistoryActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(CustomPaymentRequestActivity.this, BalanceHistoryActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }

            }catch (Exception ex)
            {
                // Any failure in the click handler, including the animation load, is only printed,
                // so the click then does nothing visible.
                ex.printStackTrace();
            }
        });

        backImage = findViewById(R.id.ivBack);
        backImage.setOnClickListener(view -> {
            this.onBackPressed();
        });

        sendButton = findViewById(R.id.sendreq);
        mobileText = findViewById(R.id.mobedit_paytm);
        amountEdit = findViewById(R.id.amtedit_login);

        // The mobile number comes from mApp and is fixed; the user cannot edit it.
        mobileText.setEnabled(false);
        mobileText.setText(mApp.getMobileNo());

        balanceView = findViewById(R.id.avlblnc);
        // Concatenating with "" turns the stored balance into text; the same value goes into both
        // balance views.
        balanceView.setText("" + mApp.getBalance());

        balanceView2 = findViewById(R.id.avlblnc1);
        balanceView2.setText("" + mApp.getBalance());

        myCreditView = findViewById(R.id.tvMyCredit);
        welcomeCoinView = findViewById(R.id.tvWelcomeCoin);

        // Wallet figures are fetched once, when the screen is created; offline, a dialog shows
        // instead and the credit views stay unfilled.
        if (AppUtils.isNetworkAvailable(CustomPaymentRequestActivity.this)) {
            loadWalletInfo();
        } else {
            AppUtils.showNoInternetDialog(CustomPaymentRequestActivity.this);
        }

        sendButton.setOnClickListener(view -> {
            String amount = amountEdit.getText().toString();
            // Only an empty field is rejected here; spaces, zero or a non-numeric amount are sent
            // to the server unchanged.
            if (amount.equals("")) {
                AppUtils.showToast(CustomPaymentRequestActivity.this, "Please enter your amount...", 2);
            } else {
                Float.valueOf(mApp.getBalance().replace(",", ""));
                if (AppUtils.isNetworkAvailable(CustomPaymentRequestActivity.this)) {
                    AppUtils.showToast(CustomPaymentRequestActivity.this, "Please Wait until response...", 4);
                    // The payment mode is always "paytm", and the member id comes from mApp.
                    submitPaytmRequest(mApp.getMemberId(), "paytm", amount);
                } else {
                    AppUtils.showNoInternetDialog(CustomPaymentRequestActivity.this);
                }
            }
        });
    }

    /**
     * Called only after a successful request, so a failed or rejected request keeps the amount for
     * another try.
     */
    private void clearAmount() {
        amountEdit.getText().clear();
    }

    /**
     * Shows a progress dialog, then sends the request asynchronously; Retrofit on Android runs
     * these callbacks on the main thread, so they can touch views directly. Both callbacks hide
     * the dialog first, so it never outlives the call.
     */
    private void submitPaytmRequest(final String userId, final String paymentMode, String paymentAmount) {
        try {
            AppUtils.showProgressDialog(CustomPaymentRequestActivity.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        apiService.savePaytmRequest(userId, paymentMode, paymentAmount).enqueue(new Callback<ResponseBody>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is parsed straight into one
                        // JSONObject; a missing key in getString throws JSONException, which is
                        // only printed below.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            // AppConstants.BalanceData is static and shared with other screens, so
                            // these values outlive this activity.
                            AppConstants.BalanceData.message = jsonObject.getString("message");
                            Logger.debug("msg", "saveDomesticRequest -  msg :- " + AppConstants.BalanceData.message);
                            AppConstants.BalanceData.balance = jsonObject.getString("balance");
                            Logger.debug("msg", "saveDomesticRequest -  balance :- " + AppConstants.BalanceData.balance);
                            // The new balance is stored in mApp first, so the views below, and
                            // anything else reading mApp, show the server's figure.
                            mApp.setBalance(AppConstants.BalanceData.balance);
                            // Set Balance W.r.t Account overview....
                            HomeMenuActivity.balanceText.setText(AppConstants.BalanceData.balance);
                            balanceView.setText("" + mApp.getBalance());
                            balanceView2.setText("" + mApp.getBalance());
                            Logger.debug("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.BalanceData.balance);
                            AppUtils.showMessage(CustomPaymentRequestActivity.this, AppConstants.BalanceData.message);
                            clearAmount();
                        } else {
                            // On any status other than "success", the server's message is shown
                            // and nothing else changes.
                            String error_message = jsonObject.getString("message");
                            Logger.debug("msg", "fail - error_message :- " + jsonObject.getString("message"));
                            AppUtils.showMessage(CustomPaymentRequestActivity.this, error_message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                // Any transport failure, such as a timeout or parse error inside Retrofit, is
                // shown as the no-internet dialog.
                AppUtils.showNoInternetDialog(CustomPaymentRequestActivity.this);
            }
        });

    }

    /**
     * Loads a full-screen ad from the configured network and shows it as soon as it loads. Closing
     * it or failing to load both call openHistory, so navigation waits for the ad in either case.
     */
    private void loadInterstitial() {
        if(mApp.getAdType().toLowerCase().equals("admob".toLowerCase()))
        {
            try {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
                final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
                interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // show is called only if the ad reports itself loaded, so a show call
                        // never comes before the load completes.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openHistory();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        openHistory();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                interstitial.setAdUnitId(mApp.getAdmobInterstitial());
                // With an empty ad unit id, no request is made, so neither onAdClosed nor
                // onAdFailedToLoad runs and openHistory is not reached from here.
                if (!interstitial.getAdUnitId().equals("")) {
                    interstitial.loadAd(adRequest);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else{
            try
            {
                // Kept in a field so onDestroy can destroy it; each history click replaces it with
                // a new instance.
                interstitialAd = new InterstitialAd(this, mApp.getFbInterstitial());
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Logger.error("msg", "FB - Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Logger.error("msg", "FB - Interstitial ad dismissed.");
                        // Dismissal and load errors both lead on to history, like the AdMob
                        // branch.
                        openHistory();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Logger.error("msg", "FB - Interstitial ad failed to load: " + adError.getErrorMessage());
                        openHistory();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.info("msg", "FB - Interstitial ad is loaded and ready to be displayed!");
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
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

                interstitialAd.loadAd();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shared by both ad networks' callbacks; the pendingAction check means a stray callback opens
     * history only after the history click has set it.
     */
    public void openHistory() {
        if(pendingAction == 6) {
            try {
                startActivity(new Intent(CustomPaymentRequestActivity.this, BalanceHistoryActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(CustomPaymentRequestActivity.this, BalanceHistoryActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }
    }

    /**
     * Fetches wallet figures for the member in mApp, stores all of them in
     * AppConstants.WalletData, and shows only my_credit and welcome_coin on this screen.
     */
    private void loadWalletInfo() {

        try {
            AppUtils.showProgressDialog(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        apiService.getWalletInfo(mApp.getMemberId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        // Every field below is read with getString, so one missing key throws
                        // before any view is updated and leaves both credit views unchanged.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            AppConstants.WalletData.message = jsonObject.getString("message");
                            AppConstants.WalletData.totalCredit = jsonObject.getString("total_credit");
                            AppConstants.WalletData.myCredit = jsonObject.getString("my_credit");
                            AppConstants.WalletData.welcomeCoin = jsonObject.getString("welcome_coin");
                            AppConstants.WalletData.friendCredit = jsonObject.getString("friend_credit");
                            AppConstants.WalletData.installCredit = jsonObject.getString("install_credit");
                            AppConstants.WalletData.referralCredit = jsonObject.getString("referral_credit");
                            AppConstants.WalletData.pendingWithdrawal = jsonObject.getString("pending_withdrawal");
                            AppConstants.WalletData.totalWithdrawal = jsonObject.getString("total_withdrawal");

                            Logger.debug("msg", "getWalletinfoResp() - message :- " + AppConstants.WalletData.message);

                            // Only these two of the stored figures appear here; the rest stay in
                            // AppConstants.WalletData for other readers.
                            myCreditView.setText("" + AppConstants.WalletData.myCredit);
                            welcomeCoinView.setText("" + AppConstants.WalletData.welcomeCoin);
                        } else {
                            String error_message = jsonObject.getString("message");
                            AppUtils.showMessage(CustomPaymentRequestActivity.this, error_message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply leaves both credit views unfilled and is only logged.
                    Logger.debug("msg", "getWalletinfo Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.showNoInternetDialog(CustomPaymentRequestActivity.this);
            }
        });

    }

    /**
     * Only the Facebook objects are held in fields, so only they are destroyed here; each is null
     * when its branch never ran.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adViewTop != null) {
            adViewTop.destroy();
        }
        if (adViewBottom != null) {
            adViewBottom.destroy();
        }
        super.onDestroy();
    }

    /**
     * After the normal back handling, copies mApp's balance into HomeMenuActivity's static balance
     * text so the home screen shows any change made here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set Balance W.r.t Account overview....
        HomeMenuActivity.balanceText.setText(mApp.getBalance());
    }
}
