/*
 * Collects sign-in details from four fields, checks them, and sends them with device identifiers
 * to the sign-in endpoint. onCreate only wires the views and the button; each tap validates the
 * fields and, if the network is up, calls signIn, which shows a progress dialog and enqueues the
 * request. The callback hides the dialog on every outcome. It then either stores the returned
 * account and reopens the splash, or shows the server's message. HTTP errors, unreadable replies
 * and network failures are only logged, so the user just sees the dialog close.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen. The name and email that Google's account picker would hand over are typed into
 * plain fields, with the mobile number and an optional referral code. STAData/ creates the
 * account or finds it by email; on "success" the account and the day's spin settings are stored
 * in mApp and the splash opens again, now signed in.
 */
public class LoginWithGoogle extends AppCompatActivity {

    /**
     * Built once in onCreate and reused for every sign-in tap.
     */
    BaseApiService apiService;

    private EditText nameInput, emailInput, mobileInput, referralInput;

    private TextView signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_with_google);

        apiService = ApiClient.createApiService();

        nameInput = findViewById(R.id.etName);

        emailInput = findViewById(R.id.etEmail);

        mobileInput = findViewById(R.id.etMobile);

        referralInput = findViewById(R.id.etReferralCode);

        signInButton = findViewById(R.id.tvSignIn);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = nameInput.getText().toString().trim();

                String email = emailInput.getText().toString().trim();

                String mobile = mobileInput.getText().toString().trim();

                // The referral code is optional and is sent as "" when left empty.
                String referral = referralInput.getText().toString().trim();

                // Fields are checked in the order name, email, mobile, and only the first empty
                // one is reported. Because each value is trimmed, a field of only spaces counts as
                // empty: a name of "  " shows "Please enter your name" and nothing is sent. No
                // format check is done on email or mobile.
                if (name.equals("")) {

                    AppUtils.showToast(LoginWithGoogle.this, "Please enter your name", 3);

                } else if (email.equals("")) {

                    AppUtils.showToast(LoginWithGoogle.this, "Please enter your email", 3);

                } else if (mobile.equals("")) {

                    AppUtils.showToast(LoginWithGoogle.this, "Please enter your mobile number", 3);

                } else if (AppUtils.isNetworkAvailable(LoginWithGoogle.this)) {

                    signIn(mobile, name, email, referral);

                } else {

                    AppUtils.showNoInternetDialog(LoginWithGoogle.this);
                }
            }
        });
    }

    /**
     * Returns as soon as the request is enqueued; the outcome arrives in the callback below, which
     * is also where the progress dialog opened here is closed.
     */
    private void signIn(String mobile, String name, String email, String referral) {

        // Guarded so that a failure to show the dialog is only printed and the request still goes
        // out.
        try {
            AppUtils.showProgressDialog(LoginWithGoogle.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The platform's per-device id, sent with the app version and the Wi-Fi address alongside
        // the account details.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        apiService.loginWithGoogle(mobile, name, email, referral, deviceId, AppUtils.getAppVersion(getApplicationContext()), getDeviceIp()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Hidden before anything else so the dialog closes whether the reply is used or
                // rejected.
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-2xx reply is only logged; the user gets no message.
                if (response.isSuccessful()) {

                    try {

                        // The body can be read only once. A read failure lands in the IOException
                        // catch and a reply that is not a JSON object lands in the JSONException
                        // catch; both are printed without telling the user.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // getString throws JSONException for a missing key, which jumps straight
                        // to the catch and skips the remaining stores and the navigation.
                        if (jsonObject.getString("status").equals("success")) {

                            mApp.setUserId(jsonObject.getString("user_id"));

                            mApp.setUsername(jsonObject.getString("name"));

                            mApp.setEmail(jsonObject.getString("email"));

                            mApp.setMobileNo(jsonObject.getString("mobile"));

                            // The user's own referral code is kept as the pin.
                            mApp.setPin(jsonObject.getString("referral_code"));

                            mApp.setBalance(jsonObject.getString("balance"));

                            // The spin settings SpinGameActivity reads; mApp has getters only.
                            mApp.prefsEditor.putString("totalSpin", jsonObject.getString("totalSpin"));

                            mApp.prefsEditor.putString("DispNoAds", jsonObject.getString("DispNoAds"));

                            // The day's spins left and made, which saveSpinData/ updates after each spin.
                            mApp.setRemainSpin(jsonObject.getString("remainSpin"));

                            mApp.setSuccessSpin(jsonObject.getString("successSpin"));

                            // Writes out the two values put directly on prefsEditor above.
                            mApp.prefsEditor.commit();

                            // Set last, so a reply missing a field leaves the user signed out.
                            mApp.setCheckLogin(true);

                            Intent intent = new Intent(LoginWithGoogle.this, SplashScreenActivity.class);

                            // Together with finish() below, this keeps the sign-in screen off the
                            // back stack; CLEAR_TOP also removes anything above an existing splash
                            // instance in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);

                            finish();

                        } else {

                            // Shown for any status other than "success"; a reply without "message"
                            // throws instead and shows nothing.
                            AppUtils.showToast(LoginWithGoogle.this, jsonObject.getString("message"), 3);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {

                    Logger.debug("msg", "Login Resp FAIL ");
                }
            }

            // Called for network errors or when the call could not be made; the user only sees the
            // progress dialog close.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * The Wi-Fi address, or "0.0.0.0" when it can't be read.
     */
    private String getDeviceIp() {
        // getIpAddress gives the address as an int that formatIpAddress turns into dotted form;
        // any exception, such as a missing Wi-Fi service, falls to the default below.
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0.0.0";
        }
    }
}
