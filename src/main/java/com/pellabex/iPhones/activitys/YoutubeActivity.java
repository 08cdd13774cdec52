/*
 * Shows a screen with one banner ad and a button that asks the server for a YouTube page linked to
 * the member, then opens it. The button handler checks connectivity and calls shareYoutubeRequest,
 * which posts the member id. On a "success" status, the reply's message is saved through
 * mApp.setShareYoutube and YoutubeWebviewActivity is started. That activity reads the value back
 * with mApp.getShareYoutube and loads it as a URL, so the message must hold the page address.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView youtubePlayButton;
    private BaseApiService apiService;
    private com.google.android.gms.ads.AdView admobBanner;
    private AdView facebookBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        apiService = ApiClient.createApiService();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(v -> onBackPressed());

        // Show ads
        if (AppUtils.isNetworkAvailable(YoutubeActivity.this)) {
            // Both sides are lowercased, so any casing of "admob" selects AdMob; any other value
            // shows a Facebook banner.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                //admob ads
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

                // Banner admob Ads
                admobBanner = new com.google.android.gms.ads.AdView(this);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner.setAdUnitId(mApp.getAdmobBanner());
                RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                adContainer.addView(admobBanner);
                // The AdMob banner is attached to its container before it loads.
                admobBanner.loadAd(adRequest);
            }
            else
            {
                //facebook ads
                // Instantiate an AdView object.

                // Check if tablet or mobile device
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                // isTablet comes from a resource boolean, so the height is 90 on tablets and 50
                // otherwise.
                facebookBanner = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                // The callbacks are empty, so a failed load leaves the slot blank.
                facebookBanner.setAdListener(new AdListener() {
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
                RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                adContainer.addView(facebookBanner);
                facebookBanner.loadAd();
            }
        }


        // When the device is offline, no banner is created above and no dialog appears;
        // connectivity is checked again when the button is tapped.
        youtubePlayButton = findViewById(R.id.ivYoutubePlay);
        youtubePlayButton.setOnClickListener(v -> {
            // The outer check shows a toast when offline. The inner check repeats the same test,
            // so its dialog branch runs only if connectivity drops between the two calls.
            if (AppUtils.isNetworkAvailable(YoutubeActivity.this)) {
                if (AppUtils.isNetworkAvailable(YoutubeActivity.this)) {
                    shareYoutubeRequest();
                } else {
                    AppUtils.showNoInternetDialog(YoutubeActivity.this);
                }
            } else {
                Toast.makeText(YoutubeActivity.this, "Please connect with internet...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Asks the server for the YouTube page to subscribe to and opens it
    private void shareYoutubeRequest() {
        try {
            AppUtils.showProgressDialog(YoutubeActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown at once, before the server reply arrives.
        Toast.makeText(YoutubeActivity.this, "Wait for Subscribe Button...Click on it to earn money."
                , Toast.LENGTH_LONG).show();
        Call<ResponseBody> call = apiService.shareYoutube(mApp.getMemberId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    AppUtils.hideProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {

                    try {

                        // The body is read once; a body that is not JSON, or lacks "status" or
                        // "message", ends in the catch below with only a printed trace.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.getString("status");
                        // Only an exact "success" opens the page; any other status shows the
                        // server's message.
                        if (status.equals("success")) {

                            String msg = jsonObject.getString("message");

                            Logger.debug("msg", "shareYoutube()  YoutubeSubscribe MSG :- " + msg);

                            // Saved before the web view screen starts, because that screen reads
                            // the value in its onCreate.
                            mApp.setShareYoutube(msg);
                            // With CLEAR_TOP, if a YoutubeWebviewActivity is already in the task,
                            // the activities above it are closed instead of stacking another copy.
                            startActivity(new Intent(YoutubeActivity.this, YoutubeWebviewActivity.class).
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                        } else {
                            String msg = jsonObject.getString("message");
                            AppUtils.showToast(YoutubeActivity.this,msg, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try{
                    AppUtils.hideProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                // Every transport failure, whatever its cause, is reported with the no-internet
                // dialog after the progress dialog is hidden.
                AppUtils.showNoInternetDialog(YoutubeActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        try{
            // Only finishes the activity; any exception is printed.
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
