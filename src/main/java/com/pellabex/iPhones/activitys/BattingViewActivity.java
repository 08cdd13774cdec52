/*
 * Shows one scheduled match passed in through Intent extras and lets the member stake points on
 * either team. onCreate loads a banner ad when online, fills the views from the extras and
 * registers three click handlers. The two team layouts record the chosen team name and its stake,
 * taken from that team's coin-batting extra, and highlight the choice. Play Now checks the choice
 * and the balance before calling placeBet, which sends the bet with a network-type flag and, on
 * success, stores and shows the balance returned by the server. Back always returns to
 * MyCricketActivity.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class BattingViewActivity extends AppCompatActivity {
    // View elements
    private ImageView team1Logo, team2Logo;
    private TextView team1Name, team2Name;
    private TextView playDate;
    private TextView playTime;
    private TextView resultText;
    private ImageView backButton;
    private TextView balanceText;
    private LinearLayout team1Layout, team2Layout;
    private LinearLayout playNowLayout;
    private TextView team1CoinText, team2CoinText;
    private TextView team1WinCoinText, team2WinCoinText;
    private TextView battingMessageText;
    /**
     * teamName and bettingPoint stay empty until a team layout is tapped; Play Now checks teamName
     * to know whether a team was chosen.
     */
    String teamName = "";
    /**
     * Set just before each bet: "0" when Wi-Fi is enabled, "1" otherwise, and sent as the last
     * placeBet argument.
     */
    String networkType;
    /**
     * Read from the schedule_id extra in onCreate and sent with the bet.
     */
    String scheduleId = "";
    String bettingPoint = "";
    BaseApiService apiService;
    /**
     * Set only on the non-AdMob branch; the AdMob branch uses a local view of a different class
     * with the same simple name.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batting_view);
        apiService = ApiClient.createApiService();

        // Without a network no ad is loaded, but the match details below are still shown.
        if (AppUtils.isNetworkAvailable(this)) {
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                //Ads code
                MobileAds.initialize(this, AppConstants.AdConfig.ADMOB_APP_ID);
                RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(mApp.getAdmobBanner());
                // This builder registers one test device from a string resource, and the next line
                // adds a second.
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id));
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                adView.loadAd(adRequestBuilder.build());
                adContainer.addView(adView);
            } else {
                //Ads code

                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                // Tablets get the 90dp-high banner and phones the 50dp one, chosen from the
                // is_tablet boolean resource.
                adView = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
// Add the ad view to your activity layout
                RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                adContainer.addView(adView);
                // All listener callbacks are empty, so ad load errors leave the container blank.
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
                adView.loadAd();
            }
        }

        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });
        balanceText = findViewById(R.id.tvBalance);
        // Shows the cached balance, which is refreshed here only after a successful bet.
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

        playNowLayout = findViewById(R.id.llPlayCrickerNow);
        team1Layout = findViewById(R.id.llTeam1);
        team2Layout = findViewById(R.id.llTeam2);

        team1Name = findViewById(R.id.tvTeam1);
        team2Name = findViewById(R.id.tvTeam2);
        playDate = findViewById(R.id.play_date);
        playTime = findViewById(R.id.play_time);
        resultText = findViewById(R.id.result);
        team1Logo = findViewById(R.id.ivTeam1Logo);
        team2Logo = findViewById(R.id.ivTeam2Logo);
        team1CoinText = findViewById(R.id.tvTeam1Coinbatting);
        team2CoinText = findViewById(R.id.tvTeam2Coinbatting);
        team1WinCoinText = findViewById(R.id.team1WinCoin);
        team2WinCoinText = findViewById(R.id.team2WinCoin);
        battingMessageText = findViewById(R.id.tvBattingMessage);
        // Kept final so the click lambdas below can read the same extras when they run later.
        final Intent intent = getIntent();
        scheduleId = intent.getStringExtra("schedule_id");
        // Team names are shown with a "* " prefix, but teamName later takes the raw extra, so the
        // prefix is never sent with the bet.
        team1Name.setText("* " + intent.getStringExtra("team1_name"));
        team2Name.setText("* " + intent.getStringExtra("team2_name"));
        playDate.setText("Date - " + intent.getStringExtra("play_date"));
        playTime.setText("Time - " + intent.getStringExtra("play_time"));
        resultText.setText(intent.getStringExtra("result"));
        team1CoinText.setText(intent.getStringExtra("team1_coin_batting"));
        team2CoinText.setText(intent.getStringExtra("team2_coin_batting"));
        team1WinCoinText.setText(intent.getStringExtra("team1_wincoin"));
        team2WinCoinText.setText(intent.getStringExtra("team2_wincoin"));
        battingMessageText.setText(intent.getStringExtra("batting_message"));

        // Glide loads each logo asynchronously from the URL or path in the extra, tied to this
        // activity's lifecycle.
        com.bumptech.glide.Glide.with(this)
                .load(intent.getStringExtra("team1_logo"))
                .into(team1Logo); // Uri of the picture

        com.bumptech.glide.Glide.with(this)
                .load(intent.getStringExtra("team2_logo"))
                .into(team2Logo); // Uri of the picture
        // Tapping a team records its raw name and that team's stake, and swaps the two backgrounds
        // so only the chosen layout is highlighted. A missing name extra becomes the text "null"
        // through the string concatenation. Tapping the other team overwrites both values.
        team1Layout.setOnClickListener(view -> {
            teamName = "" + intent.getStringExtra("team1_name");
            bettingPoint = intent.getStringExtra("team1_coin_batting");
            team1Layout.setBackgroundResource(R.drawable.fade_rectangle);
            team2Layout.setBackgroundResource(R.drawable.dash_gape);

        });
        team2Layout.setOnClickListener(view -> {
            teamName = "" + intent.getStringExtra("team2_name");
            bettingPoint = intent.getStringExtra("team2_coin_batting");
            team2Layout.setBackgroundResource(R.drawable.fade_rectangle);
            team1Layout.setBackgroundResource(R.drawable.dash_gape);
        });
        playNowLayout.setOnClickListener(view -> {
            // An empty teamName means no team has been tapped yet, so a toast asks for one and
            // nothing is sent.
            if (!teamName.toString().equals("") && teamName.toString() != null) {
                // The balance is parsed as a float and the stake as an int, then compared with <=,
                // so a bet goes ahead only when the balance is strictly greater. Balance "100"
                // with stake "100" shows the message; balance "100.5" with stake "100" places the
                // bet.
                Float currentPoints = Float.valueOf(mApp.getBalance());
                int bettingPointTemp = Integer.valueOf(bettingPoint);
                Logger.debug("msg", "currentTotPoint - " + currentPoints + "\n" + " bettingPoint - " + bettingPointTemp);
                if (currentPoints <= bettingPointTemp) {
                    Logger.debug("msg", "Insuffient Point");
                    AppUtils.showMessage(this, "You don't have enough points. Please earn point and try again!!!");
                } else {
                    if (AppUtils.isNetworkAvailable(this)) {
                        // This checks whether Wi-Fi is switched on, not whether the active
                        // connection actually uses it.
                        WifiManager wifiManager =
                                (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager.isWifiEnabled()) {
                            networkType = "0"; //Connected with wifi
                        } else {
                            networkType = "1"; //Not Connected with wifi
                        }
                        placeBet(mApp.getMemberId(), scheduleId, teamName, bettingPoint, networkType);
                        // Play Now stays unclickable until the request ends, so a second bet
                        // cannot be sent while one is pending.
                        playNowLayout.setClickable(false);
                    } else {
                        AppUtils.showNoInternetDialog(this);
                    }
                }
            } else {
                AppUtils.showToast(this, "Select your team...", 4);
            }
        });


    }

    /**
     * Sends the bet to saveIplTaskData while a progress dialog is shown. Both callbacks hide the
     * dialog and make Play Now clickable again, and only a "success" status changes the balance.
     */
    private void placeBet(String userId, String scheduleId, String teamName, String battingPoint, String networkType) {
        try {
            AppUtils.showProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiService.saveIplTaskData(
                userId,
                scheduleId,
                teamName,
                battingPoint,
                networkType
        ).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgressDialog();
                    playNowLayout.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // On success the server message is toasted and the returned balance is
                        // saved in mApp; the label is then set from the value just stored.
                        if (jsonObject.getString("status").equals("success")) {
                            String msg = jsonObject.getString("message");
                            AppUtils.showToast(BattingViewActivity.this, msg, 4);
                            mApp.setBalance(jsonObject.getString("balance"));
                            balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

                        } else {
                            // Any other status shows the server message through showMessage and
                            // leaves the stored balance unchanged.
                            String msg = jsonObject.getString("message");
                            Logger.debug("msg", "fail - error_message :- " + jsonObject.getString("message"));
                            AppUtils.showMessage(BattingViewActivity.this, msg);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();

                    } catch (IOException ie) {
                        ie.printStackTrace();

                    }
                } else {
                    // A non-2xx reply is only logged; Play Now was already re-enabled above.
                    Logger.debug("msg", "saveIplTaskData() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures only log, close the dialog and restore the button; no message
                // is shown to the member.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.hideProgressDialog();
                playNowLayout.setClickable(true);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and starts MyCricketActivity. If that activity is already in the
        // task, CLEAR_TOP closes the activities above it, and the slide animations replace the
        // default transition. The catch repeats the same steps when the start throws
        // ActivityNotFoundException.
        try {
            finish();
            Intent intent = new Intent(this, MyCricketActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } catch (ActivityNotFoundException exception) {
            finish();
            Intent intent = new Intent(this, MyCricketActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }
}
