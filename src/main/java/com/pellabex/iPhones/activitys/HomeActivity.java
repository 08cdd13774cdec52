/*
 * Builds the home screen, with a balance, a user name, a profile picture, a title and a grid of
 * tiles that slide in when the screen opens. Every tile except rate-us goes through the same
 * steps. A tap within one second of the last one is ignored. Otherwise the tile records a
 * destination code in targetIndex and shows a loaded interstitial of the network that
 * mApp.getAdType() selects, or opens its screen at once if no ad is loaded, and then requests a
 * fresh interstitial. When an ad closes, its listener calls openTargetActivity, which turns
 * targetIndex into the screen to open. Camera and gallery results are stored through mApp as
 * Base64 and shown in the static profileImage.
 */
package com.pellabex.iPhones.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.api.ApiClient;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The tile handlers, the ad listeners and openTargetActivity share state through targetIndex,
 * lastClickTime and the two interstitial fields. All of them run from UI callbacks on the activity
 * instance.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * onActivityResult treats request code 1 as a camera capture and reads the bitmap from the
     * result intent's extras under the key "data".
     */
    private final int cameraRequestCode = 1;
    /**
     * onActivityResult handles request code 2 only together with RESULT_OK. It reads a content URI
     * from the result intent.
     */
    private final int galleryRequestCode = 2;
    /**
     * Public and static, so it can be reached without a reference to this activity. It is set in
     * onCreate to the tvHomeBalance view. It is cleared in onDestroy only while it still points at
     * this instance's view.
     */
    public static TextView balanceText;
    /*     Variables     */
    private Animation slideAnimation, clickAnimation;
    private BaseApiService apiService;
    private Toolbar toolbar;

    public TextView homeTitle;
    private TextView balanceLabel;
    /**
     * Holds two views over the course of onCreate. It first shows the user name in tvUserName,
     * then is reassigned to tvTitle. After onCreate it refers to the title view, not the user-name
     * view.
     */
    private TextView userNameView;
    /**
     * Static like balanceText. Both onCreate and onActivityResult write to it, and onDestroy nulls
     * it only if it still holds this instance's view.
     */
    public static CircleImageView profileImage;
    /**
     * The most recent bitmap from the camera or the gallery. It is kept after onActivityResult
     * returns.
     */
    private Bitmap selectedBitmap;
    /**
     * Reset to null at the start of every onActivityResult call, whatever the request code.
     */
    private InputStream inputStream;
    /**
     * For a camera result, the JPEG written under external storage. For a gallery result, a File
     * built from the MediaStore path. It stays null until one of these succeeds.
     */
    private File imageFile = null;
    /**
     * Absolute path of imageFile. It is set even when writing the camera file failed, because the
     * write errors are caught before this assignment.
     */
    private String imagePath = null;
    /**
     * One timestamp shared by every tile with a debounce, so the one-second window covers all of
     * them together. For example, with lastClickTime 5000 ms, a tap on another tile at 5600 gives
     * 600 < 1000 and is ignored, while a tap at 6100 is accepted. The value only changes when a
     * tap is accepted.
     */
    private long lastClickTime = 0;

    /*     Google Ad     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /*     FacePook Ad     */
    private InterstitialAd interstitialAd;
    /**
     * Created only in onCreate, on the non-AdMob path, and only when the network is available.
     */
    private AdView bannerAdView;

    /**
     * Destination code written by the last accepted tile tap and read by openTargetActivity when
     * an interstitial closes. Valid codes are 0 to 13. It starts at 0, which maps to
     * ProfileActivity.
     */
    int targetIndex;
    /**
     * Field initializers run when the activity is constructed, before onCreate. The getters are
     * therefore read once per instance, and concatenating with "" turns whatever they return into
     * a String.
     */
    String  memberId = "" + mApp.getMemberId(),
            memberCode = "" + mApp.getPin();

    /**
     * Eight titles, matched by index with menuIcons. menuTitles[i] goes with menuIcons[i].
     */
    String[] menuTitles = {"Task",
                           "MyChain",
                           "Redeem",
                           "Redeem Statement",
                           "Subscribe & Earn",
                           "Join Telegram & Earn",
                           "Share App",
                           "Rate"};
    /**
     * Eight drawable IDs, the same length as menuTitles. Adding to one array without the other
     * breaks the index pairing.
     */
    int[] menuIcons = {R.drawable.todaywork,
                      R.drawable.myteam,
                      R.drawable.ic_redeem,
                      R.drawable.ic_history,
                      R.drawable.youtube,
                      R.drawable.telegram,
                      R.drawable.share,
                      R.drawable.rateus};
    int appIconRes = R.drawable.appicon;

    /**
     * setContentView must run before any findViewById in this method. loadInterstitialAd runs
     * before any listener is attached, so an ad can already be loading when the first tile is
     * tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        apiService = ApiClient.createApiService();

        // Toolbar initialization
        toolbar = findViewById(R.id.toolbar);
        // Makes the layout's toolbar act as the action bar, so menu and title handling go through
        // it.
        setSupportActionBar(toolbar);

        mApp.setTaskName("Task1");

        // Home title
        homeTitle = findViewById(R.id.tvHomeTitle);

        // Interstitial Ad
        loadInterstitialAd();

        // Balance
        balanceLabel = findViewById(R.id.tvBalance11);
        // The "" + prefix makes the argument a String, so setText never receives a numeric balance
        // that it would read as a string resource ID.
        balanceLabel.setText(""+ mApp.getBalance());

        // User name
        userNameView = findViewById(R.id.tvUserName);
        // Same String conversion as the balance above. This text is set before userNameView is
        // pointed at a different view further down.
        userNameView.setText(""+ mApp.getUsername());

        //  Profile picture
        profileImage = findViewById(R.id.ivProfilePic);

        // An empty stored string means no picture, and the layout's default image stays. If the
        // stored text does not decode, decodeBase64Bitmap returns null and the image is cleared.
        if (!mApp.getProfilePicBitmap().equals(""))
            profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfilePicBitmap()));

        // The navigator image only gets the entry slide animation and no click listener here.
        ImageView ivNavigator = findViewById(R.id.ivNavigator);

        // Initialization of animation layout view by ID
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivNavigator.startAnimation(clickAnimation);

        RelativeLayout rlProfile = findViewById(R.id.rlProfile);

        // The click animation plays before the debounce check, so even ignored taps animate. Code
        // 0 is the one that openTargetActivity maps to ProfileActivity.
        rlProfile.setOnClickListener(v -> {
            // Initialization of animation layout view by ID
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            // Starting of animation
            rlProfile.startAnimation(clickAnimation);
            try {
                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Must be written before show(), because the ad's close callback reads it to
                // choose the screen.
                targetIndex = 0;

                // Both sides are lower-cased, so "AdMob" or "ADMOB" choose the AdMob path. Any
                // other value, including an empty string, chooses the non-AdMob path.
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    // When an ad is ready, navigation is deferred to the ad's onAdClosed callback.
                    // When none is ready, the screen opens at once and the user sees no ad.
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        // CLEAR_TOP with NEW_TASK means that if ProfileActivity is already in the
                        // task, the activities above it are removed instead of stacking a second
                        // copy.
                        startActivity(new Intent(HomeActivity.this, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    // Runs after every accepted tap, whether or not an ad was shown, and replaces
                    // the interstitial field. The ad on screen keeps its own listener, so its
                    // close still reaches openTargetActivity.
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                // Any exception in the handler is only printed. The tap then does nothing more,
                // and lastClickTime may already have been updated.
                e.printStackTrace();
            }
        });

        // Initialization of image view by ID
        ImageView ivCricket = findViewById(R.id.ivCricket);

        // Initialization of animation layout view by ID
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_to_left);
        // Starting of animation
        ivCricket.startAnimation(clickAnimation);

        // Initialization of RelativeLayout view by ID
        RelativeLayout rlCricketBattingList = findViewById(R.id.rlCricketBattingList);

        // Same pattern as the profile tile. Code 12 maps to MyCricketActivity.
        rlCricketBattingList.setOnClickListener(v -> {
            // Initialization of animation layout view by ID
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            // Starting of animation
            rlCricketBattingList.startAnimation(clickAnimation);
            try {
                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // 12 is paired with MyCricketActivity both here and in openTargetActivity.
                // Changing one side without the other sends the post-ad navigation somewhere else.
                targetIndex = 12;

                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyCricketActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyCricketActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 1
        // Initialization of image view by ID
        ImageView ivHome = findViewById(R.id.ivHome105);

        // Initialization of animation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivHome.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivHome.setOnClickListener(v -> {

            // In this handler the click animation is inside the try, unlike the profile tile. It
            // still runs before the debounce check.
            Logger.verbose("msg", "Item click Home ");

            try {
                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivHome.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 2 maps to InsurancePolicyActivity in openTargetActivity, the same screen
                // this handler opens when no ad is ready.
                targetIndex = 2;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, InsurancePolicyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, InsurancePolicyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 2
        // Initialization of image view by ID
        ImageView ivNotification = findViewById(R.id.ivNotification105);

        // Initialization of animation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_to_left);
        // Starting of animation
        ivNotification.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivNotification.setOnClickListener(v -> {

            Logger.verbose("msg", "Item click Notification ");

            try {
                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivNotification.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 8 maps to MyFAQDetailsActivity in openTargetActivity.
                targetIndex = 8;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyFAQDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyFAQDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }

                    loadInterstitialAd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 3
        // Initialization of image view by ID
        ImageView ivHistory = findViewById(R.id.ivHistory105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_to_left);
        // Starting of animation
        ivHistory.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivHistory.setOnClickListener(v -> {

            Logger.verbose("msg", "Item click Payment History ");

            try {

                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivHistory.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 6 maps to BalanceHistoryActivity in openTargetActivity.
                targetIndex = 6;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, BalanceHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, BalanceHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 4 WatchAndEarnActivity
        // Initialization of image view by ID
        ImageView ivWatchVideo = findViewById(R.id.ivWatchVideo105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivWatchVideo.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivWatchVideo.setOnClickListener(v -> {

            Logger.verbose("msg", "Item click Payment History ");

            try {

                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivWatchVideo.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 4 maps to WatchAndEarnActivity in openTargetActivity.
                targetIndex = 4;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, WatchAndEarnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, WatchAndEarnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 5 Spin game
        // Initialization of image view by ID
        ImageView ivTask = findViewById(R.id.ivTask105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivTask.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivTask.setOnClickListener(v -> {

            // Initialization of animation layout view by ID
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            // Starting of animation
            ivTask.startAnimation(clickAnimation);

            // Here the click animation runs outside the try, so an exception while loading it
            // would not be caught by this handler.
            try {

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 3 maps to SpinGameActivity in openTargetActivity.
                targetIndex = 3;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, SpinGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, SpinGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Wallet
        // Initialization of image view by ID
        ImageView ivWallet = findViewById(R.id.ivWallet105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivWallet.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivWallet.setOnClickListener(v -> {

            // Initialization of animation layout view by ID
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            // Starting of animation
            ivWallet.startAnimation(clickAnimation);

            try {

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 13 maps to WalletActivity, the highest code openTargetActivity handles.
                targetIndex = 13;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Daily Check in
        // Initialization of image view by ID
        ImageView ivDailyCheckIn = findViewById(R.id.ivDailyCheckIn);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_to_left);
        // Starting of animation
        ivDailyCheckIn.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivDailyCheckIn.setOnClickListener(v -> {

            Logger.verbose("msg", "Item click Paytm Request ");

            try {

                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivDailyCheckIn.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 1 maps to MyTaskActivity in openTargetActivity.
                targetIndex = 1;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 6
        // Initialization of image view by ID
        ImageView ivRedeem = findViewById(R.id.ivReedeem105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivRedeem.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivRedeem.setOnClickListener(v -> {

            Logger.verbose("msg", "Item click Paytm Request ");

            try {

                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivRedeem.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 5 maps to CustomPaymentRequestActivity in openTargetActivity.
                targetIndex = 5;

               /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, CustomPaymentRequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, CustomPaymentRequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 7
        // Initialization of image view by ID
        ImageView ivMyTeam = findViewById(R.id.ivMyTeam105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivMyTeam.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivMyTeam.setOnClickListener(v -> {

            Logger.verbose("msg", "Item click My Team ");

            try {

                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivMyTeam.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 7 maps to MyTeamActivity in openTargetActivity.
                targetIndex = 7;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyTeamActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, MyTeamActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 8
        // Initialization of image view by ID
        ImageView ivShare = findViewById(R.id.ivShare105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_to_left);
        // Starting of animation
        ivShare.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivShare.setOnClickListener(v -> {

            Logger.verbose("msg", "Share Frag ");

            try {
                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivShare.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 11 maps to ShareActivity in openTargetActivity.
                targetIndex = 11;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Item 9
        // Initialization of image view by ID
        ImageView ivRateUs = findViewById(R.id.ivRateUs105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivRateUs.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivRateUs.setOnClickListener(new View.OnClickListener() {
            // The rate tile has no debounce and no interstitial, and it does not touch targetIndex
            // or lastClickTime. Every tap opens the store page for this app's own package name.
            @Override
            public void onClick(View v) {
                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivRateUs.startAnimation(clickAnimation);

                // The market scheme is handled by an installed store app. The package name comes
                // from the running app, so it follows whatever ID the app is built with.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack once the user leaves it.
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Used when no activity handles the market URI. The same package ID goes into
                    // a web URL for a browser. This second startActivity is not inside a try.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        // Item 10
        // Initialization of image view by ID
        ImageView ivTelegram = findViewById(R.id.ivTelegram105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_to_left);
        // Starting of animation
        ivTelegram.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivTelegram.setOnClickListener(v -> {

            Logger.verbose("msg", "Telegram Join & Earn ");

            try {

                // Initialization of animation layout view by ID
                clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
                // Starting of animation
                ivTelegram.startAnimation(clickAnimation);

                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 9 maps to TelegramActivity in openTargetActivity.
                targetIndex = 9;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, TelegramActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, TelegramActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // Item 11
        // Initialization of image view by ID
        ImageView ivYoutube = findViewById(R.id.ivYoutube105);

        // Initialization of slideAnimation view by ID
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_left_two_right);
        // Starting of animation
        ivYoutube.startAnimation(slideAnimation);

        // Defining click event listener for the image view
        ivYoutube.setOnClickListener(v -> {

            Logger.verbose("msg", "Item click Youtube ");

            // Initialization of animation layout view by ID
            clickAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.image_click);
            // Starting of animation
            ivYoutube.startAnimation(clickAnimation);

            try {
                // Ignore clicks within 1 second of the last one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Code 10 maps to YoutubeActivity in openTargetActivity.
                targetIndex = 10;

                /* Load ADS */
                if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();

                } else {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(HomeActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    loadInterstitialAd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Unlike balanceLabel above, this view shows the balance after the currency-symbol string
        // resource and a space. A balance of 120 shows as the symbol, a space, then 120.
        balanceText = findViewById(R.id.tvHomeBalance);
        balanceText.setText(getResources().getString(R.string.ruppies_symbol)+" "+ mApp.getBalance());

        /**  Font Set */
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AQUATICO-REGULAR.OTF");

        userNameView = findViewById(R.id.tvTitle);
        // userNameView now refers to tvTitle, so later writes through this field change the title,
        // not the user name.
        userNameView.setText(""+ mApp.getTitleText());
        userNameView.setTypeface(tf);

        // Banners are requested only here. Without a network at creation time no banner is added,
        // and nothing in this class requests one later.
        if (AppUtils.isNetworkAvailable(this)) {

            if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){
                // Load AD
                RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                // The AdMob banner is built in code rather than in the layout. It is added to the
                // same container the other network's banner would use.
                com.google.android.gms.ads.AdView adBanner = new com.google.android.gms.ads.AdView(this);
                adBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                // The ad unit ID comes from mApp at creation time, so a changed value only takes
                // effect for a newly created screen.
                adBanner.setAdUnitId(mApp.getAdmobBanner());
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest = builder.build();
                // The load is started before the view is attached. The ad appears in the container
                // once it arrives.
                adBanner.loadAd(adRequest);
                adContainer.addView(adBanner);

            } else {

                // Instantiate an AdView object.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                // The banner height follows the is_tablet boolean resource: BANNER_HEIGHT_90 on
                // tablets and BANNER_HEIGHT_50 otherwise. The placement ID comes from mApp.
                bannerAdView = new AdView(this, mApp.getFbBanner(), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                // Find the Ad Container
                RelativeLayout adContainer = findViewById(R.id.rel_impression_add1);
                // Add the ad view to your activity layout
                adContainer.addView(bannerAdView);
                // Set an ad listener on the AdView
                bannerAdView.setAdListener(new com.facebook.ads.AdListener() {

                    // All four banner callbacks are empty. A failed banner load leaves the
                    // container empty, with no log and no retry.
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
                // Request an ad
                bannerAdView.loadAd();
            }
        }
    }

    /**
     * Creates and loads a new interstitial for the network mApp.getAdType() selects, replacing the
     * previous field value. It is called once from onCreate and again after every accepted tile
     * tap. Any exception is printed and the field keeps whatever it held.
     */
    private void loadInterstitialAd() {

        if (mApp.getAdType().toLowerCase( ).equals("admob".toLowerCase())){

            try {
                // The test device ID comes from a string resource and is attached to every
                // interstitial request on the AdMob path.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.devise_test_id)).build();
                // A new instance on every call. This is why the click handlers poll isLoaded() on
                // the current field rather than keeping a flag.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(HomeActivity.this);
                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Empty on purpose here. Readiness is checked by polling isLoaded() in the
                    // tile handlers, not by this callback.
                    @Override
                    public void onAdLoaded() {
                    }

                    // openTargetActivity runs from onAdClosed. The other callbacks only call their
                    // super methods, so a failed load does nothing further; isLoaded() stays false
                    // and the next tap opens its target directly.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        HomeActivity.this.openTargetActivity();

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
                adMobInterstitial.setAdUnitId(mApp.getAdmobInterstitial());
                // With an empty ad unit ID no request is sent. isLoaded() then stays false and
                // every tap opens its screen directly.
                if (!adMobInterstitial.getAdUnitId().equals("")) {
                    adMobInterstitial.loadAd(adRequest);
                }
            } catch (Exception e) {
                // If construction or loading throws, adMobInterstitial may still refer to the
                // instance created above, or to the previous one if the constructor itself threw.
                e.printStackTrace();
            }

        } else {

            try {

                // Instantiate an InterstitialAd object.
                interstitialAd = new InterstitialAd(this, mApp.getFbInterstitial());
                interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Logger.debug("msg", "FB - Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Logger.debug("msg", "FB - Interstitial ad dismissed.");
                        // The counterpart of the AdMob onAdClosed path. Navigation happens only
                        // after the user dismisses the ad, using the targetIndex recorded by the
                        // tap.
                        HomeActivity.this.openTargetActivity();
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                        Logger.debug("msg", "FB - Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Logger.info("msg", "FB - Interstitial ad is loaded and ready to be displayed!");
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
                // Loading is asynchronous. show() is only called later by a tile handler once
                // isAdLoaded() returns true.
                interstitialAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the interstitial close callbacks of both networks. Each if is independent and
     * tests a distinct value, so a code from 0 to 13 opens exactly one screen and any other value
     * opens none. For example, a wallet tap stores 13, the ad closes, and WalletActivity opens.
     */
    public void openTargetActivity(){

        // Set by the profile tile, and also the initial value of targetIndex.
        if (targetIndex == 0) {
            startActivity(new Intent(HomeActivity.this, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivDailyCheckIn tile.
        if (targetIndex == 1) {
            startActivity(new Intent(HomeActivity.this, MyTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivHome tile.
        if (targetIndex == 2) {
            startActivity(new Intent(HomeActivity.this, InsurancePolicyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivTask tile.
        if (targetIndex == 3) {
            startActivity(new Intent(HomeActivity.this, SpinGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivWatchVideo tile.
        if (targetIndex == 4) {
            startActivity(new Intent(HomeActivity.this, WatchAndEarnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivRedeem tile.
        if (targetIndex == 5) {
            startActivity(new Intent(HomeActivity.this, CustomPaymentRequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivHistory tile.
        if (targetIndex == 6) {
            startActivity(new Intent(HomeActivity.this, BalanceHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivMyTeam tile.
        if (targetIndex == 7) {
            startActivity(new Intent(HomeActivity.this, MyTeamActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivNotification tile.
        if (targetIndex == 8) {
            startActivity(new Intent(HomeActivity.this, MyFAQDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivTelegram tile.
        if (targetIndex == 9) {
            startActivity(new Intent(HomeActivity.this, TelegramActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivYoutube tile.
        if (targetIndex == 10) {
            startActivity(new Intent(HomeActivity.this, YoutubeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivShare tile.
        if (targetIndex == 11) {
            startActivity(new Intent(HomeActivity.this, ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        // Set by the rlCricketBattingList tile.
        if (targetIndex == 12) {
            startActivity(new Intent(HomeActivity.this, MyCricketActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

        // Set by the ivWallet tile. Every branch uses the same flags and slide transition as the
        // direct-navigation paths in the tile handlers.
        if (targetIndex == 13) {
            startActivity(new Intent(HomeActivity.this, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Reverses encodeBitmapToBase64. Text that is not valid Base64 makes Base64.decode throw,
     * which is caught. Bytes that are not an image make decodeByteArray return null. Both cases
     * return null, with nothing logged.
     */
    public Bitmap decodeBase64Bitmap(String input) {

        Bitmap decodedBitmap = null;
        byte[] decodedBytes;
        try {
            // DEFAULT accepts the line breaks that encodeBitmapToBase64 inserts, because both use
            // the same flag.
            decodedBytes = Base64.decode(input, Base64.DEFAULT);
            decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception exception) {
            exception.getMessage();
        }
        return decodedBitmap;
    }

    /**
     * Only request codes 1 and 2 are handled, and 2 only with RESULT_OK (a picker backed out of
     * returns no intent); any other result leaves every field except inputStream as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs first so the framework and any fragments see the result before this activity
        // handles it.
        super.onActivityResult(requestCode, resultCode, data);

        inputStream = null;

        // The camera branch does not check resultCode. A missing intent or missing extras throw
        // inside the try below, which is caught and leaves the profile picture unchanged.
        if (requestCode == cameraRequestCode) {

            try {
                data.getData();

                Bundle extras = data.getExtras();
                // The extras "data" entry is the bitmap returned with the camera result, as read
                // here.
                selectedBitmap = (Bitmap) extras.get("data");

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 50, used only for the file written below. The stored profile
                // picture is encoded separately as PNG by encodeBitmapToBase64.
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                Logger.debug("Activity", "Pick from Camera::>>> ");

                // Timestamp to the second in yyyyMMdd_HHmmss form. Two captures in the same second
                // get the same name, and the second write replaces the first file's contents.
                String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

                // The folder is named by the app_name string under the external storage root.
                // createNewFile does not create missing folders, so that case ends in the caught
                // IOException.
                imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + imageName + ".jpg");
                try {
                    imageFile.createNewFile();
                    // try-with-resources closes the file stream even if the write throws.
                    try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                        fo.write(stream.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Reached even when the file could not be written, because both write errors are
                // caught above.
                imagePath = imageFile.getAbsolutePath();

                // Stores the image as Base64 PNG and then decodes that same stored text for
                // display. What is shown always matches what mApp now holds.
                mApp.setProfilePicBitmap(encodeBitmapToBase64(selectedBitmap));
                profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfilePicBitmap()));

                Logger.verbose("msg", "bitmap 1: " + selectedBitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {

            // Only reached with RESULT_OK. A null intent here throws before the try and is not
            // caught by this method.
            Uri uri = data.getData();

            try {
                // Loads the full-size image through the content resolver. A URI that cannot be
                // opened throws, and the outer catch skips the profile update.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The compressed bytes are not used further in this branch. The stored picture
                // comes from encodeBitmapToBase64 below.
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                Logger.debug("Activity", "Pick from Gallery::>>> ");

                // Getting the imagepath using uri. This inner catch stops a provider with no path
                // from skipping the profile update further down.
                try {
                    imagePath = getPathFromUri(uri);
                    // If getPathFromUri returns null, the toString call throws, and the inner
                    // catch leaves imageFile and imagePath as they were before this line.
                    imageFile = new File(imagePath.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same store-then-display order as the camera branch, so the view shows the
                // decoded stored value.
                mApp.setProfilePicBitmap(encodeBitmapToBase64(selectedBitmap));
                profileImage.setImageBitmap(decodeBase64Bitmap(mApp.getProfilePicBitmap()));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the file path of a content URI in the MediaStore DATA column. If that column is
     * missing, getColumnIndexOrThrow throws IllegalArgumentException. If the cursor has no rows,
     * getString throws. The gallery branch catches both.
     */
    public String getPathFromUri(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery returns a cursor whose lifecycle the activity manages, so this method does
        // not close it.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read. A content URI for a single image yields at most one row
        // here.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT splits the output
     * into lines, and decodeBase64Bitmap accepts that form. Encoding a large bitmap this way can
     * produce a long string for mApp to store.
     */
    public String encodeBitmapToBase64(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    protected void onDestroy() {
        // The static fields must not keep this finished screen; a newer instance keeps its own views.
        if (balanceText == findViewById(R.id.tvHomeBalance)) {
            balanceText = null;
        }
        if (profileImage == findViewById(R.id.ivProfilePic)) {
            profileImage = null;
        }
        // Called after the static fields are handled, matching the usual order of cleanup followed
        // by the framework call.
        super.onDestroy();
    }

    /**
     * The extra finish() makes sure the screen closes even if super.onBackPressed only pops an
     * entry from a fragment back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
