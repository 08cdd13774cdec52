/*
 * Lets the member request a Paytm payout of points to the mobile number on their account. onCreate
 * loads the ads, shows the balance and the fixed mobile number, then loadBalanceRequest fetches
 * rate and charge settings into the shared static AppConstants.BalanceInfo fields. A text watcher
 * previews the rupee value, the charge and the net amount for the typed points, storing
 * chargeAmount and finalAmount. The submit button checks the input against a 500-point minimum and
 * the displayed balance, then submitBalanceTransfer sends the request with the last previewed
 * charge. A successful transfer updates mApp's balance and the balance field used by later checks.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotUseBalanceRequestActivity extends AppCompatActivity {

    BaseApiService apiService;

    private TextView balanceText;
    private EditText mobileInput;
    private EditText paisaInput;

    private TextView transferChargeText;
    private TextView rupeeToPaisaText;
    private TextView paisaToRupeeText;
    private TextView finalChargeText;
    private TextView finalAmountText;

    private Button submitButton;

    private AppUtils.SessionExpiredDialog sessionDialog;

    private AdView adView;

    /**
     * Balance as displayed when the screen opened, and after each transfer. It may contain thousands
     * separators; the submit check strips commas before parsing it.
     */
    String balance = "";
    /**
     * Set by the text watcher from the most recent non-empty input. submitBalanceTransfer sends
     * chargeAmount as a string, so the charge sent is the last preview, not one recomputed at
     * submit time. finalAmount is only displayed.
     */
    double chargeAmount;
    double finalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_balance_request);


        // Ads and the interstitial are set up only when online at creation. Otherwise adView stays
        // null.
        if (AppUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this)) {

            MobileAds.initialize(getApplicationContext(), AppConstants.AdConfig.appId);

            // setupAds starts loading an interstitial that shows itself as soon as it loads.
            setupAds();


            RelativeLayout adContainer = findViewById(R.id.adView_View);


            // The banner is built with the application context rather than the activity.
            adView = new AdView(getApplicationContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mApp.getAdmobBanner());


            // The request registers two test devices: one id from the devise_test_id resource and
            // one fixed id.
            AdRequest.Builder adBuilder = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.devise_test_id));
            adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            adView.loadAd(adBuilder.build());
            adContainer.addView(adView);

        }


        /**
         * API Services
         */
        apiService = ApiClient.createApiService();

        balanceText = findViewById(R.id.tvBalance);
        mobileInput = findViewById(R.id.etPaytmMobileNumber);
        paisaInput = findViewById(R.id.etPaytmPaisa);


        // balance is read back from the TextView, so submit checks compare against exactly the
        // displayed text.
        balanceText.setText(mApp.getBalance());
        balance = balanceText.getText().toString().trim();


        mobileInput.setText(mApp.getMobileNo());
        // The payout always goes to the account's mobile number from mApp. The field is shown but
        // cannot be edited.
        mobileInput.setEnabled(false);


        transferChargeText = findViewById(R.id.tvTransferCharge);
        rupeeToPaisaText = findViewById(R.id.tvRupeeToPaisa);
        paisaToRupeeText = findViewById(R.id.tvPaisaToRupee);
        finalChargeText = findViewById(R.id.tvFinalCharge);
        finalAmountText = findViewById(R.id.tvFinalAmount);

        submitButton = findViewById(R.id.btnSubmitPaisa);


        // Without a network the charge is never fetched, so the preview in the watcher below never
        // runs.
        if (AppUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this)){

            loadBalanceRequest();

        }else {

            AppUtils.showNoInternetDialog(NotUseBalanceRequestActivity.this);

        }

        paisaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The preview only recalculates while the network is available and the charge has
                // been loaded; otherwise the previous figures stay on screen.
                if (AppUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this) && !AppConstants.BalanceInfo.charge.equals("")) {

                    String points = s.toString();

                    if (s.length() != 0) {

                        // charge is a percentage string. With charge "2" and input "1000": charge
                        // = 0.02, the rupee value is 1000 / 100 = 10, chargeAmount = 0.02 × 10 =
                        // 0.2 and finalAmount = 10 − 0.2 = 9.8. The arithmetic runs in float and
                        // is only then widened to double, so both fields carry float rounding.
                        float charge = Float.parseFloat(AppConstants.BalanceInfo.charge) / 100;

                        chargeAmount = (charge) * (Float.parseFloat(points) / 100);

                        finalAmount = (Float.parseFloat(points) / 100) - chargeAmount;


                        paisaToRupeeText.setText(points + " Points = " + Float.parseFloat(points) / 100 + " Rupee");
                        // Each figure goes from double to its string and back through
                        // Float.parseFloat, which prints it at float precision. For example, the
                        // widened 0.2f shows as 0.2 rather than a long double expansion.
                        finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#ef7474\"> " + Float.parseFloat("" + chargeAmount) + " Rupee</font></b>"));
                        finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> " + Float.parseFloat("" + finalAmount) + " Rupee</font></b>"));


                    } else {

                        // Clearing the input resets the preview to the fixed 100-points-per-rupee
                        // text with zero figures. chargeAmount and finalAmount keep their previous
                        // values.
                        paisaToRupeeText.setText("100 Points = 1 Rupee");
                        finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> 0 </font></b> Rupee"));
                        finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> 0 </font></b> Rupee"));
                    }


                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and the first that applies wins: blank input, fewer than 500
                // points, more points than the balance. Only input that passes all of them reaches
                // the transfer.
                if (paisaInput.getText().toString().trim().equals("")) {

                    AppUtils.showMessage(NotUseBalanceRequestActivity.this, "Please enter Paytm paisa!!!");

                } else if (paisaInput.getText().toString().trim().length() == 0) {

                    paisaToRupeeText.setText("100 Points = 1 Rupee");
                    finalChargeText.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> 0 </font></b> Rupee"));
                    finalAmountText.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> 0 </font></b> Rupee"));

                } else if (Double.parseDouble(paisaInput.getText().toString().trim()) < 500) {

                    AppUtils.showMessage(NotUseBalanceRequestActivity.this, "Minimum Transfer Points is 500");

                } else if (Integer.parseInt(balance.replace(",", "")) < Double.parseDouble(paisaInput.getText().toString().trim())) {

                    // Reached when the balance, with commas removed and parsed as a whole number,
                    // is below the entered points. For example, a balance of "1,200" passes up to
                    // 1200 points and fails at 1500.
                    AppUtils.showMessage(NotUseBalanceRequestActivity.this, "You available Balance is " + balance);

                } else {

                    // A runtime exception while starting the transfer shows a generic message.
                    // Errors from the call itself are handled in its callbacks.
                    try {
                        if (AppUtils.isNetworkAvailable(NotUseBalanceRequestActivity.this)) {
                            submitBalanceTransfer();
                        } else {
                            AppUtils.showNoInternetDialog(NotUseBalanceRequestActivity.this);
                        }
                    } catch (Exception e) {
                        AppUtils.showMessage(NotUseBalanceRequestActivity.this, "Problem Occured !!");
                    }
                }

            }
        });


    }

    /*
     * Balance Request API Call here
     * */
    private void loadBalanceRequest() {

        // No progress dialog is shown here, so the form stays usable while the settings load. The
        // preview waits until charge has been filled in.
        apiService.balanceRequest(mApp.getMemberId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {

                        JSONObject jsonObject = new JSONObject(response.body().string());

                        if (jsonObject.getString("status").equals("success")) {


                            // These values go into static AppConstants.BalanceInfo fields, which
                            // outlive this activity. The text watcher and submitBalanceTransfer
                            // read charge and chargeType from here. A missing key throws
                            // JSONException partway, leaving only the fields before it updated.
                            AppConstants.BalanceInfo.message = jsonObject.getString("message");
                            AppConstants.BalanceInfo.name = jsonObject.getString("name");
                            AppConstants.BalanceInfo.point = jsonObject.getString("point");
                            AppConstants.BalanceInfo.rate = jsonObject.getString("rate");
                            AppConstants.BalanceInfo.currency = jsonObject.getString("currency");
                            AppConstants.BalanceInfo.charge = jsonObject.getString("charge");
                            AppConstants.BalanceInfo.chargeType = jsonObject.getString("charge_type");
                            AppConstants.BalanceInfo.minimumPointSelf = jsonObject.getString("minimum_point_self");
                            AppConstants.BalanceInfo.maximumPointSelf = jsonObject.getString("maximum_point_self");
                            AppConstants.BalanceInfo.minimumPointReferral = jsonObject.getString("minimum_point_referral");
                            AppConstants.BalanceInfo.maximumPointReferral = jsonObject.getString("maximum_point_referral");
                            AppConstants.BalanceInfo.minimumPoint = jsonObject.getString("minimum_point");
                            AppConstants.BalanceInfo.maximumPoint = jsonObject.getString("maximum_point");
                            AppConstants.BalanceInfo.selfCoin = jsonObject.getString("self_coin");
                            AppConstants.BalanceInfo.referralCoin = jsonObject.getString("referral_coin");
                            AppConstants.BalanceInfo.paytmNumber = jsonObject.getString("paytmNumber");
                            AppConstants.BalanceInfo.paytmMessage = jsonObject.getString("paytmMessage");
                            AppConstants.BalanceInfo.mobileStatus = jsonObject.getString("mobile_status");
                            AppConstants.BalanceInfo.barcodeStatus = jsonObject.getString("barcode_status");
                            AppConstants.BalanceInfo.isGmail = jsonObject.getString("isGmail");
                            AppConstants.BalanceInfo.isWhatsApp = jsonObject.getString("isWhatsApp");
                            AppConstants.BalanceInfo.isBarcode = jsonObject.getString("isBarcode");
                            AppConstants.BalanceInfo.isSelfReferral = jsonObject.getString("isSelfReferral");


                            Logger.debug("msg", "balanceRequestResp() - balanceRequest_point :- " + AppConstants.BalanceInfo.point);

                            // These labels show the server's charge percentage and rate-to-points
                            // figures, while the preview arithmetic always divides points by a
                            // fixed 100.
                            transferChargeText.setText("Transaction Charge are " + AppConstants.BalanceInfo.charge + " %");
                            rupeeToPaisaText.setText(AppConstants.BalanceInfo.rate + " Rupee = " + AppConstants.BalanceInfo.point + " Points");


                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String balanceMessage = jsonObject.getString("message");

                            sessionDialog = new AppUtils.SessionExpiredDialog(NotUseBalanceRequestActivity.this, balanceMessage);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();

                        } else {

                            String balanceMessage = jsonObject.getString("message");
                            AppUtils.showMessage(NotUseBalanceRequestActivity.this, balanceMessage);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body shows a generic error. An IOException while reading the
                        // body is only printed.
                        AppUtils.showMessage(NotUseBalanceRequestActivity.this, "Problem Occured !!");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {

                    Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, so BalanceInfo keeps whatever values it held
                // before.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });


    }

    /*
     * Balance Transfer API Call here
     * */
    private void submitBalanceTransfer() {


        // Arguments in order: member id, method "paytm", mobile number, displayed balance string
        // (commas included), currency "Rupee", entered points, last previewed charge amount,
        // charge percentage and charge type.
        apiService.balanceTransferRequest(mApp.getMemberId(), "paytm", mApp.getMobileNo(), balance, "Rupee", paisaInput.getText().toString().trim(), "" + chargeAmount, AppConstants.BalanceInfo.charge, AppConstants.BalanceInfo.chargeType).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {

                            AppConstants.BalanceData.message = jsonObject.getString("message");
                            AppConstants.BalanceData.balance = jsonObject.getString("balance");

                            // The new balance from the server is saved in mApp first, then shown
                            // and copied back into balance, so the next submit checks against the
                            // updated amount.
                            mApp.setBalance(AppConstants.BalanceData.balance);
                            balanceText.setText(mApp.getBalance());
                            balance = balanceText.getText().toString().trim();

                            Logger.debug("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.BalanceData.balance);

                            AppUtils.showMessage(NotUseBalanceRequestActivity.this, AppConstants.BalanceData.message);

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String balanceMessage = jsonObject.getString("message");

                            sessionDialog = new AppUtils.SessionExpiredDialog(NotUseBalanceRequestActivity.this, balanceMessage);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();

                        } else {

                            String balanceMessage = jsonObject.getString("message");
                            AppUtils.showMessage(NotUseBalanceRequestActivity.this, balanceMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showMessage(NotUseBalanceRequestActivity.this, "Problem Occured !!");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {

                    // HTTP error statuses are logged under the balance-request label and show
                    // nothing to the user.
                    Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Logger.error("msg", "onFailure: ERROR > " + t.toString());

            }
        });


    }

    /**
     * Builds an interstitial whose onAdLoaded shows it right away, so it can appear over the form
     * once loading finishes. Any exception during setup is only printed.
     */
    private void setupAds() {

        try {

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.devise_test_id))
                    .build();


            // Declared final so the anonymous listener can check and show this same instance.
            final InterstitialAd interstitial = new InterstitialAd(NotUseBalanceRequestActivity.this);
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                public void onAdClosed() {
                    super.onAdClosed();
                }

                public void onAdOpened() {
                    super.onAdOpened();
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }


            });

            interstitial.setAdUnitId(mApp.getAdmobInterstitial());

            // The load is skipped when mApp supplies no unit id, so no interstitial appears.
            if (!interstitial.getAdUnitId().equals("")) {
                interstitial.loadAd(adRequest);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // adView is null when the screen opened offline, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Goes back to HomeActivity. CLEAR_TOP removes any activities stacked above an existing
        // HomeActivity instead of adding a second copy.
        startActivity(new Intent(NotUseBalanceRequestActivity.this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Applies the slide_in and slide_out animations to the switch back to HomeActivity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

}
