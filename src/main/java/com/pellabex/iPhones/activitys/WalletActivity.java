/*
 * Shows the member's wallet points. The stored balance is shown at once; then, if online,
 * getWalletInfo fetches the full wallet for the member id. On success, all returned fields are
 * copied into the static AppConstants.WalletData for other code to read, and three of them are
 * displayed. An AdMob banner is loaded only when the network is up.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView totalCreditText;
    private TextView earnPointText;
    private TextView welcomePointText;
    private TextView balanceText;
    /**
     * Created in onCreate and used only by loadWalletInfo.
     */
    BaseApiService apiService;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        apiService = ApiClient.createApiService();
        // This screen always uses an AdMob banner, whatever ad type is stored. When offline, no ad
        // is added and no dialog is shown here.
        if (AppUtils.isNetworkAvailable(this)) {
            RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Registers a device that should receive test ads instead of live ones.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.build());
            adContainer.addView(adView);
        }

        //back button
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(v -> onBackPressed());

        //points TextView
        totalCreditText = findViewById(R.id.tvTotalCreadit);
        earnPointText = findViewById(R.id.tvMyCredit);
        welcomePointText = findViewById(R.id.tvWelcomeCoin);
        balanceText = findViewById(R.id.tvBalance);
        // Shows the balance already stored in mApp with a rupee sign; loadWalletInfo does not
        // update this text.
        balanceText.setText("\u20B9 " + mApp.getBalance());

        // The offline dialog is shown here, so the points keep their layout defaults.
        if (AppUtils.isNetworkAvailable(this)) {
            loadWalletInfo();
        } else {
            AppUtils.showNoInternetDialog(this);
        }


    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    private void loadWalletInfo() {

        // Fetches wallet totals for the stored member id; the callback updates the views on the
        // main thread.
        apiService.getWalletInfo(mApp.getMemberId())
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                JSONObject res = new JSONObject(response.body().string());
                                // Only a "success" status fills the data; other statuses show the
                                // server message.
                                if (res.getString("status").equals("success")) {

                                    //get all json data
                                    AppConstants.WalletData.message = res.getString("message");
                                    // Each getString throws JSONException if its key is missing.
                                    // Fields assigned before that point keep their new values, and
                                    // none of the texts below get set.
                                    AppConstants.WalletData.totalCredit = res.getString("total_credit");
                                    AppConstants.WalletData.myCredit = res.getString("my_credit");
                                    AppConstants.WalletData.welcomeCoin = res.getString("welcome_coin");
                                    AppConstants.WalletData.friendCredit = res.getString("friend_credit");
                                    AppConstants.WalletData.installCredit = res.getString("install_credit");
                                    AppConstants.WalletData.referralCredit = res.getString("referral_credit");
                                    AppConstants.WalletData.pendingWithdrawal = res.getString("pending_withdrawal");
                                    AppConstants.WalletData.totalWithdrawal = res.getString("total_withdrawal");


                                    Logger.info("msg", "getWalletinfoResp() - message :- " + AppConstants.WalletData.message);

                                    //Display all data
                                    totalCreditText.setText("Total Point : " + AppConstants.WalletData.totalCredit);
                                    // Only three of the nine stored values are shown on this
                                    // screen.
                                    earnPointText.setText("Earn Point : " + AppConstants.WalletData.myCredit);
                                    welcomePointText.setText("Welcome Point : " + AppConstants.WalletData.welcomeCoin);


                                } else {
                                    String message = res.getString("message");
                                    // Shows the server's message for a non-success status.
                                    AppUtils.showToast(WalletActivity.this, message);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A non-2xx reply is only logged, leaving the points at their layout
                            // defaults.
                            Logger.info("msg", "getWalletinfo Resp FAIL ");

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is only logged; the user gets no message.
                        Logger.debug("msg", "onFailure: ERROR > " + t.toString());


                    }
                });
    }

    /**** Called when leaving the activity ****/
    @Override
    public void onDestroy() {
        // Destroys the interstitial ad held statically in AppUtils, if one exists, before the
        // superclass teardown.
        if (AppUtils.interstitialAd != null) {
            AppUtils.interstitialAd.destroy();
        }
        super.onDestroy();

    }



}
