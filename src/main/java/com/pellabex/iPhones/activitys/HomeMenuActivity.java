/*
 * Builds the home screen: a navigation drawer whose grid of entries depends on whether the user is
 * logged in, a banner ad, and a list of question-and-answer entries read from a bundled JSON
 * asset. `loadAds` preloads an interstitial from AdMob or the Facebook ads SDK, chosen by the ad
 * type in `mApp`. A logged-in drawer tap records a target in `pendingPage`, then shows the
 * interstitial if one is loaded, or opens the target screen at once. When the interstitial closes,
 * its listener calls `openPendingScreen`, which turns `pendingPage` into an activity launch.
 * `pendingPage` is the state linking the tap handlers to the ad callbacks.
 */
package com.pellabex.iPhones.activitys;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.adapters.DrawerAdapter;
import com.pellabex.iPhones.adapters.FaqAdapter;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.ItemClickListener;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.AppUtils;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the home menu. `onCreate` wires the views and drawer, the ad callbacks route to
 * `openPendingScreen`, and `loadFaqJson` fills the question list.
 */
@SuppressLint("ValidFragment")
public class HomeMenuActivity extends AppCompatActivity {

    /*Common*/
    private BaseApiService apiService;
    Context context;

    /*Headers*/
    private Toolbar toolbar;

    /*Widgets*/
    private TextView mobileNumText, referralCodeText;
    RecyclerView drawerList;
    private RecyclerView faqList;
    /**
     * Static, so it can be reached without an instance of this activity; each run of `onCreate`
     * points it at the balance view of the newest layout.
     */
    public static TextView balanceText;
    private ImageView backButton;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;

    /**
     * Code of the screen to open once an interstitial is closed; each logged-in drawer tap sets it
     * before showing an ad. It starts at 0, which `openPendingScreen` maps to `ProfileActivity`.
     */
    private int pendingPage;
    /**
     * Parallel to `guestIcons`: the adapter position of a tapped cell indexes both arrays, and the
     * guest click handler below relies on this order (0 Home, 1 Share, 2 Rate Us, 3 Login).
     */
    String[] guestTitles = new String[]{"Home", "Share", "Rate Us", "Login"};
    int[] guestIcons = new int[]{R.drawable.ic_home, R.drawable.share, R.drawable.rateus, R.drawable.login_btn};
    /**
     * Parallel to `memberIcons`, ten entries each; the member click handler below tests
     * `layoutPos` 0 to 9 in this same order.
     */
    String[] memberTitles = new String[]{"Home", "Today Task", "Payment Request", "Payment History", "Notification", "My Team", "Share", "Rate Us", "Telegram", "Youtube"};
    int[] memberIcons = new int[]{R.drawable.ic_home, R.drawable.todaywork, R.drawable.ic_redeem, R.drawable.ic_history, R.drawable.ic_notification, R.drawable.myteam, R.drawable.share, R.drawable.rateus, R.drawable.telegram, R.drawable.youtube};


    private InterstitialAd interstitialAd;
    private AdView fbBanner;
    private com.google.android.gms.ads.AdView admobBanner;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    String sessionKey = mApp.getUserToken();
    int appIconRes = R.drawable.appicon;
    /**
     * Time of the last accepted drawer tap, in `SystemClock.elapsedRealtime` milliseconds; the
     * 1000 ms guards in the member handler compare against it and then update it.
     */
    private long lastClickTime = 0;

    /**
     * Wires the views in order, preloads an interstitial, then chooses the logged-in or guest
     * layout, banner and drawer adapter. The drawer layout and toggle are set up last; the click
     * lambdas read `drawerLayout` only when a tap happens, after `onCreate` has returned.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);
        context = this;

        /*Header*/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Builds the API service; nothing else in this activity reads it.
        apiService = ApiClient.createApiService();

        balanceText = findViewById(R.id.tvHomeBalance);
        faqList = findViewById(R.id.rcvInsurancePolicy);
        faqList.setHasFixedSize(true);
        faqList.setItemAnimator(new DefaultItemAnimator());
        faqList.addItemDecoration(new DividerItemDecoration(HomeMenuActivity.this, DividerItemDecoration.VERTICAL));
        // A span count of 1 makes the grid a single-column list with vertical dividers between
        // rows.
        faqList.setLayoutManager(new GridLayoutManager(HomeMenuActivity.this, 1));
        // Must run after `faqList` is configured above, since `loadFaqJson` attaches its adapter
        // to this view.
        loadFaqJson();
        mobileNumText = findViewById(R.id.tvMobNum);
        referralCodeText = findViewById(R.id.tvReferralCode);
        backButton = findViewById(R.id.image_back);
        backButton.setOnClickListener(view -> onBackPressed());
        drawerList = findViewById(R.id.rvDrawerList);

        drawerList.setHasFixedSize(true);
        // Two columns, so the drawer entries form a 2-wide grid: for example, the ten member
        // entries fill five rows.
        drawerList.setLayoutManager(new GridLayoutManager(HomeMenuActivity.this, 2));



        // Preloads the first interstitial before any tap, so a drawer tap can often show it right
        // away instead of skipping straight to the target screen.
        loadAds();

        // Logged-in users get their code, mobile number, balance, a banner ad and the ten-entry
        // member drawer; guests get an empty balance and the four-entry guest drawer.
        if (mApp.getCheckLogin()) {
            referralCodeText.setText("Attachment Code - " + mApp.getPin());
            mobileNumText.setText(mApp.getMobileNo() + "");
            // Both sides are lower-cased, so any casing of "admob" picks AdMob; any other value
            // falls to the Facebook ads branch.
            if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) )
            {
                // The AdMob SDK is initialised here before the banner request is built; `loadAds`
                // above only builds its request.
                MobileAds.initialize(getApplicationContext(), AppConstants.AdConfig.ADMOB_APP_ID);
                // The request registers the device id from resources as a test device.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

                //AdView Add Strat
                admobBanner = new com.google.android.gms.ads.AdView(this);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner.setAdUnitId(mApp.getAdmobBanner());
                ((RelativeLayout) findViewById(R.id.rel_impression_add2)).addView(admobBanner);
                admobBanner.loadAd(adRequest);
            }else {
                // A resource boolean picks the banner height: 90 when it is true (tablet), 50
                // otherwise.
                boolean useLargeAdSize = getResources().getBoolean(R.bool.is_tablet);

                fbBanner = new AdView(HomeMenuActivity.this, mApp.getFbBanner(), useLargeAdSize ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                fbBanner.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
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

                // Add the ad view to your activity layout
                ((RelativeLayout) findViewById(R.id.rel_impression_add2)).addView(fbBanner);
                // Starts the banner request; the listener above ignores load errors, so a failed
                // banner leaves the container empty.
                fbBanner.loadAd();

            }


            String referralText = "Referral Code : " + mApp.getPin();

            // Balance is shown with the currency symbol from string resources, a space, then the
            // value from `mApp`.
            balanceText.setText(getResources().getString(R.string.ruppies_symbol) + " " + mApp.getBalance() + "");

            // Member drawer handler: each position maps to a `pendingPage` code and a screen, for
            // example 1 to 1 (`MyTaskActivity`), 2 to 5 (`CustomPaymentRequestActivity`), 3 to 6,
            // 4 to 8, 5 to 7, 6 to 11, 8 to 9 and 9 to 10. Position 0 only logs, and position 7
            // opens the store page without any ad or tap guard.
            drawerList.setAdapter(new DrawerAdapter(memberTitles, memberIcons, (view, layoutPos) -> {

                Logger.info("msg", "Drawer Pos :- " + layoutPos);

                if (layoutPos == 0) {
                    Logger.info("msg", "Home Pos :- " + layoutPos);
                }
                if (layoutPos == 1) {
                    Logger.info("msg", "Task Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Must be set before the ad is shown, because the close callback
                        // registered in `loadAds` reads it to choose the screen.
                        pendingPage = 1;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) ) {

                            // A loaded ad is shown and the target opens only after the ad closes,
                            // through `openPendingScreen`; with nothing loaded, the target opens
                            // now with the same flags and slide animation.
                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            // Creates and loads a fresh interstitial for the next tap. The one
                            // just shown keeps its own listener, so its close callback still calls
                            // `openPendingScreen`.
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (layoutPos == 2) {
                    Logger.info("msg", "Reddem Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Code 5 maps to `CustomPaymentRequestActivity` in `openPendingScreen`,
                        // the same screen opened directly below.
                        pendingPage = 5;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())  ) {

                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, CustomPaymentRequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, CustomPaymentRequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (layoutPos == 3) {
                    Logger.info("msg", "History Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Code 6 maps to `BalanceHistoryActivity`, matching the direct launches
                        // below.
                        pendingPage = 6;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) ) {

                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, BalanceHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, BalanceHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (layoutPos == 4) {
                    Logger.info("msg", "Message Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        // Code 8 maps to `MyFAQDetailsActivity`, matching the direct launches
                        // below.
                        pendingPage = 8;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase())) {

                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, MyFAQDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, MyFAQDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (layoutPos == 5) {
                    Logger.info("msg", "Group Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Code 7 maps to `MyTeamActivity`, matching the direct launches below.
                        pendingPage = 7;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) ) {

                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, MyTeamActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, MyTeamActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if (layoutPos == 6) {
                    Logger.info("msg", "Share Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Code 11 maps to `ShareActivity`, matching the direct launches below.
                        pendingPage = 11;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) ) {

                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (layoutPos == 7) {
                    Logger.info("msg", "Rate Us Pos :- " + layoutPos);

                    Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT
                    // with MULTIPLE_TASK opens it in its own task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName())));
                    }
                }

                if (layoutPos == 8) {
                    Logger.info("msg", "Telegram Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Code 9 maps to `TelegramActivity`, matching the direct launches below.
                        pendingPage = 9;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) ) {

                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, TelegramActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, TelegramActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (layoutPos == 9) {
                    Logger.info("msg", "Youtube Pos :- " + layoutPos);
                    try {
                        // mis-clicking prevention, using threshold of 1000 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Code 10 maps to `YoutubeActivity`, matching the direct launches below.
                        pendingPage = 10;

                        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) ) {

                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();

                        } else {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(new Intent(HomeMenuActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }
                            loadAds();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Reached after every handled position unless a tap guard returned early above.
                drawerLayout.closeDrawers();
            }));

        } else {
            balanceText.setText("");

            // Guest drawer handler: no ads, no `pendingPage` and no tap guard. Position 1 shares a
            // plain-text invitation, 2 opens the store page, and 3 opens the Google login screen.
            drawerList.setAdapter(new DrawerAdapter(guestTitles, guestIcons, (view, layoutPos) -> {

                Logger.info("msg", "Drawer Pos :- " + layoutPos);
                if (layoutPos == 0) {

                    Logger.info("msg", "Home Pos :- " + layoutPos);

                }
                if (layoutPos == 1) {
                    Logger.info("msg", "Share Pos :- " + layoutPos);
                    try {
                        // A plain-text send intent wrapped in a chooser, so the user picks the
                        // target app; the text ends with the store URL for this package.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App Now");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, Download " + getResources().getString(R.string.app_name) + " app with amazing kahaniyo ke sath. Also share it with your friends.\n\n" + "https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (layoutPos == 2) {
                    Logger.info("msg", "Rate Us Pos :- " + layoutPos);

                    Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName())));
                    }
                }
                if (layoutPos == 3) {
                    Logger.info("msg", "Login Pos :- " + layoutPos);
                    // Login opens with NEW_TASK and CLEAR_TOP and the slide animation, like the
                    // member screens.
                    startActivity(new Intent(HomeMenuActivity.this, LoginWithGoogle.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                drawerLayout.closeDrawers();
            }));
        }

        // Looked up only now, after both click lambdas were created; those lambdas read the field
        // at tap time, once it is set.
        drawerLayout = findViewById(R.id.DrawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }
        };
        // The toggle, passed the toolbar, listens to drawer slides so its toolbar icon follows the
        // drawer's open and closed state.
        drawerLayout.setDrawerListener(drawerToggle);
        // Matches the toggle icon to the drawer's current state once the listener is attached.
        drawerToggle.syncState();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; only with the drawer closed does it finish the
        // activity. The toolbar back image routes through here too.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else
            finish();
    }

    /**
     * Replaces the stored interstitial with a new one of the configured type and starts loading
     * it. Both types register a close or dismiss callback that calls `openPendingScreen`, which is
     * how an ad shown from a drawer tap hands off to the chosen screen. Errors while building it
     * are printed and leave the interstitial unset or unloaded.
     */
    private void loadAds(){

        if (mApp.getAdType().toLowerCase().equals("admob".toLowerCase()) )
        {

            try {

                // A fresh request for each call, built with the same test-device id as the banner
                // request.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

                //InterstitialAd Load

                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Runs after the user closes the ad; `openPendingScreen` reads
                        // `pendingPage` as set by the drawer tap that showed it.
                        openPendingScreen();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                admobInterstitial.setAdUnitId(mApp.getAdmobInterstitial());
                // The load is requested only when the unit id read from `mApp` is non-empty;
                // otherwise `isLoaded` stays false and taps open screens directly.
                if (!admobInterstitial.getAdUnitId().equals("")) {
                    admobInterstitial.loadAd(adRequest);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            try {
                // Placement id comes from `mApp`; the listener below is attached before `loadAd`,
                // so load and dismiss events reach it.
                interstitialAd = new InterstitialAd(this, mApp.getFbInterstitial());

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        // Interstitial displayed callback
                        Logger.error("msg", "FB - Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Interstitial dismissed callback
                        Logger.error("msg", "FB - Interstitial ad dismissed.");
                        // Dismissing the ad hands off to the screen chosen by the last drawer tap,
                        // the same as AdMob's `onAdClosed`.
                        openPendingScreen();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Ad error callback
                        Logger.error("msg", "FB - Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // Interstitial ad is loaded and ready to be displayed
                        Logger.debug("msg", "FB - Interstitial ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        // Ad clicked callback
                        Logger.debug("msg", "FB - Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Logger.debug("msg", "FB - Interstitial ad impression logged!");
                    }
                };
                interstitialAd.setAdListener(interstitialAdListener);
                interstitialAd.loadAd();

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns `pendingPage` into one activity launch, all with NEW_TASK and CLEAR_TOP and the slide
     * animation. Codes 0 to 12 each map to one screen and any other value opens nothing. Example:
     * a tap on the member "Payment History" cell sets 6, so closing the ad opens
     * `BalanceHistoryActivity`. The drawer handlers here set 1, 5 to 11; 0 is the field's default
     * and opens `ProfileActivity`.
     */
    public void openPendingScreen(){
        if (pendingPage == 0){
            startActivity(new Intent(HomeMenuActivity.this, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 1){
            startActivity(new Intent(HomeMenuActivity.this, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 2){
            startActivity(new Intent(HomeMenuActivity.this, InsurancePolicyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 3){
            startActivity(new Intent(HomeMenuActivity.this, SpinGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 4){
            startActivity(new Intent(HomeMenuActivity.this, WatchAndEarnActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 5){
            startActivity(new Intent(HomeMenuActivity.this, CustomPaymentRequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 6){
            startActivity(new Intent(HomeMenuActivity.this, BalanceHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 7){
            startActivity(new Intent(HomeMenuActivity.this, MyTeamActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 8){
            startActivity(new Intent(HomeMenuActivity.this, MyFAQDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 9){
            startActivity(new Intent(HomeMenuActivity.this, TelegramActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 10){
            startActivity(new Intent(HomeMenuActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 11){
            startActivity(new Intent(HomeMenuActivity.this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        if (pendingPage == 12){
            startActivity(new Intent(HomeMenuActivity.this, MyCricketActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

    }

    /**
     * Reads the bundled asset `json/grammar_resp.json` and, when its `status` is "success", fills
     * three parallel lists from the `content` entries' `title`, `answer` and `type` fields and
     * binds them to `faqList`. A read or parse error is printed and the list stays without an
     * adapter. Any other status except "session_expired" is shown as a message.
     */
    public void loadFaqJson() {
        try {
            InputStream is = getAssets().open("json/grammar_resp.json");
            // The whole asset is read in one `read` into a buffer sized by `available()`, then
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");

            Logger.info("msg", "loadJSONFromAsset() - json :- " + json);


           final ArrayList<String> titles = new ArrayList<>();
            final ArrayList<String> answers = new ArrayList<>();
            ArrayList<String> typeArray = new ArrayList<>();

            try {
                JSONObject mainJsonObject = new JSONObject(json);

                String statusType = mainJsonObject.getString("status");

                if (statusType.equals("success")) {

                    // Stores the top-level message in the static
                    // `AppConstants.ResponseState.message`, shared with any code that reads it.
                    AppConstants.ResponseState.message = mainJsonObject.getString("message");

                    Logger.info("msg", "getMyFAQDetailsResp() - message :- " + AppConstants.ResponseState.message);

                    JSONArray jArray = mainJsonObject.getJSONArray("content");
                    // An empty `content` array skips the loop, so no adapter is set and the list
                    // shows nothing.
                    if (jArray.length() != 0) {

                        for (int i = 0; i < jArray.length(); i++) {

                            final JSONObject adapterObj = jArray.getJSONObject(i);
                            titles.add(adapterObj.getString("title"));
                            answers.add(adapterObj.getString("answer"));
                            typeArray.add(adapterObj.getString("type"));

                            // A new adapter is set on each pass over the lists built so far, so
                            // after the last entry it holds all of them. If an entry lacks a
                            // field, `getString` throws, the loop stops, and the adapter from the
                            // previous pass stays.
                            faqList.setAdapter(new FaqAdapter(HomeMenuActivity.this, titles, answers, typeArray, new ItemClickListener() {

                                @Override
                                public void onItemClick(View v, int position) {

                                    // Puts the tapped question and answer into `mApp` before the
                                    // launch; `ReadPolicyActivity` is started with no extras, so
                                    // they travel only through `mApp`.
                                    mApp.setReadQue(titles.get(position));
                                    mApp.setReadAns(answers.get(position));

                                    // With a network, a tap also loads the next ad. Online or
                                    // offline, ReadPolicyActivity opens from here.
                                    if (AppUtils.isNetworkAvailable(HomeMenuActivity.this)) {

                                        loadAds();
                                    }

                                    startActivity(new Intent(HomeMenuActivity.this, ReadPolicyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                }
                            }));

                            Logger.info("msg", "MyFAQ title :- " + adapterObj.getString("title"));
                        }
                    }

                } else if (statusType.equals("session_expired")) {

                    String session_expire_msg = mainJsonObject.getString("message");
                } else {
                    // Any status other than "success" or "session_expired" shows the asset's
                    // `message` to the user via `AppUtils.showMessage`.
                    AppUtils.showMessage(HomeMenuActivity.this, mainJsonObject.getString("message"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
