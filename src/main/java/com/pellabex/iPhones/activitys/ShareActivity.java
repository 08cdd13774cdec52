/*
 * Shows the member's referral code (the PIN from mApp) and balance, and lets the member share a
 * message fetched from the server. When online, onCreate starts fetchShareMessage and fills one
 * banner slot with an AdMob or Facebook ad; when offline it shows the no-internet dialog. The
 * message is kept in shareMessage, which stays null until a response arrives with status
 * "success". Until then the share button shows a wait toast and starts another fetch; once set, it
 * sends the message through a chooser. Tapping the code copies it to the clipboard.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareActivity extends AppCompatActivity {

    private TextView balanceText;
    private ImageView backButton;

    TextView referralCodeText;

    private AdView fbBanner;
    private com.google.android.gms.ads.AdView admobBanner;

    private View shareButton;

    /**
     * Null until fetchShareMessage receives a "success" status; the share button checks for null
     * to choose between sharing and fetching again.
     */
    private String shareMessage = null;

    private BaseApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharedata);
        apiService = ApiClient.createApiService();
        referralCodeText = findViewById(R.id.tvRefferCode);
        referralCodeText.setText(mApp.getPin());
        referralCodeText.setOnClickListener(view -> {

            try {

                // The toast is shown before the copy, so it still appears when the clipboard
                // service is unavailable and nothing is copied.
                AppUtils.showToast(ShareActivity.this, "Referral code copied", 4);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The copied text is whatever the view currently shows, which is the PIN set
                // above.
                ClipData clip = ClipData.newPlainText("label", referralCodeText.getText());

                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        backButton = findViewById(R.id.ivBack);

        backButton.setOnClickListener(view -> {

            onBackPressed();
        });

        balanceText = findViewById(R.id.tvBalance);
        balanceText.setText(this.getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

        if (AppUtils.isNetworkAvailable(ShareActivity.this)) {

            try {

                // The fetch starts inside the ad try block and before ad setup, so an exception
                // thrown while starting it also skips the banner.
                fetchShareMessage();
                if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {

                    // AdMob is initialized with the app id from AppConstants before the request is
                    // built.
                    MobileAds.initialize(this, AppConstants.AdConfig.ADMOB_APP_ID);

                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(this.getResources().getString(R.string.devise_test_id)).build();

                    admobBanner = new com.google.android.gms.ads.AdView(this);
                    admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobBanner.setAdUnitId(mApp.getAdmobBanner());
                    ((RelativeLayout) findViewById(R.id.rel_impression_add1)).addView(admobBanner);
                    admobBanner.loadAd(adRequest);

                } else {

                    boolean isTablet = this.getResources().getBoolean(R.bool.is_tablet);

                    // Tablets get the 90-high Facebook banner and other devices the 50-high one.
                    fbBanner = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    fbBanner.setAdListener(new com.facebook.ads.AdListener() {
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
                    ((RelativeLayout) findViewById(R.id.rel_impression_add1)).addView(fbBanner);
                    fbBanner.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // When offline, no fetch is made here. Once online, the share button fetches the
            // message again while it is still missing.
            AppUtils.showNoInternetDialog(this);
        }

        shareButton = findViewById(R.id.tvShareAppData);
        shareButton.setOnClickListener(view -> {

            // The network is checked again on each tap, because the screen may have opened
            // offline.
            if (AppUtils.isNetworkAvailable(ShareActivity.this)) {

                if (shareMessage != null) {

                    try {

                        // Sends the fetched message as plain text with a fixed subject, through a
                        // chooser so the user picks the target app.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App Now");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(sharingIntent, "choose one"));

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else {

                    // Each tap while the message is still missing starts a new request with its
                    // own progress dialog.
                    AppUtils.showToast(ShareActivity.this, "Please Wait...", 4);
                    fetchShareMessage();
                }
            } else {

                AppUtils.showNoInternetDialog(ShareActivity.this);
            }
        });
    }

    /**
     * Shows a progress dialog, then sends the member id to shareRequest asynchronously. Retrofit
     * delivers both callbacks on the main thread, and each one hides the dialog before doing
     * anything else.
     */
    private void fetchShareMessage() {

        try {

            AppUtils.showProgressDialog(this);

        } catch (Exception e) {

            e.printStackTrace();
        }

        Call<ResponseBody> call = apiService.shareRequest(mApp.getMemberId());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    AppUtils.hideProgressDialog();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                // A non-2xx HTTP response is only logged, and shareMessage keeps its previous
                // value.
                if (response.isSuccessful()) {

                    try {

                        // string() reads the whole body. A JSON parse error, a missing key or a
                        // read failure is only printed, and shareMessage keeps its value.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // Only the status "success" stores the message; any other status shows the
                        // server's message text as a toast.
                        if (jsonObject.getString("status").equals("success")) {

                            shareMessage = jsonObject.getString("message");

                            Logger.info("msg", "shareResp() - share_message :- " + shareMessage);

                        } else {

                            String msg = jsonObject.getString("message");
                            AppUtils.showToast(ShareActivity.this, msg, 3);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();

                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                } else {

                    Logger.info("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                try {

                    AppUtils.hideProgressDialog();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                Logger.debug("msg", "onFailure: ERROR > " + t.toString());
                // A transport failure is handled as a lost connection and shows the no-internet
                // dialog.
                AppUtils.showNoInternetDialog(ShareActivity.this);
            }
        });
    }

    /**
     * Only one banner field is ever set; the other, or both when offline, stays null and is
     * skipped.
     */
    @Override
    public void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        super.onDestroy();
    }
}
