/*
 * Shows the signed-in member's team as a list with one row per member, fetched from the
 * network-info API, with a banner ad above it when online. onCreate sets up the ad, the views and
 * seven parallel string lists, then starts loadNetworkInfo and builds a TeamAdapter over those
 * same list objects. The asynchronous response appends to the lists and attaches the adapter to
 * the RecyclerView. Index i in every list describes the same member. Leaving the screen through
 * the back arrow or system back first pushes the current balance onto HomeMenuActivity's balance
 * text.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.TeamAdapter;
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

public class MyTeamActivity extends AppCompatActivity {

    BaseApiService apiService;

    private TextView balanceText;
    private TextView messageText;

    private RecyclerView recyclerView;
    private TeamAdapter adapter;

    /**
     * Parallel lists filled from the "content" array, where entry i of each belongs to the i-th
     * member, so all seven are appended together. These same list objects are passed to
     * TeamAdapter in onCreate, and the response handler appends to them afterward.
     */
    ArrayList<String> ids;
    ArrayList<String> mobileNumbers;
    ArrayList<String> usernames;
    ArrayList<String> blockStatuses;
    ArrayList<String> userCounts;
    ArrayList<String> totalUserCounts;
    ArrayList<String> allTotalUsers;

    private AppUtils.SessionExpiredDialog sessionDialog;

    private ImageView backButton;

    /**
     * Only the Facebook banner is kept in this field, so that onDestroy can release it. It stays
     * null when the network is down at creation or the AdMob branch runs.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_my_team);


        // Ads are set up only when a network is available at creation. Otherwise no banner is
        // added and adView stays null.
        if (AppUtils.isNetworkAvailable(MyTeamActivity.this)) {

            // Both sides are lowercased, so "AdMob" or "ADMOB" from mApp also select the AdMob
            // banner. Any other value falls through to the Facebook banner.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {

                MobileAds.initialize(MyTeamActivity.this, AppConstants.AdConfig.appId);


                RelativeLayout adContainer = findViewById(R.id.adView_View);


                com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(MyTeamActivity.this);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner.setAdUnitId(mApp.getAdmobBanner());


                AdRequest.Builder adBuilder = new AdRequest.Builder();
                // Adds a fixed test device id to the request, next to the unit id that comes from
                // mApp.
                adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                admobBanner.loadAd(adBuilder.build());
                adContainer.addView(admobBanner);


            } else {


                // The is_tablet resource flag picks the banner height: 90 on tablets, 50 on other
                // devices.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);


                adView = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

                // Every listener callback is empty, so a failed load just leaves the container
                // empty with nothing logged.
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

                RelativeLayout adContainer = findViewById(R.id.adView_View);

                adContainer.addView(adView);

                adView.loadAd();


            }


        }


        /**
         * API Services
         */
        apiService = ApiClient.createApiService();


        backButton = findViewById(R.id.ivBack);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        ids = new ArrayList<>();
        mobileNumbers = new ArrayList<>();
        usernames = new ArrayList<>();
        blockStatuses = new ArrayList<>();
        userCounts = new ArrayList<>();
        totalUserCounts = new ArrayList<>();
        allTotalUsers = new ArrayList<>();


        /**
         * Initialization here
         */
        balanceText = findViewById(R.id.tvBalance);


        // The balance from mApp is prefixed with the ruppies_symbol string and a space.
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());


        messageText = findViewById(R.id.tvMyteaMessage);

        recyclerView = findViewById(R.id.rcvMyFAQ);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(MyTeamActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(MyTeamActivity.this));

        /**
         * Get Network info here
         */
        if (AppUtils.isNetworkAvailable(MyTeamActivity.this)) {

            // This request and the adapter are set up only when online; offline the list never
            // gets an adapter and a no-internet dialog appears instead. enqueue returns at once,
            // so the adapter below is built before any response arrives. Retrofit on Android
            // delivers the callback later on the main thread, by which time adapter is assigned.
            loadNetworkInfo();

            adapter = new TeamAdapter(MyTeamActivity.this, ids, mobileNumbers, usernames, blockStatuses, userCounts, totalUserCounts, allTotalUsers);

        } else {

            AppUtils.showNoInternetDialog(MyTeamActivity.this);

        }

    }

    /*
     * Get Network Info API Call here
     * */
    private void loadNetworkInfo() {

        // The progress dialog stays up until onResponse or onFailure hides it. Both wrap the
        // dialog calls in try/catch, so a dialog error cannot stop the request or the response
        // handling.
        try {
            AppUtils.showProgressDialog(MyTeamActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        apiService.getNetworkInfo(mApp.getMemberId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {

                    try {

                        // string() consumes the body, so it can be read only once per response.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        if (jsonObject.getString("status").equals("success")) {
                            // The server message is kept in the shared ResponseState field and
                            // also shown as the team message above the list.
                            AppConstants.ResponseState.message = jsonObject.getString("message");
                            messageText.setText(AppConstants.ResponseState.message);

                            Logger.debug("msg", "getNetworkInfoResp() - message :- " + AppConstants.ResponseState.message);

                            JSONArray contentArray = jsonObject.getJSONArray("content");
                            // An empty content array leaves the lists empty, and the adapter is
                            // never attached.
                            if (contentArray.length() != 0) {
                                for (int i = 0; i < contentArray.length(); i++) {

                                    JSONObject contentObject = contentArray.getJSONObject(i);

                                    // A missing key throws JSONException and ends the loop.
                                    // Entries already appended stay in the lists.
                                    ids.add(contentObject.getString("id"));
                                    mobileNumbers.add(contentObject.getString("mobile_no"));
                                    usernames.add(contentObject.getString("username"));
                                    blockStatuses.add(contentObject.getString("block_status"));
                                    userCounts.add(contentObject.getString("user_count"));
                                    totalUserCounts.add(contentObject.getString("total_user_count"));
                                    allTotalUsers.add(contentObject.getString("all_total_user"));

                                    // The same adapter instance is set again for each row, so
                                    // after the loop it covers every appended member.
                                    recyclerView.setAdapter(adapter);
                                    Logger.debug("msg", "MyTeam User Id :- " + contentObject.getString("id"));
                                }
                            }


                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            // Session expiry shows a non-cancelable AppUtils dialog carrying the
                            // server's message.
                            String message = jsonObject.getString("message");

                            sessionDialog = new AppUtils.SessionExpiredDialog(MyTeamActivity.this, message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();

                        } else {

                            String message = jsonObject.getString("message");
                            AppUtils.showMessage(MyTeamActivity.this, message);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {

                    // An HTTP error status is only logged. The progress dialog is already hidden
                    // and the list stays empty.
                    Logger.debug("msg", "MyTeam Resp FAIL ");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                // Any transport failure, not only lost connectivity, shows the no-internet dialog.
                AppUtils.showNoInternetDialog(MyTeamActivity.this);

            }
        });

    }

    @Override
    public void onDestroy() {
        // adView is null when the screen opened offline or used the AdMob banner, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // HomeMenuActivity.balanceText is a static view that gets the latest balance from mApp
        // before leaving. The back arrow also reaches this through onBackPressed. finish() follows
        // super.onBackPressed(), which by default already finishes the activity.
        super.onBackPressed();

        HomeMenuActivity.balanceText.setText(mApp.getBalance());

        finish();
    }


}
