/*
 * Fetches the member's FAQ entries and shows them in a single-column RecyclerView through
 * FaqAdapter. When the network is up, onCreate starts the request and adds one banner ad of the
 * configured type. It then creates the three parallel lists, shows the cached balance and builds
 * the adapter. The response callback appends each entry's title, answer and type to the lists and
 * attaches the adapter. Back simply finishes the screen, and onDestroy releases the Facebook
 * banner if one was made.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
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

/**
 * @apiNote Class, used to show FAQs
 */
public class MyFAQDetailsActivity extends AppCompatActivity {

    /**
     * Parallel lists: index i in each list is the same FAQ entry, because each response element
     * appends one value to all three.
     */
    ArrayList<String> titles = null;
    ArrayList<String> answers = null;
    ArrayList<String> types = null;

    private AdView adView;
    private ImageView backButton;
    private TextView balanceText;
    private RecyclerView faqList;
    private FaqAdapter faqAdapter;

    BaseApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_faq_details);

        apiService = ApiClient.createApiService();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(v -> onBackPressed());

        // loadFaqDetails runs before the lists are created further down. The Retrofit callback is
        // delivered on the main thread after onCreate returns, so by then the lists exist.
        if (AppUtils.isNetworkAvailable(MyFAQDetailsActivity.this)) {
            loadFaqDetails();
            //Banner ad logic
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                MobileAds.initialize(MyFAQDetailsActivity.this, AppConstants.AdConfig.ADMOB_APP_ID);
                RelativeLayout adContainer = findViewById(R.id.adView_View);
                com.google.android.gms.ads.AdView adBanner = new com.google.android.gms.ads.AdView(MyFAQDetailsActivity.this);
                adBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adBanner.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest = builder.build();
                adBanner.loadAd(adRequest);
                adContainer.addView(adBanner);
            } else {
                boolean isItTablet = getResources().getBoolean(R.bool.is_tablet);

                adView = new AdView(MyFAQDetailsActivity.this, mApp.getFbBanner(), isItTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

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
                // Add the ad view to your activity layout
                RelativeLayout adContainer = findViewById(R.id.adView_View);
                adContainer.addView(adView);

                // Request an ad
                adView.loadAd();
            }
        }

        titles = new ArrayList<>();
        answers = new ArrayList<>();
        types = new ArrayList<>();

        balanceText = findViewById(R.id.tvBalance);
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

        faqList = findViewById(R.id.rcvMyFAQ);
        faqList.setHasFixedSize(true);
        faqList.setItemAnimator(new DefaultItemAnimator());
        faqList.setLayoutManager(new GridLayoutManager(MyFAQDetailsActivity.this, 1));

        if (AppUtils.isNetworkAvailable(MyFAQDetailsActivity.this)) {
            // The adapter is built here over the still-empty lists, but it is attached to faqList
            // only in onResponse. Offline, it stays null and the no-internet dialog is shown.
            faqAdapter = new FaqAdapter(this, titles, answers, types);
        } else {
            AppUtils.showNoInternetDialog(MyFAQDetailsActivity.this);
        }
    }

    private void loadFaqDetails() {
        try {
            AppUtils.showProgressDialog(MyFAQDetailsActivity.this);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
        apiService.getFAQDetails(mApp.getMemberId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception exe) {
                    exe.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jObject = new JSONObject(response.body().string());

                        if (jObject.getString("status").equals("success")) {
                            // The message is stored in the static
                            // AppConstants.ResponseState.message, where any other code reading
                            // that field will see it.
                            AppConstants.ResponseState.message = jObject.getString("message");

                            Logger.debug("msg", "getMyFAQDetailsResp() - message :- " + AppConstants.ResponseState.message);

                            JSONArray contentArray = jObject.getJSONArray("content");
                            // Empty content attaches no adapter, so the list shows nothing.
                            if (contentArray.length() != 0) {
                                for (int i = 0; i < contentArray.length(); i++) {
                                    JSONObject contentObj = contentArray.getJSONObject(i);
                                    titles.add(contentObj.getString("title"));
                                    answers.add(contentObj.getString("answer"));
                                    types.add(contentObj.getString("type"));
                                    // Called for each element. After the last one, the list shows
                                    // all appended entries.
                                    faqList.setAdapter(faqAdapter);

                                    Logger.debug("msg", "MyFAQ title :- " + contentObj.getString("title"));
                                }

                            }

                        } else if (jObject.getString("status").equals("session_expired")) {
                            // For session_expired, the message is read and nothing is shown. Every
                            // other non-success status shows the message.
                            String message = jObject.getString("message");
                        } else {
                            String message = jObject.getString("message");
                            AppUtils.showMessage(MyFAQDetailsActivity.this, message);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (IOException exc) {
                        exc.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "MyFAQ Resp FAIL ");
                }
            }

            @Override
            public void onFailure (Call<ResponseBody> call, Throwable t){
                // The progress dialog is hidden even on failure, so the screen does not stay
                // blocked; errors from hiding it are printed.
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception exe) {
                    exe.printStackTrace();
                }
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the Facebook banner is a field, so only it is destroyed here. Null means the admob
        // branch ran or no network was available.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Finishes directly without calling super.
            finish();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

}
