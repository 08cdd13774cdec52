/*
 * Loads the member's batting task history from the API and lists it in a RecyclerView, while a
 * collapsing header moves and shrinks the avatar and the balance text as the app bar scrolls.
 * onCreate shows the cached balance and starts the history request when the network is up. It then
 * adds one banner ad whose type comes from configuration, binds the header views and registers the
 * offset listener. Each response item is split across parallel lists, and the list is rebuilt from
 * them. Header animation has two steps: captureHeaderPositions records screen coordinates once the
 * window has focus, and applyHeaderProgress interpolates between them on every offset change.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.BattingHistoryAdapter;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @apiNote Class, used to show IPL task history
 */
public class MyCricketBattingHistoryActivity extends AppCompatActivity {

    /**
     * Used only by the non-admob ad branch; the admob banner is kept in a local variable instead.
     */
    private AdView adView;
    private ImageView backIcon;
    private Spinner amountSpinner, finalAmountSpinner, paymentTypeSpinner;

    /**
     * Parallel lists: index i in every list describes element i of the response's "content" array,
     * because each element appends exactly one value to each list in the same pass. Only
     * teamNames, winPoints, lossPoints, statuses and winTeamLogos are handed to the adapter.
     */
    ArrayList<String> winTeamLogos = null;
    ArrayList<String> team2Logos = null;
    ArrayList<String> team1BattingCoins = null;
    ArrayList<String> team1WinCoins = null;
    ArrayList<String> team2BattingCoins = null;
    ArrayList<String> team2WinCoins = null;
    ArrayList<String> battingMessages = null;
    ArrayList<String> matchStatuses = null;
    ArrayList<String> teamNames = null;
    ArrayList<String> winPoints = null;
    ArrayList<String> lossPoints = null;
    ArrayList<String> statuses = null;
    ArrayList<String> results = null;

    private RecyclerView completedMatchList;

    private AppUtils.SessionExpiredDialog sessionDialog;
    BaseApiService apiService;

    private AppBarLayout appBarLayout;
    private AppBarOffsetListener offsetListener;
    private CircleImageView avatarImage;
    public TextView balanceText;
    private TextView toolbarTitle, myBalanceText;
    private Space spacer;
    private Toolbar toolbar;
    /**
     * Text size in pixels of myBalanceText in the fully expanded header, read in initHeader before
     * any scroll progress has resized the view.
     */
    private float balanceTextSize;
    /**
     * Screen coordinates as [x, y]. The avatar and balance start positions have the current
     * translation removed, so they describe the expanded layout. The spacer and title positions
     * are the targets reached at progress 1.
     */
    private float[] avatarStartPosition = new float[2];
    private float[] spacerPosition = new float[2];
    private float[] titlePosition = new float[2];
    private float[] balanceStartPosition = new float[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cricket_batting_history);

        backIcon = findViewById(R.id.ic_back);
        backIcon.setOnClickListener(v -> onBackPressed());

        balanceText = findViewById(R.id.tvBalance);
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

        apiService = ApiClient.createApiService();

        teamNames = new ArrayList<>();
        winPoints = new ArrayList<>();
        lossPoints = new ArrayList<>();
        statuses = new ArrayList<>();
        results = new ArrayList<>();

        winTeamLogos = new ArrayList<>();
        team2Logos = new ArrayList<>();
        team1BattingCoins = new ArrayList<>();
        team1WinCoins = new ArrayList<>();
        team2BattingCoins = new ArrayList<>();
        team2WinCoins = new ArrayList<>();
        battingMessages = new ArrayList<>();
        matchStatuses = new ArrayList<>();

        amountSpinner = findViewById(R.id.spinAmount);
        finalAmountSpinner = findViewById(R.id.spinFinalAmount);
        // The final amount and payment type spinners stay visible but disabled, so the user can
        // read them and cannot change them.
        finalAmountSpinner.setEnabled(false);
        finalAmountSpinner.setClickable(false);

        paymentTypeSpinner = findViewById(R.id.spinPaymentType);
        paymentTypeSpinner.setEnabled(false);
        paymentTypeSpinner.setClickable(false);

        // History is requested only when a network is available; otherwise the no-internet dialog
        // is shown and the list stays empty.
        if (AppUtils.isNetworkAvailable(MyCricketBattingHistoryActivity.this)) {
            loadTaskHistory();
        } else {
            AppUtils.showNoInternetDialog(MyCricketBattingHistoryActivity.this);
        }

        //Banner ad logic
        if (AppUtils.isNetworkAvailable(MyCricketBattingHistoryActivity.this)) {
            try {
                // Both sides are lower-cased, so "AdMob" or "ADMOB" also select this branch; any
                // other value falls through to the Facebook banner.
                if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                    MobileAds.initialize(MyCricketBattingHistoryActivity.this, AppConstants.AdConfig.ADMOB_APP_ID);
                    RelativeLayout adContainer = findViewById(R.id.rlAds);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(MyCricketBattingHistoryActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(mApp.getAdmobBanner());
                    AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id));
                    builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                    AdRequest adRequest = builder.build();
                    adView.loadAd(adRequest);
                    adContainer.addView(adView);
                } else {
                    boolean isItTablet = getResources().getBoolean(R.bool.is_tablet);
                    // Tablets, as flagged by the is_tablet resource, get the 90-high banner; other
                    // devices get the 50-high one.
                    adView = new AdView(MyCricketBattingHistoryActivity.this, mApp.getFbBanner(), isItTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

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
                    // Add the ad view to your activity layout
                    RelativeLayout adContainer = findViewById(R.id.rlAds);
                    adContainer.addView(adView);

                    // Request an ad
                    adView.loadAd();
                }
            } catch (Exception exe) {
                // Any exception during ad setup is printed and swallowed, so bindViews and
                // initHeader below still run.
                exe.printStackTrace();
            }
        }

        // bindViews must run before initHeader, because initHeader reads myBalanceText and
        // appBarLayout, which bindViews assigns.
        bindViews();
        initHeader();
    }

    private void bindViews() {
        appBarLayout = findViewById(R.id.app_bar);
        avatarImage = findViewById(R.id.imageView_avatar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        myBalanceText = findViewById(R.id.tvMyBalance);
        // Shows the raw balance without the currency symbol, unlike balanceText.
        myBalanceText.setText(mApp.getBalance());
        spacer = findViewById(R.id.space);
        toolbar = findViewById(R.id.toolbar);
        completedMatchList = findViewById(R.id.rvCompletMatch);
    }

    private void initHeader() {
        // Captured before the offset listener is registered, so it is the unscaled size that
        // applyHeaderProgress interpolates from.
        balanceTextSize = myBalanceText.getTextSize();
        resizeAppBar();
        registerOffsetListener();
    }

    private void resizeAppBar() {
        // Makes the app bar a 16:9 band of the screen width. For example, 1080 px width gives 1080
        // * 9 / 16 = 607 px after integer division.
        appBarLayout.getLayoutParams().height = AppUtils.getDisplayMetrics(this).widthPixels * 9 / 16;
        appBarLayout.requestLayout();
    }

    private void registerOffsetListener() {
        // Only onProgress does work; state changes are ignored. Each progress value is forwarded
        // to applyHeaderProgress.
        offsetListener = new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {

            }

            @Override
            public void onProgress(OffsetState state, float progress) {
                applyHeaderProgress(progress);
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * At progress 0 the avatar is 80dp wide and every translation is 0. At progress 1 the avatar
     * is 32dp, placed at the spacer, and the balance text takes the toolbar title's size and
     * position.
     */
    private void applyHeaderProgress(float progress) {
        //move & resize the image
        float originalWidth = 80f;
        // Width shrinks linearly from 80dp to 32dp; progress 0.5 gives 56dp. The *Px variables
        // below hold the pixel values returned by dpToPx.
        float currentWidth = originalWidth - 48f * progress;
        float currentWidthPx = AppUtils.dpToPx(currentWidth, this);
        float originalWidthPx = AppUtils.dpToPx(originalWidth, this);

        // Moves toward the spacer, minus half the pixels lost by shrinking on x and all of them on
        // y. At density 2 and progress 1, originalWidthPx is 160 and currentWidthPx is 64, so x is
        // spacerX - startX - 48 and y is spacerY - startY - 96.
        float avatarTranslationX = (spacerPosition[0] - avatarStartPosition[0] - (originalWidthPx - currentWidthPx) / 2) * progress;
        float avatarTranslationY = (spacerPosition[1] - avatarStartPosition[1] - (originalWidthPx - currentWidthPx)) * progress;

        avatarImage.getLayoutParams().width = Math.round(currentWidthPx);
        avatarImage.getLayoutParams().height = Math.round(currentWidthPx);
        avatarImage.setTranslationX(avatarTranslationX);
        avatarImage.setTranslationY(avatarTranslationY);

        //move & resize the balance text
        float currentTextSize = balanceTextSize - (balanceTextSize - toolbarTitle.getTextSize()) * progress;
        // A copy of the view's paint, so measuring at trial sizes does not change how the view
        // itself draws.
        Paint paint = new Paint(myBalanceText.getPaint());
        paint.setTextSize(currentTextSize);
        float currentTitleWidth = AppUtils.measureTextWidth(paint, myBalanceText.getText().toString());
        paint.setTextSize(balanceTextSize);
        float originalTitleWidth = AppUtils.measureTextWidth(paint, myBalanceText.getText().toString());

        // The half-width correction applies only when the toolbar title is wider than the shrunk
        // text; otherwise the text moves straight to the title's x.
        float balanceTranslationX = (titlePosition[0] - balanceStartPosition[0] - (toolbarTitle.getWidth() > currentTitleWidth ? ((originalTitleWidth - currentTitleWidth) / 2) : 0)) * progress;
        float balanceTranslationY = (titlePosition[1] - balanceStartPosition[1]) * progress;

        // Pixel units are needed because both balanceTextSize and getTextSize are in pixels.
        myBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        myBalanceText.setTranslationX(balanceTranslationX);
        myBalanceText.setTranslationY(balanceTranslationY);
    }

    private void captureHeaderPositions(final boolean isTriggeredProgrammatically) {
        // Uses offsetListener, so this needs registerOffsetListener to have run first. The current
        // progress lets positions captured mid-collapse be turned back into expanded-state
        // positions.
        final float currentProgress = offsetListener.getOffset();

        //capture image position
        float originalWidth = 80f;
        float currentWidth = originalWidth - 48f * currentProgress;

        float currentWidthPx = AppUtils.dpToPx(currentWidth, this);
        float originalWidthPx = AppUtils.dpToPx(originalWidth, this);

        int[] imageLocation = new int[2];
        avatarImage.getLocationOnScreen(imageLocation);
        // Subtracts the current translation, plus the same shrink terms applyHeaderProgress uses
        // (half the width lost on x, all of it on y).
        avatarStartPosition[0] = imageLocation[0] - avatarImage.getTranslationX() - (originalWidthPx - currentWidthPx) / 2;
        avatarStartPosition[1] = imageLocation[1] - avatarImage.getTranslationY() - (originalWidthPx - currentWidthPx);

        int[] spacerLocation = new int[2];
        spacer.getLocationOnScreen(spacerLocation);
        spacerPosition[0] = spacerLocation[0];
        spacerPosition[1] = spacerLocation[1];

        //capture title position
        int[] titleLocation = new int[2];
        toolbarTitle.getLocationOnScreen(titleLocation);
        titlePosition[0] = titleLocation[0];
        titlePosition[1] = titleLocation[1];

        // The paint still has the view's current size here, so currentTitleWidth is the width at
        // the current progress; the second measurement uses the expanded size.
        Paint paint = new Paint(myBalanceText.getPaint());
        float currentTitleWidth = AppUtils.measureTextWidth(paint, myBalanceText.getText().toString());
        paint.setTextSize(balanceTextSize);
        float originalTitleWidth = AppUtils.measureTextWidth(paint, myBalanceText.getText().toString());

        //capture balance text view position
        int[] balanceLocation = new int[2];
        myBalanceText.getLocationOnScreen(balanceLocation);
        // Removes the current translation and the same conditional half-width correction used in
        // applyHeaderProgress.
        balanceStartPosition[0] = balanceLocation[0] - myBalanceText.getTranslationX() - (toolbarTitle.getWidth() > currentTitleWidth ? ((originalTitleWidth - currentTitleWidth) / 2) : 0);
        balanceStartPosition[1] = balanceLocation[1] - myBalanceText.getTranslationY();

        // Re-apply the current progress with the freshly captured positions
        if (isTriggeredProgrammatically) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    applyHeaderProgress(currentProgress);
                }
            });
        }
    }

    /**
     * Delays the captureHeaderPositions() until the layout step has been done
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Captures only on gaining focus. By then the views have been laid out, so
        // getLocationOnScreen returns real coordinates instead of zeros.
        if (hasFocus)
            captureHeaderPositions(false);
    }

    /**
     * Shows a progress dialog that is hidden in onResponse, or in onFailure after logging.
     */
    private void loadTaskHistory() {
        try {
            AppUtils.showProgressDialog(MyCricketBattingHistoryActivity.this);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
        // Retrofit on Android delivers this callback on the main thread, so it can update views
        // and the lists directly.
        apiService.getIplTaskHistory(mApp.getMemberId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception exe) {
                    exe.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string; a malformed body or a read error is
                        // caught below and only printed.
                        JSONObject jObject = new JSONObject(response.body().string());

                        // Balance is read before the status check. A response without "balance"
                        // keeps the cached balance.
                        mApp.setBalance(jObject.optString("balance", mApp.getBalance()));
                        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());

                        // Three outcomes: "success" fills the list, "session_expired" opens a
                        // blocking dialog, and any other status shows the server's message.
                        if (jObject.getString("status").equals("success")) {

                            JSONArray contentArray = jObject.getJSONArray("content");
                            // A missing key throws JSONException, which is caught below and ends
                            // the loop at that element. Empty content appends nothing and sets no
                            // adapter.
                            for (int j = 0; j < contentArray.length(); j++) {
                                JSONObject contentObj = contentArray.getJSONObject(j);
                                teamNames.add(contentObj.getString("team_name"));
                                winPoints.add(contentObj.getString("win_point"));
                                lossPoints.add(contentObj.getString("loss_point"));
                                statuses.add(contentObj.getString("status"));
                                results.add(contentObj.getString("result"));

                                winTeamLogos.add(contentObj.getString("win_team_logo"));
                                team2Logos.add(contentObj.getString("team2_logo"));

                                team1BattingCoins.add(contentObj.getString("team1_coin_batting"));
                                team1WinCoins.add(contentObj.getString("team1_wincoin"));

                                team2BattingCoins.add(contentObj.getString("team2_coin_batting"));
                                team2WinCoins.add(contentObj.getString("team2_wincoin"));

                                battingMessages.add(contentObj.getString("batting_message"));
                                matchStatuses.add(contentObj.getString("match_status"));

                                try {
                                    // The adapter is rebuilt after every element, covering the
                                    // entries appended so far. With three elements, it is set
                                    // three times, and the last one shows all three.
                                    setupRecycler();
                                } catch (Exception exe) {
                                    exe.printStackTrace();
                                }
                            }

                        } else if (jObject.getString("status").equals("session_expired")) {
                            String message = jObject.getString("message");
                            sessionDialog = new AppUtils.SessionExpiredDialog(MyCricketBattingHistoryActivity.this, message);
                            // Not cancelable, so the dialog cannot be dismissed with back or an
                            // outside tap.
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            String message = jObject.getString("message");
                            AppUtils.showMessage(MyCricketBattingHistoryActivity.this, message);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (IOException exc) {
                        exc.printStackTrace();
                    }
                } else {
                    // For a non-2xx response, the progress dialog is already hidden and only a
                    // debug line is logged.
                    Logger.debug("msg", "Logni Resp FAIL ");
                }
            }

            @Override
            public void onFailure (Call<ResponseBody> call, Throwable t){
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                // On a network failure, the dialog is hidden after logging so the screen does not
                // stay blocked.
                AppUtils.hideProgressDialog();
            }
        });
    }

    private void setupRecycler() {
        completedMatchList.setHasFixedSize(true);
        completedMatchList.setItemAnimator(new DefaultItemAnimator());
        // Repeated calls from the loop would otherwise stack one more divider per element.
        if (completedMatchList.getItemDecorationCount() == 0) {
            completedMatchList.addItemDecoration(new DividerItemDecoration(MyCricketBattingHistoryActivity.this, DividerItemDecoration.VERTICAL));
        }
        // A span count of 1 makes the grid a single-column list.
        completedMatchList.setLayoutManager(new GridLayoutManager(MyCricketBattingHistoryActivity.this, 1));

        BattingHistoryAdapter historyAdapter = new BattingHistoryAdapter(MyCricketBattingHistoryActivity.this, teamNames, winPoints, lossPoints, statuses, winTeamLogos, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Clicking an item only logs that entry's team name.
                Logger.debug("msg", "clicked position:" + teamNames.get(pos).toString());
            }
        });

        completedMatchList.setAdapter(historyAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Writes the raw balance into MyCricketActivity's static balanceText, so that view must
        // already be set when this screen is closed.
        MyCricketActivity.balanceText.setText(mApp.getBalance());
    }

}
