/*
 * Lists entries read from a bundled JSON asset in a single-column RecyclerView, above the user's
 * balance and one banner ad. Tapping an entry stores its title and answer in mApp as the question
 * and answer to read. It then opens ReadPolicyActivity: straight away when offline, or when online
 * only after an interstitial closes or fails to load. As with banners, mApp.getAdType() chooses
 * between AdMob and Facebook. onDestroy releases every ad object kept in a field.
 */
package com.pellabex.iPhones.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.adapters.FaqAdapter;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.ItemClickListener;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsurancePolicyActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView balanceText;
    private RecyclerView policyList;

    private com.google.android.gms.ads.AdView admobBanner;
    private AdView facebookBanner;
    /**
     * Only the Facebook interstitial is kept in a field, so that onDestroy can destroy it. The
     * AdMob interstitial lives in a local variable.
     */
    private InterstitialAd interstitialAd;

    /**
     * Parallel lists: index i in each holds one field from the same JSON element, and the
     * adapter's click position indexes all three.
     */
    ArrayList<String> titles;
    ArrayList<String> answers;
    ArrayList<String> types;

    BaseApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_policy);
        try {
            apiService = ApiClient.createApiService();

            //click on back button to finish current activity
            backButton = findViewById(R.id.ivBack);
            // The back icon behaves exactly like the hardware back key, which finishes the
            // activity.
            backButton.setOnClickListener(view -> {
                onBackPressed();
            });

            // Offline, no banner is added, but the entry list still loads because it comes from a
            // local asset.
            if (AppUtils.isNetworkAvailable(this)) {
                if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

                    admobBanner = new com.google.android.gms.ads.AdView(this);
                    admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobBanner.setAdUnitId(mApp.getAdmobBanner());
                    // Both ad networks use the same adView_View container.
                    RelativeLayout relativeLayout = findViewById(R.id.adView_View);
                    relativeLayout.addView(admobBanner);
                    //Load ad.
                    admobBanner.loadAd(adRequest);
                } else {
                    boolean is_tablet = getResources().getBoolean(R.bool.is_tablet);
                    // Create the adContainer banner
                    facebookBanner = new AdView(this, mApp.getFbBanner(), is_tablet? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    facebookBanner.setAdListener(new AdListener() {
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
                    RelativeLayout adContainer = findViewById(R.id.adView_View);
                    adContainer.addView(facebookBanner);
                    facebookBanner.loadAd();
                }
            }

            titles = new ArrayList<>();
            answers = new ArrayList<>();
            types = new ArrayList<>();

            balanceText = findViewById(R.id.tvBalance);
            // Shows the rupee symbol resource, a space, and the balance string from mApp.
            balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

            policyList = findViewById(R.id.rcvInsurancePolicy);
            policyList.setHasFixedSize(true);
            policyList.setItemAnimator(new DefaultItemAnimator());
            policyList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // A grid with span 1 lays the entries out as a single vertical column.
            policyList.setLayoutManager(new GridLayoutManager(this, 1));

            loadFaqFromAsset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //this method loads the policy list from a bundled json asset
    public void loadFaqFromAsset() {
        try {
            // The whole asset is read into a buffer sized by available() and decoded as UTF-8
            // before parsing.
            InputStream is = getAssets().open("json/grammar_resp.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            Logger.verbose("msg", "loadJSONFromAsset() - json :- " + json);

            // Fresh lists on every call, so loading again replaces the entries instead of
            // appending duplicates.
            titles = new ArrayList<>();
            answers = new ArrayList<>();
            types = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(json);
                // On "success" the message goes into the shared
                // AppConstants.ResponseState.message, and each content element adds a title,
                // answer and type. An element missing one of those keys throws JSONException,
                // which ends the loop with the entries added so far still shown.
                if (jsonObject.getString("status").equals("success")) {
                    AppConstants.ResponseState.message = jsonObject.getString("message");
                    Logger.verbose("msg", "getMyFAQDetailsResp() - message :- " + AppConstants.ResponseState.message);
                    JSONArray jsonArray = jsonObject.getJSONArray("content");

                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject policyObject = jsonArray.getJSONObject(i);
                            titles.add(policyObject.getString("title"));
                            answers.add(policyObject.getString("answer"));
                            types.add(policyObject.getString("type"));
                            // A new adapter is built and set on each iteration. All of them share
                            // the same list objects, so each shows every entry added up to that
                            // point.
                            FaqAdapter faqAdapter = new FaqAdapter(InsurancePolicyActivity.this, titles, answers, types, new ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Stores the tapped entry for ReadPolicyActivity, which opens
                                    // afterwards.
                                    mApp.setReadQue(titles.get(position));
                                    mApp.setReadAns(answers.get(position));

                                    // Online, the policy opens from the interstitial callbacks, on
                                    // close or failure. Offline, it opens directly.
                                    if (AppUtils.isNetworkAvailable(InsurancePolicyActivity.this)) {
                                        showInterstitialAd();
                                    } else {
                                        openReadPolicy();
                                    }
                                }
                            });
                            policyList.setAdapter(faqAdapter);
                            Logger.verbose("msg", "MyFAQ title :- "+policyObject.getString("title"));
                        }
                    }
                } else if (jsonObject.getString("status").equals("session_expired")) {
                    // A "session_expired" status reads the message but shows nothing.
                    jsonObject.getString("message");
                } else {
                    String message = jsonObject.getString("message");
                    // Any other status shows the message from the JSON to the user.
                    AppUtils.showMessage(InsurancePolicyActivity.this, message);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }

    private void showInterstitialAd() {
        // The same lower-case match as the banners picks AdMob. Both branches show the
        // interstitial as soon as it loads and open the policy when the ad is closed or fails.
        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
            //Admob interstitial
            try {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
                com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // The ad is shown the moment it loads, so tapping an entry opens it right
                        // away.
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openReadPolicy();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        openReadPolicy();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                });
                admobInterstitial.setAdUnitId(mApp.getAdmobInterstitial());
                // With an empty unit id nothing is loaded, no callback fires, and this tap does
                // not open the policy.
                if (!admobInterstitial.getAdUnitId().equals("")) {
                    admobInterstitial.loadAd(adRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //FB interstitial
            try {
                // Stored in the field replaced on each tap, so onDestroy destroys only the most
                // recent Facebook interstitial.
                interstitialAd = new InterstitialAd(this, mApp.getFbInterstitial());
                // Set listeners for the Interstitial Ad
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Logger.debug("msg", "FB - Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Logger.debug("msg", "FB - Interstitial ad dismissed.");
                        openReadPolicy();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Logger.debug("msg", "FB - Interstitial ad failed to load: " + adError.getErrorMessage());
                        openReadPolicy();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Logger.info("msg", "FB - Interstitial ad is loaded and ready to be displayed!");

                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Logger.info("msg", "FB - Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Logger.info("msg", "FB - Interstitial ad impression logged!");
                    }
                });

                interstitialAd.loadAd();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //this method is use to open activity to read the insurance policy
    public void openReadPolicy() {
        // NEW_TASK with CLEAR_TOP starts the reader. This activity stays open underneath, so back
        // from the reader returns here.
        startActivity(new Intent(InsurancePolicyActivity.this, ReadPolicyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onDestroy() {
        // The Facebook interstitial and the banners hold this activity, so they are destroyed with it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try{
            // Only finishes, returning to whatever screen started this one.
            finish();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
