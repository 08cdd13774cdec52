/*
 * Shows the user's balance and a list of payment vouchers, and sends a payment request for the
 * voucher the user confirms. On creation it fetches the voucher list for the member, fills five
 * index-aligned lists, and binds them to three spinners and a single-column recycler list. Both
 * the request button and a tap on a list row open a confirmation dialog whose YES button calls
 * sendPaymentRequest. A collapsing header shrinks and moves the avatar and balance text as the app
 * bar scrolls, using screen positions captured when the window gains focus. A banner ad of the
 * kind named by mApp.getAdType() is added to the ad layout.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.GiftVoucherAdapter;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.listeners.AppBarOffsetListener;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.ItemClickListener;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each server reply rewrites the balance cached in mApp, and the balance views here show that
 * cached value.
 */
public class CashBackCoinOffer extends AppCompatActivity {

    BaseApiService apiService;
    private AppBarLayout appBarLayout;
    private CircleImageView avatarImage;
    private TextView toolbarTitle;
    private TextView balanceText;
    /**
     * Holds the avatar's untranslated screen position as x then y, as if at full size, recorded by
     * captureViewPositions; animateHeader measures the avatar's movement from this point.
     */
    private float avatarOffset[] = new float[2];
    /**
     * Holds the space view's screen x and y, the point the avatar moves toward as the header
     * collapses.
     */
    private float spaceLocation[] = new float[2];
    /**
     * Holds the toolbar title's screen x and y, the point the balance text moves toward as the
     * header collapses.
     */
    private float titleLocation[] = new float[2];
    /**
     * Holds the balance text's untranslated screen x and y, recorded by captureViewPositions.
     */
    private float balanceLocation[] = new float[2];
    /**
     * Pixel size of the balance text at full expansion, read once before any animation changes it;
     * animateHeader shrinks from this value toward the title's size.
     */
    private float balanceTextSize;
    private Space spaceView;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AppBarOffsetListener appBarListener;
    private AppUtils.SessionExpiredDialog sessionDialog;
    /**
     * Only amountSpinner takes user input; finalAmountSpinner and paymentTypeSpinner are disabled
     * and follow its selected position.
     */
    private Spinner amountSpinner, finalAmountSpinner;
    private Spinner paymentTypeSpinner;
    private Button requestButton;
    private String dialogMessage;

    private AdView adView;
    /**
     * These five lists are parallel: index i in each comes from the same entry of the server's
     * content array, so one position reads all the fields of one voucher.
     */
    ArrayList<String> names = null;
    ArrayList<String> amounts = null;
    ArrayList<String> charges = null;
    ArrayList<String> finalAmounts = null;
    ArrayList<String> logos = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_back_coin_offer);

        apiService = ApiClient.createApiService();

        names = new ArrayList<>();
        amounts = new ArrayList<>();
        charges = new ArrayList<>();
        finalAmounts = new ArrayList<>();
        logos = new ArrayList<>();
        requestButton = findViewById(R.id.btnPaymentRequest);

        amountSpinner = findViewById(R.id.spinAmount);
        finalAmountSpinner = findViewById(R.id.spinFinalAmount);
        // Disabled and not clickable, so this spinner changes only through the listener that
        // setupLists puts on amountSpinner.
        finalAmountSpinner.setEnabled(false);
        finalAmountSpinner.setClickable(false);

        paymentTypeSpinner = findViewById(R.id.spinPaymentType);
        paymentTypeSpinner.setEnabled(false);
        paymentTypeSpinner.setClickable(false);


        // Without a network the lists stay empty, and the button handler below returns early
        // because amountSpinner has no selection.
        if (AppUtils.isNetworkAvailable(this)) {
            loadVoucherList();
        } else {
            AppUtils.showNoInternetDialog(this);
        }


        if (AppUtils.isNetworkAvailable(this)) {
            try {
                // The ad type is compared case-insensitively, and any value other than "admob"
                // takes the else branch with the com.facebook.ads banner.
                if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                    MobileAds.initialize(this, AppConstants.AdConfig.ADMOB_APP_ID);
                    RelativeLayout adLayout = findViewById(R.id.rlAds);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(mApp.getAdmobBanner());
                    // Requests built from this builder treat the listed devices as test devices.
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id));
                    adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                    adView.loadAd(adRequestBuilder.build());
                    adLayout.addView(adView);
                } else {
                    // Tablets get the 90-pixel-high banner and other devices the 50-pixel one.
                    final boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                    adView = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    // Each callback is empty, so ad load errors, clicks and impressions have no
                    // effect on the screen.
                    adView.setAdListener(new AdListener() {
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
                    RelativeLayout adLayout = findViewById(R.id.rlAds);
                    adLayout.addView(adView);
                    adView.loadAd();
                }
            } catch (Exception e) {
                // Any exception thrown during ad setup is only printed, so the rest of onCreate
                // still runs.
                e.printStackTrace();
            }
        }


        // findViews must run before setupHeaderAnimation, which reads balanceText's size and sets
        // appBarLayout's height.
        findViews();
        setupHeaderAnimation();
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No voucher list yet (offline, or its reply not in), so there is nothing to request.
                if (amountSpinner.getSelectedItem() == null) {
                    return;
                }

                // Because the other two spinners are held at amountSpinner's position, these three
                // values describe the same voucher.
                String paymentTypeName = paymentTypeSpinner.getSelectedItem().toString();
                String amount = amountSpinner.getSelectedItem().toString();
                String finalAmount = finalAmountSpinner.getSelectedItem().toString();

                Logger.debug("msg", "Pass Data Is :-" + paymentTypeName + "\n" +
                        "amount1 :- " + amount + "\n" +
                        "User Id :- " + mApp.getMemberId() + "\n" +
                        "finalAmount1 :- " + finalAmount);

                Date now = Calendar.getInstance().getTime();
                Logger.debug("msg", "date1 = " + now);
                // The pattern gives the day, a short month name and a four-digit year, in the
                // device's default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String date = dateFormat.format(now);
                Logger.debug("msg", "dateFormat :- " + dateFormat);

                // Case-insensitive match on the payment type name; a match shows the rupee symbol
                // from resources, and every other type shows a dollar sign.
                if (paymentTypeName.toUpperCase().equals("Paytm".toUpperCase())) {
                    dialogMessage = "Hey " + mApp.getUsername() + ", " + "Can you reedim " + getString(R.string.ruppies_symbol) + " " + finalAmount + " " + "amount as at " + date + " .\n\n" +
                            "Do you want to request for payment?";
                } else {
                    dialogMessage = "Hey " + mApp.getUsername() + ", " + "Can you reedim $ " + finalAmount + " " + "amount as at " + date + " .\n\n" +
                            "Do you want to request for payment?";
                }


                // The dialog cannot be dismissed by back or an outside tap, so the user must
                // choose YES, which sends the request, or NO, which does nothing.
                AlertDialog alertDialog = new AlertDialog.Builder(
                        CashBackCoinOffer.this).setIcon(R.drawable.appicon).setTitle("Request Payment")
                        .setMessage(dialogMessage).setCancelable(false)
                        .setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        String balance = mApp.getBalance();
                                        balance.replace(",", "");


                                        // Sends the values read when the button was clicked, not
                                        // the spinner state at the moment YES is pressed.
                                        sendPaymentRequest(mApp.getMemberId(), paymentTypeName, amount, finalAmount);

                                    }
                                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                            }
                        }).show();

            }
        });

    }

    /**
     * Until loadVoucherList gets a reply, the balance text shows the value already cached in mApp.
     */
    private void findViews() {
        appBarLayout = findViewById(R.id.app_bar);
        avatarImage = findViewById(R.id.imageView_avatar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        balanceText = findViewById(R.id.tvMyBalance);
        balanceText.setText(mApp.getBalance());
        spaceView = findViewById(R.id.space);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setupHeaderAnimation() {
        // Read before any animation runs, so it is the full-size text.
        balanceTextSize = balanceText.getTextSize();
        adjustAppBarHeight();
        addAppBarListener();
    }

    private void adjustAppBarHeight() {
        // Sets the app bar height to a 16:9 share of the screen width, using integer math; for
        // example a 1080-pixel width gives 1080 * 9 / 16 = 607 pixels.
        appBarLayout.getLayoutParams().height = AppUtils.getDisplayMetrics(this).widthPixels * 9 / 16;
        appBarLayout.requestLayout();
    }

    private void addAppBarListener() {
        // Only onProgress does work: every offset report redraws the header through animateHeader.
        appBarListener = new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout layout, OffsetState state) {

            }

            @Override
            public void onProgress(OffsetState state, float offset) {
                animateHeader(offset);
            }
        };
        appBarLayout.addOnOffsetChangedListener(appBarListener);
    }

    /**
     * Interpolates the avatar and balance text between their captured positions and their
     * collapsed targets, where offset 0 leaves them unchanged and offset 1 places them fully. For
     * example, at offset 0.5 the avatar is 80 - 48 * 0.5 = 56 dp wide and high.
     */
    private void animateHeader(float offset) {
        // sizes
        float avatarSize = AppUtils.dpToPx((80 - (80 - 32) * offset), this);
        float originalAvatarSize = AppUtils.dpToPx(80, this);
        // X and Y positions
        float dy = (spaceLocation[1] - avatarOffset[1] - (originalAvatarSize - avatarSize)) * offset;
        // Horizontally only half the lost size is subtracted, which keeps the avatar's centre as
        // the reference while it shrinks.
        float dx = (spaceLocation[0] - avatarOffset[0] - (originalAvatarSize - avatarSize) / 2) * offset;
        avatarImage.getLayoutParams().width = Math.round(avatarSize);
        avatarImage.getLayoutParams().height = Math.round(avatarSize);
        avatarImage.setTranslationX(dx);
        avatarImage.setTranslationY(dy);

        // balance text size
        float textSize = balanceTextSize - (balanceTextSize - toolbarTitle.getTextSize()) * offset;
        // Measures with a copy of the view's paint, so changing its size does not alter the paint
        // the view draws with.
        Paint textPaint = new Paint(balanceText.getPaint());
        textPaint.setTextSize(textSize);
        // originalWidth is measured at the interpolated size and newWidth at full size; when the
        // title is wider than originalWidth, half their difference shifts the text to allow for
        // the narrower text.
        float originalWidth = AppUtils.measureTextWidth(textPaint, balanceText.getText().toString());
        textPaint.setTextSize(balanceTextSize);
        float newWidth = AppUtils.measureTextWidth(textPaint, balanceText.getText().toString());

        // X and Y positions
        dx = (titleLocation[0] - balanceLocation[0] - (toolbarTitle.getWidth() > originalWidth ? (newWidth - originalWidth) / 2 : 0)) * offset;
        dy = (titleLocation[1] - balanceLocation[1]) * offset;
        // Uses pixel units because getTextSize and balanceTextSize are both in pixels.
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        balanceText.setTranslationX(dx);
        balanceText.setTranslationY(dy);
    }

    /**
     * Records each view's screen position with its current translation and shrink taken off, so
     * the stored values are the same at whatever offset this runs. updateUI posts a redraw at the
     * current offset; the only call here passes false.
     */
    private void captureViewPositions(boolean updateUI) {
        // The current collapse progress, used to undo the shrink and translation that are already
        // on screen.
        final float offset = appBarListener.getOffset();
        // avatar image
        float avatarSize = AppUtils.dpToPx((80 - (80 - 32) * offset), this);
        float originalAvatarSize = AppUtils.dpToPx(80, this);
        int[] location = new int[2];
        avatarImage.getLocationOnScreen(location);
        // Mirrors animateHeader: half the shrink is taken off x and the full shrink off y.
        avatarOffset[0] = location[0] - avatarImage.getTranslationX() - (originalAvatarSize - avatarSize) / 2;
        avatarOffset[1] = location[1] - avatarImage.getTranslationY() - (originalAvatarSize - avatarSize);
        // space view
        location = new int[2];
        spaceView.getLocationOnScreen(location);
        spaceLocation[0] = location[0];
        spaceLocation[1] = location[1];
        // toolbar title
        location = new int[2];
        toolbarTitle.getLocationOnScreen(location);
        titleLocation[0] = location[0];
        titleLocation[1] = location[1];
        // balance text view
        Paint textPaint = new Paint(balanceText.getPaint());
        float originalWidth = AppUtils.measureTextWidth(textPaint, balanceText.getText().toString());
        textPaint.setTextSize(balanceTextSize);
        float newWidth = AppUtils.measureTextWidth(textPaint, balanceText.getText().toString());
        location = new int[2];
        balanceText.getLocationOnScreen(location);
        balanceLocation[0] = location[0] - balanceText.getTranslationX() - (toolbarTitle.getWidth() > originalWidth ? (newWidth - originalWidth) / 2 : 0);
        balanceLocation[1] = location[1] - balanceText.getTranslationY();
        if (updateUI) {
            // Posting defers the redraw to a later turn of the main thread's message queue instead
            // of running it during this call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    animateHeader(offset);
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Screen positions are read only once the window has focus, when the views have been laid
        // out.
        if (hasFocus) {
            captureViewPositions(false);
        }
    }

    /**
     * The request runs asynchronously; the progress dialog opened here is hidden in both
     * onResponse and onFailure.
     */
    private void loadVoucherList() {

        try {
            AppUtils.showProgressDialog(CashBackCoinOffer.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<ResponseBody> call = apiService.getGiftVoucherList(mApp.getMemberId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {
                    try {
                        // The response body is read as one string and parsed as a JSON object.
                        JSONObject obj = new JSONObject(response.body().string());
                        JSONArray jsonarray;
                        JSONObject jsonobject;
                        String error_message = null;

                        // The balance is read before the status is checked, so a reply without a
                        // "balance" key throws JSONException, which the catch below only prints,
                        // and no status message is shown.
                        mApp.setBalance(obj.getString("balance"));
                        balanceText.setText(mApp.getBalance());
                        if (obj.getString("status").equals("success")) {
                            jsonarray = obj.getJSONArray("content");
                            // Entries are appended to the lists; they start empty because
                            // loadVoucherList runs once per onCreate.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                jsonobject = jsonarray.getJSONObject(i);
                                names.add(jsonobject.getString("name"));
                                amounts.add(jsonobject.getString("amount"));
                                charges.add(jsonobject.getString("charge"));
                                finalAmounts.add(jsonobject.getString("finalAmount"));
                                logos.add(jsonobject.getString("logo"));

                            }
                            try {
                                // The spinners and recycler list are bound only after every entry
                                // has been added.
                                setupLists();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            if (obj.getString("status").equals("session_expired")) {
                                error_message = obj.getString("message");
                                // This session dialog is not cancelable, so the user must act on
                                // it.
                                sessionDialog = new AppUtils.SessionExpiredDialog(CashBackCoinOffer.this, error_message);
                                sessionDialog.setCancelable(false);
                                sessionDialog.show();

                            } else {
                                error_message = obj.getString("message");
                                AppUtils.showMessage(CashBackCoinOffer.this, error_message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply is only logged; the progress dialog has already been hidden.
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

                Logger.error("msg", "onFailure: " + "ERROR > " + t.toString());
                // A transport failure of any kind is shown to the user as the no-internet dialog.
                AppUtils.showNoInternetDialog(CashBackCoinOffer.this);
            }
        });
    }

    /**
     * Binds the spinners and recycler list to the same list objects the voucher reply filled, so a
     * position means the same voucher in every view.
     */
    private void setupLists() {

        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // A span count of 1 lays the vouchers out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        ArrayAdapter<String> finalAmountAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, finalAmounts);

        finalAmountSpinner.setAdapter(finalAmountAdapter);
        ArrayAdapter<String> paymentTypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, names);

        paymentTypeSpinner.setAdapter(paymentTypeAdapter);
        ArrayAdapter<String> amountAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, amounts);

        amountSpinner.setAdapter(amountAdapter);

        // keep the disabled spinners in step with the chosen amount
        amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Selecting position n in amountSpinner selects n in the two disabled spinners,
                // keeping all three on one voucher.
                finalAmountSpinner.setSelection(position);
                paymentTypeSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        RecyclerView.Adapter recyclerViewAdapter;
        // specify an adapter
        recyclerViewAdapter = new GiftVoucherAdapter(this, names, amounts, charges, finalAmounts, logos, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Logger.debug("msg", "clicked position:" + names.get(position).toString());
                // Reads the tapped voucher's name, amount and final amount from the parallel lists
                // at the tapped position.
                String nameStr = names.get(position).toString();
                String amountStr = amounts.get(position).toString();
                String finalAmount = finalAmounts.get(position).toString();


                Logger.debug("msg", "Pass Data Is :-" + nameStr + "\n" +
                        "amount1 :- " + amountStr + "\n" +
                        "User Id :- " + mApp.getMemberId() + "\n" +
                        "finalAmount1 :- " + finalAmount);

                Date now = Calendar.getInstance().getTime();
                Logger.debug("msg", "date1 = " + now);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String date = dateFormat.format(now);
                Logger.debug("msg", "dateFormat :- " + dateFormat);

                AlertDialog alertDialog = new AlertDialog.Builder(
                        CashBackCoinOffer.this).setIcon(R.drawable.appicon).setTitle("Request Coin")
                        .setMessage("Hey " + mApp.getUsername() + ", you have " + mApp.getBalance() + " " + "coins in your account as at " + date + " .\n\n" +
                                "Do you want to request for payment?").setCancelable(false)
                        .setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Sends the tapped voucher's name as the payment type,
                                        // with the amounts read at tap time.
                                        sendPaymentRequest(mApp.getMemberId(), nameStr, amountStr, finalAmount);

                                    }
                                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {


                            }
                        }).show();

            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);

    }

    /**
     * Posts a payment request for the named payment type. On success the returned balance updates
     * mApp, AppConstants.BalanceData and both balance views.
     */
    private void sendPaymentRequest(String userId, String paymentTypeName, String amountStr, String finalAmountStr) {

        try {
            AppUtils.showProgressDialog(CashBackCoinOffer.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // userId is passed from the callers as mApp.getMemberId().
        Call<ResponseBody> call = apiService.saveDomesticRequest(userId, paymentTypeName, amountStr, finalAmountStr);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body().string());
                        if (obj.getString("status").equals("success")) {
                            // The message and balance are stored in static fields of
                            // AppConstants.BalanceData, where other code can read them after this
                            // screen is gone.
                            AppConstants.BalanceData.message = obj.getString("message");
                            Logger.debug("msg", "saveDomesticRequest -  msg :- " + AppConstants.BalanceData.message);
                            AppConstants.BalanceData.balance = obj.getString("balance");
                            mApp.setBalance(obj.getString("balance"));
                            // Updates a static balance view on HomeMenuActivity as well as this
                            // screen's view, so both show the new balance.
                            HomeMenuActivity.balanceText.setText(mApp.getBalance());
                            balanceText.setText(mApp.getBalance());
                            Logger.debug("msg", "balanceTransferRequestResp() - " + "BalanceTransferRequest balance :- " + AppConstants.BalanceData.balance);
                            AppUtils.showMessage(CashBackCoinOffer.this, AppConstants.BalanceData.message);
                        } else {
                            if (obj.getString("status").equals("session_expired")) {
                                String error_message = obj.getString("message");
                                sessionDialog = new AppUtils.SessionExpiredDialog(CashBackCoinOffer.this, error_message);
                                // Unlike the dialog shown after the voucher list loads, this
                                // session dialog can be dismissed.
                                sessionDialog.setCancelable(true);
                                sessionDialog.show();
                            } else {
                                String error_message = obj.getString("message");
                                Logger.debug("msg", "fail - error_message :- " + error_message);
                                AppUtils.showMessage(CashBackCoinOffer.this, error_message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply is only logged, so the user gets no message and the balance
                    // is not changed.
                    Logger.debug("msg", "balanceRequestResp() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.error("msg", "onFailure: " + "ERROR > " + t.toString());
                // A transport failure is shown as the no-internet dialog, and the cached balance
                // is left unchanged.
                AppUtils.showNoInternetDialog(CashBackCoinOffer.this);
            }
        });
    }

}
