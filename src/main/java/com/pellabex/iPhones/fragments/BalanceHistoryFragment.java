/*
 * Shows the member's transfer history as a tappable list, with the current balance above it and a
 * banner ad. When a network is available, onCreateView starts one balanceHistory request; its
 * callback fills the shared transactions list and refreshes the adapter. When offline, it shows
 * the cached balance instead. Tapping a row opens a detail screen with that row's id, amount,
 * account, date, status and a message chosen by status. The list and adapter are created after the
 * request is queued, which works because the callback is delivered later on the main thread.
 */
package com.pellabex.iPhones.fragments;

import okhttp3.ResponseBody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.TransferHistoryAdapter;
import com.pellabex.iPhones.activitys.TransferchatActivity;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.models.TransactionItem;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.RecyclerItemClickListener;
import com.pellabex.iPhones.utils.mApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceHistoryFragment extends Fragment  {

    private RecyclerView transactionList;
    /**
     * Backs both the adapter and the click handler, so a tapped position indexes straight into it;
     * it is replaced with an empty list on each onCreateView, and only the history callback
     * appends to it.
     */
    ArrayList<TransactionItem> transactions = null;



    BaseApiService apiService;

    private TransferHistoryAdapter adapter;

    private View rootView;

    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_balance_history, parent, false);
        apiService = ApiClient.createApiService();

        balanceText = rootView.findViewById(R.id.tvBalance);

        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadBalanceHistory();
            RelativeLayout adContainer = rootView.findViewById(R.id.adView_View);
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.build());
            adContainer.addView(adView);

        }
        // This is a second connectivity check rather than an else, so the offline branch runs only
        // if this check also finds no connection.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showNoInternetDialog(getActivity());
            // Offline, the label falls back to the balance cached in mApp; online, it waits for
            // the server's balance field.
            balanceText.setText(mApp.getBalance());
        }


        transactionList =  rootView.findViewById(R.id.cardList);
        transactionList.setHasFixedSize(true);
        transactionList.setItemAnimator(new DefaultItemAnimator());
        transactionList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // These must be assigned before the history callback runs; enqueue posts its callback to
        // the main thread, so it cannot run until onCreateView has returned.
        transactions = new ArrayList<>();
        adapter = new TransferHistoryAdapter(getActivity(), transactions);
        transactionList.setAdapter(adapter);

        transactionList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), transactionList, new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                TransactionItem transItem = transactions.get(position);

                //show transaction detail page
                Intent intent = new Intent(getActivity(), TransferchatActivity.class);
                intent.putExtra("transaction_id", transItem.getTransactionId());
                // When the row name equals the fixed label (ignoring case), the amount is passed
                // as is; any other name gets a dollar prefix, so amount 25 becomes $25.
                if (transItem.getName().toUpperCase().equals("Paytm".toUpperCase())) {
                    intent.putExtra("amount", transItem.getAmount());
                }else {
                    intent.putExtra("amount", "$" + transItem.getAmount());
                }
                intent.putExtra("account_id", transItem.getAccountId());
                intent.putExtra("request_date", transItem.getRequestDate());

                // Status is trimmed and upper-cased before the compare, so " pending" and
                // "Pending" both pick the waiting message; any other status value gets the
                // received-balance message.
                if (transItem.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                    intent.putExtra("status", transItem.getStatus());
                    intent.putExtra("answer","We are working on your request. Please be patient we will be right there soon");

                } else {
                    intent.putExtra("status", transItem.getStatus());
                    intent.putExtra("answer","Check Your Paytm.. You have receaved balance");

                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return rootView;
    }


    private void loadBalanceHistory(){
        // A failure to show the dialog is only logged, so the request is still sent.
        try {
            AppUtils.showProgressDialog(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
        apiService.balanceHistory(mApp.getMemberId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            AppUtils.hideProgressDialog();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Only 2xx responses are parsed; any other code is just logged, with the
                        // dialog already hidden.
                        if (response.isSuccessful()) {
                            try {
                                // string() reads and closes the body, so it can be read only once
                                // per response.
                                JSONObject jsonObj = new JSONObject(response.body().string());
                                String status = jsonObj.getString("status");

                                if (status.equals("success")) {

                                    // The server's balance replaces the label text, but the
                                    // balance cached in mApp is not updated here.
                                    balanceText.setText(jsonObj.getString("balance"));

                                    JSONArray contents = jsonObj.getJSONArray("content");

                                    // Each content entry must carry all fourteen keys read below;
                                    // a missing key throws JSONException, which ends the loop with
                                    // earlier rows already added but the adapter never notified.
                                    for (int i = 0; i < contents.length(); i++) {
                                        JSONObject item = contents.getJSONObject(i);

                                        TransactionItem transactionItem = new TransactionItem();
                                        transactionItem.setName(item.getString("name"));
                                        transactionItem.setTransactionId(item.getString("transaction_id"));
                                        transactionItem.setAccountId(item.getString("account_id"));
                                        transactionItem.setPoint(item.getString("point"));
                                        transactionItem.setAmount(item.getString("amount"));
                                        transactionItem.setCurrency(item.getString("currency"));
                                        transactionItem.setChargeAmount(item.getString("charge_amount"));
                                        transactionItem.setCharge(item.getString("charge"));
                                        transactionItem.setChargeType(item.getString("charge_type"));
                                        transactionItem.setActivePercentage(item.getString("active_percentage"));
                                        transactionItem.setFinalAmount(item.getString("final_amount"));
                                        transactionItem.setStatus(item.getString("status"));
                                        transactionItem.setRequestDate(item.getString("request_date"));
                                        transactionItem.setReason(item.getString("reason"));

                                        Logger.debug("msg", "Balance History :- " + transactionItem.toString());
                                        transactions.add(transactionItem);
                                    }
                                    adapter.notifyDataSetChanged();


                                } else {
                                    // session_expired opens a dialog with the server's message;
                                    // any other non-success status shows that message as a long
                                    // toast.
                                    if (status.equals("session_expired") ) {
                                        String msg = jsonObj.getString("message");
                                        new AppUtils.SessionExpiredDialog(getActivity(), msg).show();

                                    } else {
                                        String msg = jsonObj.getString("message");
                                        AppUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else {
                            Logger.debug("msg", "Logni Resp FAIL ");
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
}
