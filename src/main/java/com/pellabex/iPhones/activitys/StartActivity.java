/*
 * Shows the start screen, with the balance, a banner ad and an FAQ list, using values the launch
 * screen stored in mApp and AppConstants. When online, onCreate starts the FAQ request and places
 * either an AdMob or a Facebook banner, depending on the stored ad type. It then builds the lists
 * and the adapter that the request callback fills once the response arrives. Tapping the start
 * area opens HomeMenuActivity. Back, from the system or from the back icon, asks before closing
 * the whole task.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.FaqAdapter;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends AppCompatActivity {

    BaseApiService apiService;

    /**
     * Parallel lists, where index i in each holds the title, answer and type of the same FAQ
     * entry.
     */
    ArrayList<String> questionList, answerList, typeList;

    private TextView balanceText;

    private RecyclerView faqRecycler;
    private FaqAdapter faqAdapter;

    private ImageView backButton;

    /**
     * Set only on the Facebook path. It stays null on the AdMob path or when offline.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        apiService = ApiClient.createApiService();

        backButton = findViewById(R.id.ivBack);

        // The back icon goes through onBackPressed, so it shows the same exit confirmation.
        backButton.setOnClickListener(v -> onBackPressed());

        // This check gates both the FAQ request and the ad. When offline, neither runs and only
        // the dialog below is shown.
        if (AppUtils.isNetworkAvailable(StartActivity.this)) {

            // Starts before the lists and faqAdapter are created below. The callback relies on
            // enqueue being asynchronous, so that onCreate has finished by the time it runs.
            loadFaqDetails();

            // Both sides are lowercased, so "AdMob" matches. Any other value, including an empty
            // one, falls through to the Facebook banner.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {

                MobileAds.initialize(StartActivity.this,
                        AppConstants.AdConfig.appId);

                final  RelativeLayout adViewLayout = findViewById(R.id.adView_View);

                com.google.android.gms.ads.AdView adBanner = new com.google.android.gms.ads.AdView(this);

                adBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

                // Uses the banner id stored last during launch, which is the final entry of the
                // banner array.
                adBanner.setAdUnitId(mApp.getAdmobBanner());

                AdRequest.Builder adRequest = new AdRequest.Builder();

                // Registers one device id so that AdMob serves test ads on that device.
                adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                adBanner.loadAd(adRequest.build());

                adViewLayout.addView(adBanner);

            } else {

                // The is_tablet resource chooses a 90 dp Facebook banner on tablets and a 50 dp
                // banner otherwise.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

                adView = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

                // All four callbacks are empty, so a load error leaves the slot blank and nothing
                // is logged.
                adView.setAdListener(new AdListener() {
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

                final RelativeLayout adViewLayout = findViewById(R.id.adView_View);

                adViewLayout.addView(adView);

                adView.loadAd();
            }
        }

        questionList = new ArrayList<>();

        answerList = new ArrayList<>();

        typeList = new ArrayList<>();

        balanceText = findViewById(R.id.tvBalance);

        // Shows the balance stored during launch after the currency symbol, for example symbol + "
        // " + "120".
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

        faqRecycler = findViewById(R.id.rcvMyFAQ);

        faqRecycler.setHasFixedSize(true);

        faqRecycler.setItemAnimator(new DefaultItemAnimator());

        faqRecycler.setLayoutManager(new GridLayoutManager(this, 1));

        if(AppUtils.isNetworkAvailable(StartActivity.this)) {

            // The adapter is built over the three lists that loadFaqDetails fills. When offline it
            // is not created, and no request was started either.
            faqAdapter = new FaqAdapter(StartActivity.this, questionList, answerList, typeList);

        } else {

            AppUtils.showNoInternetDialog(StartActivity.this);

        }

        LinearLayout startLayout = findViewById(R.id.llStart);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent nextIntent = new Intent(StartActivity.this, HomeMenuActivity.class);

                // HomeMenuActivity opens with the slide animations set next, and StartActivity
                // itself is not finished.
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(nextIntent);

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    private void loadFaqDetails() {

        try {

            // Showing or hiding the progress dialog can only fail into a printed stack trace. Both
            // callbacks hide it.
            AppUtils.showProgressDialog(StartActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        apiService.getFAQDetails(mApp.getMemberId()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    AppUtils.hideProgressDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {

                    try {

                        JSONObject jsonObject = new JSONObject(response.body().string());

                        if (jsonObject.getString("status").equals("success")) {

                            // Stores the message in the shared ResponseState before the list is
                            // filled.
                            AppConstants.ResponseState.message = jsonObject.getString("message");

                            Logger.debug("msg","getMyFAQDetailsResp() - message :- "+ AppConstants.ResponseState.message);

                            JSONArray faqArray = jsonObject.getJSONArray("content");

                            if (faqArray.length() != 0) {

                                for (int i = 0; i < faqArray.length(); i++) {

                                    JSONObject faqObject = faqArray.getJSONObject(i);

                                    questionList.add(faqObject.getString("title"));

                                    answerList.add(faqObject.getString("answer"));

                                    typeList.add(faqObject.getString("type"));

                                    // Re-attaches the same adapter on each pass. With an empty
                                    // content array, it is never attached and the list stays
                                    // blank.
                                    faqRecycler.setAdapter(faqAdapter);

                                    Logger.debug("msg","MyFAQ title :- "+ faqObject.getString("title"));
                                }
                            }
                        } else if (jsonObject.getString("status").equals("session_expired")) {

                            // For session_expired, the message is read but nothing is shown. Every
                            // other non-success status shows its message.
                            jsonObject.getString("message");

                        } else {

                            String displayMessage = jsonObject.getString("message");
                            AppUtils.showMessage(StartActivity.this,
                                    displayMessage);
                        }

                    } catch (JSONException e) {
                        // Parse or read errors are only printed. Entries added before the error
                        // stay in the lists.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    Logger.debug("msg","MyFAQ Resp FAIL ");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                try {

                    AppUtils.hideProgressDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A network failure only logs, and the FAQ list stays empty.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());

            }
        });

    }

    @Override
    public void onDestroy() {
        // Destroys the Facebook banner only when it exists, and then passes destruction to the
        // superclass.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(StartActivity.this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Closes this activity and the ones below it in the task that share its
                        // affinity. No only dismisses the dialog.
                        StartActivity.this.finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
