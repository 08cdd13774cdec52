/*
 * Shows the member's balance and a list of their past transfer requests fetched from the server,
 * and opens a detail screen for a tapped entry. onCreate first shows the locally stored balance.
 * When a network is available it starts loadHistory and adds one banner ad, choosing the ad
 * library from the stored ad type, and it then builds the list with an adapter over the shared
 * items list. The loadHistory callback replaces the balance with the server's value, appends
 * parsed TransactionItem objects to that same list and tells the adapter to redraw. Tapping a row
 * reads items at the tapped position and passes its fields as extras to TransferchatActivity.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.content.Intent;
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
import android.widget.Toast;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.TransferHistoryAdapter;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.models.TransactionItem;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.RecyclerItemClickListener;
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

public class BalanceHistoryActivity extends AppCompatActivity {
    // View elements
    private TextView balanceText;
    /**
     * The list and its adapter share the items list created in onCreate, so rows appear only after
     * loadHistory adds to it and calls notifyDataSetChanged.
     */
    private RecyclerView historyList;
    private TransferHistoryAdapter adapter;
    private ImageView backButton;
    /**
     * Created once in onCreate and used by loadHistory for the history request.
     */
    BaseApiService apiService;
    /**
     * Set only on the non-AdMob branch; the AdMob branch uses a local view of a different class
     * with the same simple name.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_history);
        apiService = ApiClient.createApiService();
        balanceText = findViewById(R.id.tvBalance);
        // Shows the balance cached by mApp until the server reply in loadHistory overwrites it
        // with the returned value.
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });
        //Ads view
        if (AppUtils.isNetworkAvailable(this)) {
            // Without a network neither the history request nor any ad is started, so the list
            // stays empty and the cached balance stays on screen. loadHistory runs before items is
            // created below, but the request is enqueued and its callback runs after onCreate has
            // returned, so the list exists by the time it is filled.
            loadHistory();
            // Ad type is compared case-insensitively; any other value, including an empty one,
            // falls to the second banner branch.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                //Ads code
                MobileAds.initialize(this, AppConstants.AdConfig.ADMOB_APP_ID);
                // The AdMob banner takes its unit id from mApp and goes into the same container
                // the other branch uses.
                RelativeLayout adContainer = findViewById(R.id.adView_View);
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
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
                RelativeLayout adContainer = findViewById(R.id.adView_View);
                adContainer.addView(adView);
                // Every listener callback is empty, so a failed ad load leaves the container blank
                // with nothing logged.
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


        // The list is set up after the ads block but still inside onCreate, so the adapter is
        // attached before any response can be handled.
        historyList = findViewById(R.id.cardList);
        // setHasFixedSize tells the RecyclerView its own size does not depend on the adapter's
        // content, letting it skip full relayouts when items change.
        historyList.setHasFixedSize(true);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        historyList.setLayoutManager(new LinearLayoutManager(this));
        items = new ArrayList<>();
        adapter = new TransferHistoryAdapter(this, items);
        historyList.setAdapter(adapter);
        // RecyclerItemClickListener reports the tapped adapter position, which indexes straight
        // into items because the adapter shows that same list in the same order.
        historyList.addOnItemTouchListener(new RecyclerItemClickListener(this, historyList, new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                TransactionItem transactionItem = items.get(position);
                Intent intent = new Intent(BalanceHistoryActivity.this, TransferchatActivity.class);
                intent.putExtra("transaction_id", transactionItem.getTransactionId());
                // Name is matched case-insensitively without trimming. For a match the amount is
                // passed unchanged; otherwise it gets a "$" prefix, so amount "50" becomes "$50".
                if (transactionItem.getName().toUpperCase().equals("Paytm".toUpperCase())) {
                    intent.putExtra("amount", transactionItem.getAmount());
                } else {
                    intent.putExtra("amount", "$" + transactionItem.getAmount());
                }

                intent.putExtra("account_id", transactionItem.getAccountId());
                intent.putExtra("request_date", transactionItem.getRequestDate());
                // Status is trimmed and uppercased before the comparison, so " pending " counts as
                // pending. Every other status gets the second answer text.
                if (transactionItem.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                    intent.putExtra("status", transactionItem.getStatus());
                    intent.putExtra("answer", "We are working on your request. Please be patient we will be right there soon");
                } else {
                    intent.putExtra("status", transactionItem.getStatus());
                    intent.putExtra("answer", "Check Your Paytm.. You have receaved balance");
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }

    /**
     * Declared here but assigned in onCreate. onItemClick and the loadHistory callback both use
     * this field directly instead of going through the adapter.
     */
    ArrayList<TransactionItem> items = null;

    /**
     * Requests the history for the stored member id and fills the screen from the JSON reply. The
     * progress dialog is shown before the call and hidden first in both callbacks, so it closes on
     * success, on an HTTP error and on a transport failure.
     */
    private void loadHistory() {
        try {
            AppUtils.showProgressDialog(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        apiService.balanceHistory(
                mApp.getMemberId()
        ).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgressDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-2xx reply is only logged; the list stays empty and no message is shown.
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body in one go; an IOException from that read
                        // lands in the second catch below.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // "success" fills the screen. "session_expired" shows the session dialog,
                        // and any other status shows the server message.
                        if (jsonObject.getString("status").equals("success")) {
                            balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + jsonObject.getString("balance"));
                            JSONArray history = jsonObject.getJSONArray("content");
                            // getString throws JSONException for a missing key, which stops
                            // parsing at that entry and jumps to the catch below.
                            for (int i = 0; i < history.length(); i++) {
                                JSONObject transItem = history.getJSONObject(i);
                                TransactionItem transactionItem = new TransactionItem();
                                transactionItem.setName(transItem.getString("name"));
                                transactionItem.setTransactionId(transItem.getString("transaction_id"));
                                transactionItem.setAccountId(transItem.getString("account_id"));
                                transactionItem.setPoint(transItem.getString("point"));
                                transactionItem.setAmount(transItem.getString("amount"));
                                transactionItem.setCurrency(transItem.getString("currency"));
                                transactionItem.setChargeAmount(transItem.getString("charge_amount"));
                                transactionItem.setCharge(transItem.getString("charge"));
                                transactionItem.setChargeType(transItem.getString("charge_type"));
                                transactionItem.setActivePercentage(transItem.getString("active_percentage"));
                                transactionItem.setFinalAmount(transItem.getString("final_amount"));
                                transactionItem.setStatus(transItem.getString("status"));
                                transactionItem.setRequestDate(transItem.getString("request_date"));
                                transactionItem.setReason(transItem.getString("reason"));
                                Logger.debug("msg", "Balance History :- " + transactionItem.toString());
                                // Entries are appended rather than replacing earlier ones;
                                // loadHistory is called once, from onCreate, so the list starts
                                // empty.
                                items.add(transactionItem);
                            }
                            adapter.notifyDataSetChanged();

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String msg = jsonObject.getString("message");
                            new AppUtils.SessionExpiredDialog(BalanceHistoryActivity.this, msg).show();
                        } else {
                            String msg = jsonObject.getString("message");
                            AppUtils.showToast(BalanceHistoryActivity.this, msg, Toast.LENGTH_LONG);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();

                    } catch (IOException ie) {
                        ie.printStackTrace();

                    }
                } else {
                    Logger.debug("msg", "Logni Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    AppUtils.hideProgressDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Transport failures such as a dropped connection or a timeout show the
                // no-internet dialog rather than a toast.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.showNoInternetDialog(BalanceHistoryActivity.this);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar back icon, only finishes this screen and returns to whatever
        // activity is beneath it.
        finish();
    }
}
