/*
 * Lets the member request a withdrawal of an entered amount, and shows their balance and wallet
 * credits between two banner ads. onCreateView fills the labels from values cached in mApp; if
 * online, it then loads wallet info, whose callback writes AppConstants.WalletData and displays
 * two of its values. The send button posts the amount through requestPaytmTransfer. On success,
 * the returned balance is written to AppConstants.BalanceData, mApp and the home screen's balance
 * label, then an interstitial is requested and the input is cleared.
 */
package com.pellabex.iPhones.fragments;

import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.activitys.HomeMenuActivity;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomPaymentRequestFragment  extends Fragment {
    BaseApiService apiService;
    private View rootView;
    /**
     * Both credit labels are filled only by loadWalletInfo's success callback; until then they
     * keep the layout's default text.
     */
    private TextView myCreditText;
    private TextView welcomeCoinText;
    private EditText amountInput;
    /**
     * Mirrors availableBalanceText; the two are always set together, at start and after a
     * successful transfer.
     */
    private TextView secondBalanceText;
    TextView mobileText;
    TextView availableBalanceText;
    TextView sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom_payment_request, parent, false);
        apiService = ApiClient.createApiService();

        // Each of the two banner containers gets its own AdView and request; with no network, no
        // ads are created at all.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            RelativeLayout topAdContainer = rootView.findViewById(R.id.adView_View);
            AdView topAdView = new AdView(getActivity());
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder topAdRequestBuilder = new AdRequest.Builder();
            topAdRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            topAdView.loadAd(topAdRequestBuilder.build());
            topAdContainer.addView(topAdView);

            RelativeLayout bottomAdContainer = rootView.findViewById(R.id.adView_View1);
            AdView bottomAdView = new AdView(getActivity());
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder bottomAdRequestBuilder = new AdRequest.Builder();
            bottomAdRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            bottomAdView.loadAd(bottomAdRequestBuilder.build());
            bottomAdContainer.addView(bottomAdView);
        }

        sendButton = rootView.findViewById(R.id.sendreq);
        mobileText = rootView.findViewById(R.id.mobedit_paytm);
        amountInput = rootView.findViewById(R.id.amtedit_login);

        // The mobile number is display-only and comes from mApp; the request does not send it,
        // only the member id, a name and the amount.
        mobileText.setEnabled(false);
        mobileText.setText(mApp.getMobileNo());
        availableBalanceText = rootView.findViewById(R.id.avlblnc);
        // The labels start from the cached balance with a space after the symbol; after a transfer
        // they are rewritten with a dot instead, so 120 becomes "₹.120".
        availableBalanceText.setText("\u20B9 " + mApp.getBalance());

        secondBalanceText = rootView.findViewById(R.id.avlblnc1);
        secondBalanceText.setText("\u20B9 " + mApp.getBalance());

        //reward balance
        myCreditText = rootView.findViewById(R.id.tvMyCredit);
        welcomeCoinText = rootView.findViewById(R.id.tvWelcomeCoin);

        // Wallet info is fetched once each time the view is created; nothing retries it if it
        // fails.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadWalletInfo();

        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }

        sendButton.setOnClickListener(v ->  {
            String amount = amountInput.getText().toString();

            // Only an empty field is rejected; any other text, such as "0" or "abc", is sent
            // exactly as typed.
            if (amount.equals("")){
                AppUtils.showToast(getActivity(),"Please enter your amount...", 2);
            }else{
                Float balance = Float.valueOf(mApp.getBalance().replace(",",""));
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.showToast(getActivity(),"Please Wait until response...", 4);
                    // The amount text goes into the point field, together with a fixed name
                    // literal and the cached member id.
                    requestPaytmTransfer(mApp.getMemberId(), "paytm", amount);
                } else {
                    AppUtils.showNoInternetDialog(getActivity());
                }
            }
        });

        return rootView;
    }
    private void clearAmount(){
        amountInput.getText().clear();
    }


    private void requestPaytmTransfer(String userId, String name, String point) {
        // A failure to show the dialog is only logged, so the request is still sent.
        try {
            AppUtils.showProgressDialog(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
        apiService.savePaytmRequest(userId, name, point)
                .enqueue(new Callback<ResponseBody>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            AppUtils.hideProgressDialog();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObj = new JSONObject(response.body().string());
                                String status = jsonObj.getString("status");
                                //validate the status
                                if (status.equals("success")) {
                                    // The message and balance are stored in
                                    // AppConstants.BalanceData, static fields shared across the
                                    // app.
                                    AppConstants.BalanceData.message = jsonObj.getString("message");
                                    Logger.debug("msg", "saveDomesticRequest -  msg :- " + AppConstants.BalanceData.message);

                                    AppConstants.BalanceData.balance = jsonObj.getString("balance");
                                    Logger.debug("msg", "saveDomesticRequest -  balance :- " + AppConstants.BalanceData.balance );

                                    // The new balance goes to mApp, the home screen's static label
                                    // and both local labels, so all show the same value; this
                                    // needs HomeMenuActivity.balanceText to be set already.
                                    mApp.setBalance(AppConstants.BalanceData.balance);
                                    HomeMenuActivity.balanceText.setText(AppConstants.BalanceData.balance);

                                    availableBalanceText.setText("₹." + mApp.getBalance());
                                    secondBalanceText.setText("₹." + mApp.getBalance());

                                    Logger.debug("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.BalanceData.balance);
                                    AppUtils.showMessage(getActivity(), AppConstants.BalanceData.message);
                                    // The ad loads asynchronously, so the input is cleared and the
                                    // message shown before any interstitial can appear.
                                    showInterstitialAd();
                                    clearAmount();
                                } else {
                                    // A non-success status shows the server's message and keeps
                                    // the typed amount in place.
                                    String msg = jsonObj.getString("message");
                                    Logger.debug("msg", "fail - error_message :- " + jsonObj.getString("message"));
                                    AppUtils.showMessage(getActivity(), msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // Non-2xx responses are only logged, so the user sees no message.
                            Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            AppUtils.hideProgressDialog();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Logger.error("msg", "onFailure: ERROR > " + t.toString());
                        // Any transport failure, not only a lost connection, ends in the
                        // no-internet dialog.
                        AppUtils.showNoInternetDialog(getActivity());
                    }
                });

    }

    private void showInterstitialAd() {
        // Everything runs inside a try because getResources throws when the fragment is no longer
        // attached, and this can run from a late network callback.
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            InterstitialAd interstitial = new InterstitialAd(getActivity());
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // The ad is shown as soon as it loads, so it can appear some time after the
                    // success message.
                    if (interstitial.isLoaded())
                        interstitial.show();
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
            // Loading is skipped when the unit id is empty; in that case onAdLoaded never fires
            // and nothing is shown.
            if (!interstitial.getAdUnitId().equals("")) {
                interstitial.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadWalletInfo(){
        // Unlike the transfer request, this shows no progress dialog, and a failure is only
        // logged, leaving the credit labels unchanged.
        apiService.getWalletInfo(mApp.getMemberId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObj = new JSONObject(response.body().string());
                                String status = jsonObj.getString("status");
                                //validate the status
                                if (status.equals("success")) {

                                    // All nine wallet values are copied into
                                    // AppConstants.WalletData; a missing key throws JSONException
                                    // and stops the copy partway, before either label is set.
                                    AppConstants.WalletData.message = jsonObj.getString("message");
                                    AppConstants.WalletData.totalCredit = jsonObj.getString("total_credit");
                                    AppConstants.WalletData.myCredit = jsonObj.getString("my_credit");
                                    AppConstants.WalletData.welcomeCoin = jsonObj.getString("welcome_coin");
                                    AppConstants.WalletData.friendCredit = jsonObj.getString("friend_credit");
                                    AppConstants.WalletData.installCredit = jsonObj.getString("install_credit");
                                    AppConstants.WalletData.referralCredit = jsonObj.getString("referral_credit");
                                    AppConstants.WalletData.pendingWithdrawal = jsonObj.getString("pending_withdrawal");
                                    AppConstants.WalletData.totalWithdrawal = jsonObj.getString("total_withdrawal");
                                    Logger.debug("msg", "getWalletinfoResp() - message :- " + AppConstants.WalletData.message );
                                    // Only two of the stored wallet values are displayed here.
                                    myCreditText.setText(AppConstants.WalletData.myCredit+"");
                                    welcomeCoinText.setText(AppConstants.WalletData.welcomeCoin+"");


                                } else {
                                    String msg = jsonObj.getString("message");
                                    AppUtils.showMessage(getActivity(), msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else {
                            Logger.debug("msg", "getWalletinfo Resp FAIL ");
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.error("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }
}
