/*
 * Shows the signed-in member's cricket matches in two tabbed lists, completed and upcoming, under
 * a balance header that shrinks and slides into the toolbar as the app bar collapses. onCreate
 * wires the views, starts a Retrofit request whose JSON reply is split by match_status into two
 * sets of fourteen parallel string lists, and places a banner ad chosen by mApp.getAdType(). Each
 * list set is handed to a MatchAdapter, and the row click handlers read the same lists by
 * position, so every list in a set must stay index-aligned. The history button shows an
 * interstitial first when online and opens the history screen from the ad's close or failure
 * callback, guarded by pendingAction. For the header, onWindowFocusChanged records base screen
 * positions into the four position arrays, and updateCollapseAnimation interpolates between those
 * positions and the toolbar targets using the app bar's offset fraction.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapter.MatchAdapter;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.listeners.AppBarOffsetListener;
import com.pellabex.iPhones.utils.MovableFloatingActionButton;
import com.pellabex.iPhones.utils.ItemClickListener;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.mApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCricketActivity extends AppCompatActivity {
    private ImageView backIcon;
    /**
     * Static, so it holds the balance view of whichever instance ran onCreate most recently; the
     * fetch callback rewrites it with the symbol-prefixed balance.
     */
    public static TextView balanceText;
    MovableFloatingActionButton historyFab ;
    private Spinner amountSpinner, finalAmountSpinner, paymentTypeSpinner;
    BaseApiService apiService;
    private InterstitialAd interstitialAd;
    private AppUtils.SessionExpiredDialog sessionDialog;
    /**
     * Set to 13 by the history button just before an interstitial loads; openBattingHistory
     * navigates only while it holds that value, so ad callbacks do nothing unless the button
     * started them.
     */
    private int pendingAction;

    private AppBarOffsetListener appBarListener;
    private Toolbar toolbar;
    private AppBarLayout appBar;

    /**
     * Screen x at index 0 and y at index 1 of the avatar as it would sit fully expanded, filled by
     * captureViewPositions and read by updateCollapseAnimation.
     */
    private float[] avatarStartPos = new float[2];
    /**
     * Screen position of the spacer, which is where the avatar ends up when the app bar is fully
     * collapsed.
     */
    private float[] spacerPos = new float[2];
    /**
     * Screen position of the toolbar title, the target the balance text moves toward as the header
     * collapses.
     */
    private float[] titlePos = new float[2];
    /**
     * Expanded-state screen position of the balance text, with any current translation and shrink
     * offset removed.
     */
    private float[] balancePos = new float[2];

    private Space spacer;

    private CircleImageView avatarImage;
    private TextView toolbarTitle;
    private TextView myBalanceText;
    /**
     * Balance text size in pixels at full expansion, taken once in setupCollapsingHeader before
     * any offset callback has shrunk the text.
     */
    private float titleTextSize;

    private AdView bannerAd ;

    private RecyclerView completedList, upcomingList;
    private LinearLayout upcomingTab, completedTab;


    /**
     * Parallel lists for completed matches: index i in every list describes the same match, so
     * each item must be appended to all fourteen lists or to none.
     */
    ArrayList<String> completedScheduleIds = null;
    ArrayList<String> completedTeam1Names = null;
    ArrayList<String> completedTeam2Names = null;
    ArrayList<String> completedPlayDates = null;
    ArrayList<String> completedPlayTimes = null;
    ArrayList<String> completedResults = null;
    ArrayList<String> completedTeam1Logos = null;
    ArrayList<String> completedTeam2Logos = null;
    ArrayList<String> completedTeam1BattingCoins = null;
    ArrayList<String> completedTeam1WinCoins = null;
    ArrayList<String> completedTeam2BattingCoins = null;
    ArrayList<String> completedTeam2WinCoins = null;
    ArrayList<String> completedBattingMessages = null;
    ArrayList<String> completedStatuses = null;


    /**
     * Parallel lists for upcoming matches, kept index-aligned the same way; the click handler
     * copies the values at one index into the intent for the batting screen.
     */
    ArrayList<String> upcomingScheduleIds = null;
    ArrayList<String> upcomingTeam1Names = null;
    ArrayList<String> upcomingTeam2Names = null;
    ArrayList<String> upcomingPlayDates = null;
    ArrayList<String> upcomingPlayTimes = null;
    ArrayList<String> upcomingResults = null;
    ArrayList<String> upcomingTeam1Logos = null;
    ArrayList<String> upcomingTeam2Logos = null;
    ArrayList<String> upcomingTeam1BattingCoins = null;
    ArrayList<String> upcomingTeam1WinCoins = null;
    ArrayList<String> upcomingTeam2BattingCoins = null;
    ArrayList<String> upcomingTeam2WinCoins = null;
    ArrayList<String> upcomingBattingMessages = null;
    ArrayList<String> upcomingStatuses = null;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cricket_team);

        backIcon = findViewById(R.id.ic_back);
        // The back icon goes through onBackPressed, so the balance sync done there also runs for
        // this button.
        backIcon.setOnClickListener(v -> { onBackPressed(); });
        balanceText = findViewById(R.id.tvBalance);
        // Initial balance comes from mApp; the fetch response replaces it once the server answers.
        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());
        historyFab = findViewById(R.id.fabHistory);
        // When online, navigation waits for the interstitial's close or failure callback; when
        // offline, the history screen opens at once without an ad.
        historyFab.setOnClickListener(v -> {
            if (AppUtils.isNetworkAvailable(MyCricketActivity.this)) {
                // Must be set before loadInterstitialAd, because openBattingHistory checks this
                // value from inside the ad callbacks.
                pendingAction = 13;
                loadInterstitialAd();
            }
            else {
                try {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing history activity to the front and
                    // removes any activities above it in the task instead of stacking a second
                    // copy.
                    Intent intent = new Intent(MyCricketActivity.this, MyCricketBattingHistoryActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyCricketActivity.this.startActivity(intent);
                    MyCricketActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(MyCricketActivity.this, MyCricketBattingHistoryActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyCricketActivity.this.startActivity(intent);
                    MyCricketActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });

        // Created before fetchMyCricketTeams below, which uses it to build the call.
        apiService = ApiClient.createApiService();


        // The lists are allocated here, before the fetch, because the response callback appends to
        // them and the adapters keep references to these same list objects.
        completedScheduleIds = new ArrayList<String>();
        completedTeam1Names = new ArrayList<String>();
        completedTeam2Names = new ArrayList<String>();
        completedPlayDates = new ArrayList<String>();
        completedPlayTimes = new ArrayList<String>();
        completedResults = new ArrayList<String>();
        completedTeam1Logos = new ArrayList<String>();
        completedTeam2Logos = new ArrayList<String>();
        completedTeam1BattingCoins = new ArrayList<String>();
        completedTeam1WinCoins = new ArrayList<String>();
        completedTeam2BattingCoins = new ArrayList<String>();
        completedTeam2WinCoins = new ArrayList<String>();
        completedBattingMessages = new ArrayList<String>();
        completedStatuses = new ArrayList<String>();



        upcomingScheduleIds = new ArrayList<String>();
        upcomingTeam1Names = new ArrayList<String>();
        upcomingTeam2Names = new ArrayList<String>();
        upcomingPlayDates = new ArrayList<String>();
        upcomingPlayTimes = new ArrayList<String>();
        upcomingResults = new ArrayList<String>();
        upcomingTeam1Logos = new ArrayList<String>();
        upcomingTeam2Logos = new ArrayList<String>();
        upcomingTeam1BattingCoins = new ArrayList<String>();
        upcomingTeam1WinCoins = new ArrayList<String>();
        upcomingTeam2BattingCoins = new ArrayList<String>();
        upcomingTeam2WinCoins = new ArrayList<String>();
        upcomingBattingMessages = new ArrayList<String>();
        upcomingStatuses = new ArrayList<String>();

        amountSpinner = findViewById(R.id.spinAmount);
        finalAmountSpinner = findViewById(R.id.spinFinalAmount);
        // The final-amount and payment-type spinners are disabled and made non-clickable, so only
        // the amount spinner can be opened by the user.
        finalAmountSpinner.setEnabled(false);
        finalAmountSpinner.setClickable(false);
        paymentTypeSpinner = findViewById(R.id.spinPaymentType);
        paymentTypeSpinner.setEnabled(false);
        paymentTypeSpinner.setClickable(false);


        // Without a network the lists are never filled and stay empty; only the no-internet dialog
        // appears.
        if(AppUtils.isNetworkAvailable(MyCricketActivity.this)) {
            fetchMyCricketTeams();
        } else {
            AppUtils.showNoInternetDialog(MyCricketActivity.this);
        }


        /*ADS PORTION = START*/
        if (AppUtils.isNetworkAvailable(MyCricketActivity.this)) {
            try {
                // Any ad type other than "admob", compared case-insensitively, takes the Facebook
                // SDK branch; a null ad type throws here and is caught by the catch below, so no
                // banner appears.
                if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
                    MobileAds.initialize(MyCricketActivity.this, AppConstants.AdConfig.ADMOB_APP_ID);
                    // Initialize the banner ad provided by AdMob
                    com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView(MyCricketActivity.this);
                    // The banner is added to the rlAds container at runtime; the layout holds only
                    // the empty container.
                    RelativeLayout layout = findViewById(R.id.rlAds);
                    adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adMobView.setAdUnitId(mApp.getAdmobBanner());
                    // The request marks the device id from resources, and a second fixed id, as
                    // test devices.
                    AdRequest.Builder builder = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.devise_test_id));
                    builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                    adMobView.loadAd(builder.build());
                    layout.addView(adMobView);
                } else {
                    // The is_tablet resource picks the 90-pixel-high banner on tablets and the
                    // 50-pixel one otherwise.
                    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                    bannerAd = new AdView(MyCricketActivity.this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    // Every callback is empty, so a failed banner load leaves the container empty
                    // with no retry.
                    bannerAd.setAdListener(new AdListener() {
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
                    ((RelativeLayout) findViewById(R.id.rlAds)).addView(bannerAd);

                    // Request an ad
                    bannerAd.loadAd();
                }
            } catch (Exception e) {
                // Any exception during ad setup is printed, and the screen continues without a
                // banner.
                e.printStackTrace();
            }
        }
        /*ADS PORTION = END*/


        initViews();
        // Relies on appBar and myBalanceText, which initViews on the line above has just looked
        // up.
        setupCollapsingHeader();

    }




    private void initViews() {
        // set the app bar
        appBar = findViewById(R.id.app_bar);
        // set the avatar image
        avatarImage = findViewById(R.id.imageView_avatar);
        // set the toolbar title
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Set balance text
        myBalanceText = findViewById(R.id.tvMyBalance);
        // Set the text view text
        myBalanceText.setText(mApp.getBalance());
        // The spacer reserves the spot in the toolbar where the shrunken avatar comes to rest.
        spacer = findViewById(R.id.space);
        // set the toolbar
        toolbar = findViewById(R.id.toolbar);
        // The two lists share one area; the tab handlers keep exactly one of them visible at a
        // time.
        completedList = findViewById(R.id.rvCompletMatch);
        upcomingList = findViewById(R.id.rvUpcomingMatch);


        upcomingTab = findViewById(R.id.llUpcomingMatch);
        completedTab = findViewById(R.id.llCompletMatch);

        // Tapping a tab highlights it and dims the other; if its list is already showing, a toast
        // appears instead of any switch.
        upcomingTab.setOnClickListener(v -> {
            upcomingTab.setBackgroundResource(R.drawable.fade_rectangle);
            completedTab.setBackgroundResource(R.drawable.dash_gape);

            if (upcomingList.getVisibility() == View.GONE) {
                completedList.setVisibility(View.GONE);
                upcomingList.setVisibility(View.VISIBLE);
            }else {
                AppUtils.showToast(this, "Upcoming Match", 4);
            }

        });

        completedTab.setOnClickListener(v -> {
            completedTab.setBackgroundResource(R.drawable.fade_rectangle);
            upcomingTab.setBackgroundResource(R.drawable.dash_gape);

            if (completedList.getVisibility() == View.GONE) {
                completedList.setVisibility(View.VISIBLE);
                upcomingList.setVisibility(View.GONE);
            }else {
                AppUtils.showToast(this, "Completed Match", 4);
            }
        });

    }

    private void setupCollapsingHeader() {
        // Keep the text view text size
        titleTextSize = myBalanceText.getTextSize();
        adjustAppBarHeight();
        addAppBarListener();
    }

    private void adjustAppBarHeight() {
        // Set app bar height
        appBar.getLayoutParams().height = AppUtils.getDisplayMetrics(MyCricketActivity.this).widthPixels * 9 / 16;
        appBar.requestLayout();
    }

    private void addAppBarListener(){
        // Create a listener to listen to app bar offset
        appBarListener = new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {
                // no-op
            }

            // When offset change, update position and size for the views
            @Override
            public void onProgress(OffsetState state, float offsetPercentage) {
                updateCollapseAnimation(offsetPercentage);
            }
        };

        // Add the listener to the app bar
        appBar.addOnOffsetChangedListener(appBarListener);
    }

    /**
     * The offset fraction runs from 0 when fully expanded to 1 when collapsed. The avatar goes
     * from 80dp to 32dp, because 80 − 48 × 1 = 32, so at 0.5 it is 56dp. The translation terms
     * subtract half the size loss in x and the whole loss in y, mirroring how captureViewPositions
     * removed the same amounts when it computed avatarStartPos, so at 0 the avatar sits at its
     * base position and at 1 it lands on spacerPos.
     */
    private void updateCollapseAnimation(float offsetPercentage) {
        // Scale and translate the avatar image
        float diffAvatarSize = AppUtils.dpToPx(80f - 48f * offsetPercentage, MyCricketActivity.this);
        float avatarSize = AppUtils.dpToPx(80f, MyCricketActivity.this);
        float translationX = (spacerPos[0] - avatarStartPos[0] - (avatarSize - diffAvatarSize) / 2) * offsetPercentage;
        float translationY = (spacerPos[1] - avatarStartPos[1] - (avatarSize - diffAvatarSize)) * offsetPercentage;
        // The avatar is resized through its layout params rather than scaled, so its measured size
        // really changes and the position math above has to compensate for it.
        avatarImage.getLayoutParams().width = Math.round(diffAvatarSize);
        avatarImage.getLayoutParams().height = Math.round(diffAvatarSize);
        avatarImage.setTranslationX(translationX);
        avatarImage.setTranslationY(translationY);

        // Verticall move and scale the text view
        float diffTitleSize = titleTextSize - (titleTextSize - toolbarTitle.getTextSize()) * offsetPercentage;

        // Calculate distance of translation based on if the title can be displayed fully
        Paint myPaint = new Paint(myBalanceText.getPaint());
        myPaint.setTextSize(diffTitleSize);
        float diffTextLength = AppUtils.measureTextWidth(myPaint, myBalanceText.getText().toString());

        myPaint.setTextSize(titleTextSize);
        float textLength = AppUtils.measureTextWidth(myPaint, myBalanceText.getText().toString());

        // When the toolbar title is wider than the shrunk text, the x target is shifted by half
        // the width the text lost; for example, 200px expanded and 140px shrunk gives 30px.
        // Otherwise no shift is applied.
        float toolbarTextDiff = toolbarTitle.getWidth() > diffTextLength ? (textLength - diffTextLength) / 2 : 0;
        translationX = (titlePos[0] - balancePos[0] - toolbarTextDiff) * offsetPercentage;

        translationY = (titlePos[1] - balancePos[1]) * offsetPercentage;

        // COMPLEX_UNIT_PX is used because every size here comes from getTextSize(), which reports
        // pixels.
        myBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, diffTitleSize);
        myBalanceText.setTranslationX(translationX);
        myBalanceText.setTranslationY(translationY);
    }

    // Calculate the original position of the views
    private void captureViewPositions(boolean setDirectly) {
        // The app bar may already be partly collapsed when this runs, so the current fraction is
        // read first and used to undo the translations and size changes updateCollapseAnimation
        // has applied.
        final float offsetPercentage = appBarListener.getOffset();

        // Calculate the initial position
        // Temporority put image starting position to the original one
        // but still change its size based on offset percentage
        float diffAvatarSize = AppUtils.dpToPx(80f - 48f * offsetPercentage, MyCricketActivity.this);
        float avatarSize = AppUtils.dpToPx(80f, MyCricketActivity.this);

        final int[] avatarImageLocation = new int[2];
        avatarImage.getLocationOnScreen(avatarImageLocation);
        // Reverses the avatar offset formula: it takes the current screen spot, removes the
        // applied translation, and removes the size compensation for the current fraction, which
        // leaves the expanded-state origin.
        avatarStartPos[0] = avatarImageLocation[0] - avatarImage.getTranslationX() - (avatarSize - diffAvatarSize) / 2;

        avatarStartPos[1] = avatarImageLocation[1] - avatarImage.getTranslationY() - (avatarSize - diffAvatarSize);

        final int[] spacerLocation = new int[2];
        spacer.getLocationOnScreen(spacerLocation);
        spacerPos[0] = spacerLocation[0];
        spacerPos[1] = spacerLocation[1];

        final int[] titleLocation = new int[2];
        toolbarTitle.getLocationOnScreen(titleLocation);
        titlePos[0] = titleLocation[0];
        titlePos[1] = titleLocation[1];


        // Measures the text first at its current, possibly shrunk, size and then at the expanded
        // size, so the half-width shift can be removed from balancePos with the same rule
        // updateCollapseAnimation applies.
        Paint myPaint = new Paint(myBalanceText.getPaint());
        float diffTextLength = AppUtils.measureTextWidth(myPaint, myBalanceText.getText().toString());

        // we need to calculate the position of text view with the expanded text size
        myPaint.setTextSize(titleTextSize);
        float textLength = AppUtils.measureTextWidth(myPaint, myBalanceText.getText().toString());

        final int[] balanceLocation = new int[2];
        myBalanceText.getLocationOnScreen(balanceLocation);
        float toolbarTextDiff = toolbarTitle.getWidth() > diffTextLength ? (textLength - diffTextLength) / 2 : 0;
        balancePos[0] = balanceLocation[0] - myBalanceText.getTranslationX() - toolbarTextDiff;
        balancePos[1] = balanceLocation[1] - myBalanceText.getTranslationY();

        // When true, the animation is re-applied at the captured fraction on a later pass of the
        // main looper, after these positions are stored; the only call in this file passes false,
        // so it only refreshes positions.
        if (setDirectly) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateCollapseAnimation(offsetPercentage);
                }
            });
        }
    }




    // Capture the views' positions once the window has focus
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Screen positions are re-read each time the window gains focus, for example when
        // returning from another activity, so the stored bases match the current layout.
        if (hasFocus) {
            captureViewPositions(false);
        }
    }

    /**
     * Uses the same ad-type choice as the banner. The ad is shown as soon as it loads, and
     * openBattingHistory is reached only through the close, dismiss or failure callbacks, never
     * directly from this method.
     */
    private void loadInterstitialAd() {
        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {
            try {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
                // Prepare the Interstitial Ad
                final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Interstitial ad is loaded and ready to be displayed
                        if (admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // Leads to the history screen, as does the failure callback
                        // onAdFailedToLoad below.
                        openBattingHistory();

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Code to be executed when an ad request fails.
                        openBattingHistory();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                // Insert the Ad Unit ID
                admobInterstitial.setAdUnitId(mApp.getAdmobInterstitial());
                // Load ads into Interstitial Ads
                if (!admobInterstitial.getAdUnitId().equals("")) {
                    admobInterstitial.loadAd(adRequest);
                }
            } catch (Exception e) {
                // An exception while building the ad is printed, and no navigation follows from
                // this path.
                e.printStackTrace();
            }
        } else {
            try {
                // Stored in a field so onAdLoaded inside the listener can check and show this same
                // instance.
                interstitialAd = new InterstitialAd(MyCricketActivity.this, mApp.getFbInterstitial());
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Logger.error("msg", "FB - Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Logger.error("msg", "FB - Interstitial ad dismissed.");
                        // Dismissing the ad and failing to load it both continue to the history
                        // screen, so the user reaches it either way.
                        openBattingHistory();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Logger.error("msg", "FB - Interstitial ad failed to load: " + adError.getErrorMessage());
                        openBattingHistory();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Logger.info("msg", "FB - Interstitial ad is loaded and ready to be displayed!");
                        // Show the ad
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Logger.info("msg", "FB - Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Logger.info("msg", "FB - Interstitial ad impression logged!");
                    }
                });

                interstitialAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void openBattingHistory() {
        // Acts only after the history button set pendingAction to 13; the value is not cleared
        // here, so it stays 13 after the first tap.
        if (pendingAction == 13) {
            try {
                Intent intent = new Intent(MyCricketActivity.this, MyCricketBattingHistoryActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MyCricketActivity.this.startActivity(intent);
                MyCricketActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(MyCricketActivity.this, MyCricketBattingHistoryActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MyCricketActivity.this.startActivity(intent);
                MyCricketActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }
    }

    private void fetchMyCricketTeams() {
        try {
            // The progress dialog is shown before the asynchronous call; each callback below hides
            // it, the success path before parsing starts.
            AppUtils.showProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is keyed by the member id kept in mApp.
        Call<ResponseBody> call = apiService.myCricketTeamList(mApp.getMemberId());

        // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why these
        // callbacks can update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    AppUtils.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-success HTTP code skips parsing entirely; the lists stay empty and only a
                // debug line is logged.
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; a read failure lands in the IOException
                        // catch below.
                        JSONObject jsonRootObject = new JSONObject(response.body().string());
                        // Get and set user balance
                        mApp.setBalance(jsonRootObject.optString("balance", mApp.getBalance()));
                        // Set the text view text
                        balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance());
                        // Get the response status
                        String responseStatus = jsonRootObject.getString("status");
                        // Check the response status
                        if (responseStatus.equals("success")) {
                            JSONArray jsonContent = jsonRootObject.getJSONArray("content");
                            for (int i = 0; i <= (jsonContent.length() - 1); i++) {
                                JSONObject jObject = jsonContent.getJSONObject(i);


                                // Status matching ignores case. A status that is neither completed
                                // nor upcoming drops the item. A missing key makes getString
                                // throw, and the JSONException catch ends the loop, so later items
                                // are skipped.
                                if ((jObject.getString("match_status").toLowerCase()).equals("completed".toLowerCase())) {
                                    completedScheduleIds.add(jObject.getString("schedule_id"));
                                    completedTeam1Names.add(jObject.getString("team1_name"));
                                    completedTeam2Names.add(jObject.getString("team2_name"));
                                    completedPlayDates.add(jObject.getString("play_date"));
                                    completedPlayTimes.add(jObject.getString("play_time"));
                                    completedResults.add(jObject.getString("result"));
                                    completedTeam1Logos.add(jObject.getString("team1_logo"));
                                    completedTeam2Logos.add(jObject.getString("team2_logo"));
                                    completedTeam1BattingCoins.add(jObject.getString("team1_coin_batting"));
                                    completedTeam1WinCoins.add(jObject.getString("team1_wincoin"));
                                    completedTeam2BattingCoins.add(jObject.getString("team2_coin_batting"));
                                    completedTeam2WinCoins.add(jObject.getString("team2_wincoin"));
                                    completedBattingMessages.add(jObject.getString("batting_message"));
                                    completedStatuses.add(jObject.getString("match_status"));

                                    try {
                                        // The adapter is rebuilt after each completed item is
                                        // appended; because it is given the same list objects, the
                                        // last rebuild holds every completed match.
                                        populateCompletedList();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }

                                if ((jObject.getString("match_status").toLowerCase()).equals("upcoming".toLowerCase())) {
                                    upcomingScheduleIds.add(jObject.getString("schedule_id"));
                                    upcomingTeam1Names.add(jObject.getString("team1_name"));
                                    upcomingTeam2Names.add(jObject.getString("team2_name"));
                                    upcomingPlayDates.add(jObject.getString("play_date"));
                                    upcomingPlayTimes.add(jObject.getString("play_time"));
                                    upcomingResults.add(jObject.getString("result"));
                                    upcomingTeam1Logos.add(jObject.getString("team1_logo"));
                                    upcomingTeam2Logos.add(jObject.getString("team2_logo"));
                                    upcomingTeam1BattingCoins.add(jObject.getString("team1_coin_batting"));
                                    upcomingTeam1WinCoins.add(jObject.getString("team1_wincoin"));
                                    upcomingTeam2BattingCoins.add(jObject.getString("team2_coin_batting"));
                                    upcomingTeam2WinCoins.add(jObject.getString("team2_wincoin"));
                                    upcomingBattingMessages.add(jObject.getString("batting_message"));
                                    upcomingStatuses.add(jObject.getString("match_status"));

                                    try {
                                        // Same per-item rebuild for the upcoming list; an
                                        // exception here is printed and the loop goes on to the
                                        // next item.
                                        populateUpcomingList();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }


                            }
                        } else if (responseStatus.equals("session_expired")) {
                            // The session-expired dialog is made non-cancelable, so it cannot be
                            // dismissed by tapping outside or by the back button.
                            String errorMessage = jsonRootObject.getString("message");
                            // show session expired dailog
                            sessionDialog = new AppUtils.SessionExpiredDialog(MyCricketActivity.this, errorMessage);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();

                        } else {
                            String errorMessage = jsonRootObject.getString("message");
                            // show the error message
                            AppUtils.showMessage(MyCricketActivity.this, errorMessage);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "Logni Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog is hidden and the lists are left as they were.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.hideProgressDialog();
            }
        });
    }

    /**
     * The method runs once per parsed completed item, so the divider is added only while no
     * decoration exists, to avoid stacking one per call. A one-span GridLayoutManager gives a
     * single-column list.
     */
    private void populateCompletedList() {
        completedList.setHasFixedSize(true);
        completedList.setItemAnimator(new DefaultItemAnimator());
        if (completedList.getItemDecorationCount() == 0) {
            completedList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        completedList.setLayoutManager(new GridLayoutManager(this, 1));
        MatchAdapter completedAdapter = new MatchAdapter(this, completedScheduleIds, completedTeam1Names, completedTeam2Names, completedPlayDates, completedPlayTimes,
                completedResults, completedTeam1Logos, completedTeam2Logos, completedTeam1BattingCoins, completedTeam1WinCoins, completedTeam2BattingCoins,
                completedTeam2WinCoins, completedBattingMessages, completedStatuses, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                Logger.debug("msg", "clicked position:" + completedTeam1Names.get(position).toString());
                Logger.debug("msg", "clicked position:" + completedScheduleIds.get(position).toString());

                // Builds today's date as year-month-day with two-digit fields; Calendar.MONTH is
                // zero-based, so month index 2 becomes 3 and then "03", and day 7 becomes "07".
                Calendar cal = Calendar.getInstance();
                int mSeconds = cal.get(Calendar.SECOND);
                int mHours = cal.get(Calendar.HOUR_OF_DAY);
                int mMinutes = cal.get(Calendar.MINUTE);
                int myDate = cal.get(Calendar.DATE);
                String myDateSTR;
                if (("" + myDate).length() == 1) {
                    myDateSTR = ("0" + myDate);
                } else {
                    myDateSTR = ("" + myDate);
                }
                int myMonth = cal.get(Calendar.MONTH) + 1;
                String myMonthSTR;
                if (("" + myMonth).length() == 1) {
                    myMonthSTR = ("0" + myMonth);
                } else {
                    myMonthSTR = ("" + myMonth);
                }
                int myYear = cal.get(Calendar.YEAR);
                int am_pm = cal.get(Calendar.AM_PM);
                Logger.debug("msg", "Calendar:\n seconds - "
                        + mSeconds + "\nhour - " + mHours
                        + "\nminutes - " + mMinutes
                        + "\nmyDate - " + myDateSTR
                        + "\nmonth - " + myMonthSTR
                        + "\n year - " + myYear
                        + "\nam_pm - " + am_pm);

                Log.w("msg", "MATCh - " + completedPlayDates.get(position).toString() + "==" + myYear + "-" + myMonthSTR + "-" + myDateSTR);
                Date date = null;
                try {
                    date = new SimpleDateFormat("MMMM d yyyy HH:mm:ss", Locale.ENGLISH).parse("July 13 2012 08:43:12");
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                Date now = new Date();// it gives the current date and time
                Log.w("msg", "isafter - " + date.after(now));


                // A non-empty result shows the already-completed toast; otherwise a play_date that
                // differs from today shows the second toast, and a play_date equal to today
                // produces no action.
                if (!(completedResults.get(position).toString().equals("")) && completedResults.get(position).toString() != null) {

                    AppUtils.showToast(MyCricketActivity.this, "Match Already Completed", 4);

                } else if (!(completedPlayDates.get(position).toString().equals(myYear + "-" + myMonthSTR + "-" + myDateSTR))) {
                    AppUtils.showToast(MyCricketActivity.this, "Matech is already completed....", 4);
                }
            }
        });
        completedList.setAdapter(completedAdapter);
    }

    private void populateUpcomingList() {

        // Same setup as the completed list; the decoration guard matters for the same reason,
        // since this method also runs once per upcoming item.
        upcomingList.setHasFixedSize(true);
        upcomingList.setItemAnimator(new DefaultItemAnimator());
        if (upcomingList.getItemDecorationCount() == 0) {
            upcomingList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        upcomingList.setLayoutManager(new GridLayoutManager(this, 1));
        MatchAdapter upcomingAdapter = new MatchAdapter(this, upcomingScheduleIds, upcomingTeam1Names, upcomingTeam2Names, upcomingPlayDates, upcomingPlayTimes,
                upcomingResults, upcomingTeam1Logos, upcomingTeam2Logos, upcomingTeam1BattingCoins, upcomingTeam1WinCoins, upcomingTeam2BattingCoins,
                upcomingTeam2WinCoins, upcomingBattingMessages, upcomingStatuses, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                Logger.debug("msg", "clicked position:" + upcomingTeam1Names.get(position).toString());
                Logger.debug("msg", "clicked position:" + upcomingScheduleIds.get(position).toString());

                Calendar cal = Calendar.getInstance();
                int mSeconds = cal.get(Calendar.SECOND);
                int mHours = cal.get(Calendar.HOUR_OF_DAY);
                int mMinutes = cal.get(Calendar.MINUTE);
                int myDate = cal.get(Calendar.DATE);
                String myDateSTR;
                // Same zero padding as the completed handler, so the string can be compared
                // directly with the server's play_date text.
                if (("" + myDate).length() == 1) {
                    myDateSTR = ("0" + myDate);
                } else {
                    myDateSTR = ("" + myDate);
                }
                int myMonth = cal.get(Calendar.MONTH) + 1;
                String myMonthSTR;
                if (("" + myMonth).length() == 1) {
                    myMonthSTR = ("0" + myMonth);
                } else {
                    myMonthSTR = ("" + myMonth);
                }
                int myYear = cal.get(Calendar.YEAR);
                int am_pm = cal.get(Calendar.AM_PM);
                Logger.debug("msg", "Calendar:\n seconds - "
                        + mSeconds + "\nhour - " + mHours
                        + "\nminutes - " + mMinutes
                        + "\nmyDate - " + myDateSTR
                        + "\nmonth - " + myMonthSTR
                        + "\n year - " + myYear
                        + "\nam_pm - " + am_pm);
                Logger.debug("msg", "MATCh - " + upcomingPlayDates.get(position).toString() + "==" + myYear + "-" + myMonthSTR + "-" + myDateSTR);

                // A row that already carries a result cannot be opened, even if its status is
                // upcoming.
                if (!(upcomingResults.get(position).toString().equals("")) && upcomingResults.get(position).toString() != null) {
                    AppUtils.showToast(MyCricketActivity.this, "Match Already Completed", 4);

                } else if (!(upcomingPlayDates.get(position).toString().equals(myYear + "-" + myMonthSTR + "-" + myDateSTR))) {
                    AppUtils.showToast(MyCricketActivity.this, "Please check your today MATCH only!!!.", 4);
                } else {
                    // The intent extras reuse the JSON key names and copy every field at this
                    // position except match_status.
                    Intent intent = new Intent(MyCricketActivity.this, BattingViewActivity.class);
                    intent.putExtra("schedule_id", upcomingScheduleIds.get(position).toString());
                    intent.putExtra("team1_name", upcomingTeam1Names.get(position).toString());
                    intent.putExtra("team2_name", upcomingTeam2Names.get(position).toString());
                    intent.putExtra("play_date", upcomingPlayDates.get(position).toString());
                    intent.putExtra("play_time", upcomingPlayTimes.get(position).toString());
                    intent.putExtra("result", upcomingResults.get(position).toString());
                    intent.putExtra("team1_logo", upcomingTeam1Logos.get(position).toString());
                    intent.putExtra("team2_logo", upcomingTeam2Logos.get(position).toString());
                    intent.putExtra("team1_coin_batting", upcomingTeam1BattingCoins.get(position).toString());
                    intent.putExtra("team1_wincoin", upcomingTeam1WinCoins.get(position).toString());
                    intent.putExtra("team2_coin_batting", upcomingTeam2BattingCoins.get(position).toString());
                    intent.putExtra("team2_wincoin", upcomingTeam2WinCoins.get(position).toString());
                    intent.putExtra("batting_message", upcomingBattingMessages.get(position).toString());

                    startActivity(intent);
                }
            }
        });
        upcomingList.setAdapter(upcomingAdapter);

    }



    @Override
    public void onBackPressed() {
        // After the default back handling, HomeMenuActivity's static balance view gets the latest
        // balance, which is the raw value without the currency symbol.
        super.onBackPressed();
        // Set the text view text
        HomeMenuActivity.balanceText.setText(mApp.getBalance());
    }
}
