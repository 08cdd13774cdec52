/*
 * Runs the launch screen: it spins an image while deciding where the user goes next. Online and
 * logged in, it sends the member id and app version in a menu request, copies balance, ad unit
 * ids, social links, join-app details and Facebook ad ids into mApp and static AppConstants
 * fields, and then routes on the returned status. A success with a matching version opens
 * StartActivity after 3 s, and a logged-out user gets LoginWithGoogle after 3 s. Other statuses
 * show an update, session-expired or logout path instead. Later screens read the values stored
 * here, for example StartActivity reads the balance, ad type and banner ids.
 */
package com.pellabex.iPhones.activitys;

import okhttp3.ResponseBody;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.pellabex.iPhones.AppConfig;
import com.pellabex.iPhones.R;
import com.pellabex.iPhones.api.ApiClient;
import com.pellabex.iPhones.api.BaseApiService;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.Logger;
import com.pellabex.iPhones.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Built in onCreate before proceedIfOnline runs, because fetchMenu uses it at once.
     */
    BaseApiService apiService;

    /**
     * Holds the session-expired dialog built in onResponse. This class only assigns and shows it.
     */
    private AppUtils.SessionExpiredDialog sessionDialog;

    /**
     * Raw ad arrays from the latest success response. Each loop below reads its array by index.
     */
    private JSONArray bannerArray, interstitialArray, videoArray;

    /**
     * Collect every ad id from the response and get reshuffled after each add. The ids that are
     * actually stored for ads come from the arrays in array order, not from these lists.
     */
    ArrayList<String> bannerList, interstitialList, videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        // Clears the stored home fragment name at each launch, before anything is fetched.
        mApp.setHomeFrag("");

        bannerList = new ArrayList<>();

        interstitialList = new ArrayList<>();

        videoList = new ArrayList<>();

        // Resets the shared current position to 0 so later screens start from the first item.
        mApp.setCurrentPosition(0);

        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // FromDegrees, ToDegrees, PivotX, PivotY are float values which determine how the
        // animation should rotate over time. RELATIVE_TO_SELF is a constant of Animation
        // that determines what your PivotX and PivotY arguments should be relative to.
        // In this case, we want the image to rotate around its own center point.

        rotate.setDuration(5000);
        rotate.setRepeatCount(Animation.INFINITE);
        // The rotation duration is measured in ms, and the repeatCount is the
        // number of times the animation will repeat. Here we specify that the
        // animation will repeat indefinitely.

        View ivRotate = findViewById(R.id.ivRotate);
        // Finally, we reference the view that contains our image, and call
        // startAnimation() to begin the fun.
        ivRotate.startAnimation(rotate);

        // Created before proceedIfOnline, because fetchMenu needs it right away.
        apiService = ApiClient.createApiService();

        proceedIfOnline();
    }

    /**
     * When offline, only the dialog is shown and nothing is scheduled, so the splash stays on
     * screen.
     */
    public void proceedIfOnline () {

        if (AppUtils.isNetworkAvailable(SplashScreenActivity.this)) {

            fetchMenu();

        } else {

            AppUtils.showNoInternetDialog(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecks each time the screen returns to the foreground, but only to show the dialog.
        // fetchMenu is not retried here.
        if (!AppUtils.isNetworkAvailable(SplashScreenActivity.this)) {

            AppUtils.showNoInternetDialog(SplashScreenActivity.this);

        }
    }

    /**
     * Every outcome except "success" with a matching version, "fail", or no login leaves this
     * screen showing the spinner. onFailure, JSON and read errors add the no-internet notice, as
     * offline does; HTTP errors and unknown statuses only log.
     */
    private void fetchMenu () {

        // Without a stored login, no request is made, and the else branch opens LoginWithGoogle
        // after 3 s.
        if (mApp.getCheckLogin()) {

            // Sends the installed version string, and the success branch compares that same value
            // with version_code.
            apiService.menuRequest(mApp.getMemberId(), AppUtils.getAppVersion(getApplicationContext())).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {

                            // string() reads the whole body and can throw IOException, which is
                            // handled like a JSON error at the end.
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            // Every key read below must be present. A missing one throws
                            // JSONException midway, so the values already stored stay set and the
                            // no-internet dialog appears.
                            if (jsonObject.getString("status").equals("success")) {
                                jsonObject.getString("message");

                                mApp.setBalance(jsonObject.getString("balance"));

                                bannerArray = jsonObject.getJSONArray("banner");

                                // Each pass overwrites both AdConfig.banner and the mApp banner,
                                // so the last entry wins. For [" a ", "b"], both end as "b". An
                                // empty array skips the loop and leaves the banner stored earlier.
                                for (int i = 0; i < bannerArray.length(); i++) {

                                    bannerList.add(bannerArray.getString(i));

                                    Collections.shuffle(bannerList);

                                    AppConstants.AdConfig.banner = bannerArray.getString(i).trim();

                                    mApp.setAdmobBanner(bannerArray.getString(i).trim());

                                    Logger.debug("ads","Banner AdsList"+ i +" :- "+ mApp.getAdmobBanner());
                                }

                                interstitialArray = jsonObject.getJSONArray("full");

                                // Uses the same last-entry-wins rule as the banner loop, applied
                                // to the "full" array of interstitial ids.
                                for (int i = 0; i < interstitialArray.length(); i++) {

                                    interstitialList.add(interstitialArray.getString(i));

                                    Collections.shuffle(interstitialList);

                                    AppConstants.AdConfig.interstitial = interstitialArray.getString(i).trim();

                                    mApp.setAdmobInterstitial(interstitialArray.getString(i).trim());

                                    Logger.debug("ads","Interstitial AdsList "+ i +" :- "+ mApp.getAdmobInterstitial());
                                }

                                videoArray = jsonObject.getJSONArray("video");

                                // Uses the same last-entry-wins rule for rewarded video ids. An
                                // empty array keeps the earlier value.
                                for (int i = 0; i < videoArray.length(); i++) {

                                    videoList.add(videoArray.getString(i));

                                    Collections.shuffle(videoList);

                                    AppConstants.AdConfig.video = videoArray.getString(i).trim();

                                    mApp.setAdmobRewardedVideo(videoArray.getString(i).trim());

                                    Logger.debug("ads","rewarded_video AdsList "+ i +" :- "+ mApp.getAdmobRewardedVideo());
                                }

                                // The AdMob app id comes from AppConfig, not from the response.
                                // StartActivity passes it to MobileAds.initialize.
                                AppConstants.AdConfig.appId = AppConfig.appId;

                                Logger.debug("ads","AppID Adslist :-  "+ AppConstants.AdConfig.appId);

                                AppConstants.facebookUrl = jsonObject.getString("facebook");

                                AppConstants.youtubeUrl = jsonObject.getString("youtube");

                                AppConstants.staticMessage = jsonObject.getString("static_message");

                                // The ad type is read from static_message. StartActivity shows an
                                // AdMob banner only when this value equals admob ignoring case,
                                // and a Facebook banner for anything else.
                                mApp.setAdType(jsonObject.getString("static_message"));

                                Logger.debug("msg","Ad Type :- "+ mApp.getAdType());

                                mApp.setStaticMessage(jsonObject.getString("static_message"));

                                // join_app must be an object with all three keys. Its values go to
                                // mApp untrimmed.
                                JSONObject joinAppObject = jsonObject.getJSONObject("join_app");

                                String join_description = joinAppObject.getString("join_description");

                                String join_link = joinAppObject.getString("join_link");

                                String join_logo = joinAppObject.getString("join_logo");

                                mApp.setJoinDescription(join_description);

                                mApp.setJoinLink(join_link);

                                mApp.setJoinLogo(join_logo);

                                Logger.debug("msg","join_description :- "+ join_description);

                                Logger.debug("msg","join_link :- "+ join_link);

                                Logger.debug("msg","join_logo :- "+ join_logo);

                                // getString matches keys exactly, so the spellings
                                // facebook_Banner, facebook_interestitial and facebook_Native must
                                // match the response character for character.
                                JSONObject FbObject = jsonObject.getJSONObject("facebook_ad");

                                AppConstants.facebookAds.fbBanner = FbObject.getString("facebook_Banner");

                                mApp.setFbBanner(FbObject.getString("facebook_Banner"));

                                AppConstants.facebookAds.fbInterstitial = FbObject.getString("facebook_interestitial");

                                mApp.setFbInterstitial(FbObject.getString("facebook_interestitial"));

                                AppConstants.facebookAds.fbNative = FbObject.getString("facebook_Native");

                                mApp.setFbNative(FbObject.getString("facebook_Native"));

                                Logger.debug("msg","facebook_Banner :- "+ mApp.getFbBanner());

                                Logger.debug("msg","facebook_interestitial :- "+ mApp.getFbInterstitial());

                                Logger.debug("msg","facebook_Native :- "+ mApp.getFbNative());

                                // This value is later parsed as the URI that Install opens with
                                // ACTION_VIEW.
                                String url = jsonObject.getString("package_name");

                                // Both versions are trimmed before the comparison, so only
                                // surrounding whitespace is ignored. Server "12" against app "12 "
                                // continues to StartActivity. Any other difference, older or
                                // newer, shows the update prompt instead.
                                if (!jsonObject.getString("version_code").trim().equals(AppUtils.getAppVersion(getApplicationContext()).trim())) {

                                    // Unlike the update-status dialog, this one is cancelable.
                                    // Dismissing it leaves the splash showing with nothing
                                    // scheduled.
                                    new AlertDialog.Builder(SplashScreenActivity.this)
                                            .setIcon(R.drawable.ic_update)
                                            .setTitle("Update")
                                            .setMessage(jsonObject.getString("message"))
                                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                    // Opens the link as a separate document task that is
                                                    // kept out of history.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                    try {
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        // Retries the same URI without the flags when no
                                                        // activity accepts the flagged intent. A second
                                                        // ActivityNotFoundException is only printed.
                                                        try {
                                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse(url)));
                                                        } catch (ActivityNotFoundException e2) {
                                                            e2.printStackTrace();
                                                        }
                                                    }

                                                }
                                            })
                                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Exit finishes only this activity.
                                                    finish();
                                                }
                                            })
                                            .show();
                                } else {
                                    // This is the only route to StartActivity, and it is reached
                                    // only after every field above has been stored.
                                    openStartActivity();
                                }

                            } else if (jsonObject.getString("status").equals("update")) {

                                String url = jsonObject.getString("package_name");

                                // Not cancelable, so the user must tap Install or Exit. After
                                // Install, the splash stays behind whatever the link opened.
                                new AlertDialog.Builder(SplashScreenActivity.this)
                                        .setIcon(R.drawable.ic_update)
                                        .setTitle("Update")
                                        .setCancelable(false)
                                        .setMessage(jsonObject.getString("message"))
                                        .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                try {
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    // Uses the same fallback as the version-mismatch
                                                    // dialog: retry without flags, then only print.
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                                Uri.parse(url)));
                                                    } catch (ActivityNotFoundException e2) {
                                                        e2.printStackTrace();
                                                    }
                                                }

                                            }
                                        })
                                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else if (jsonObject.getString("status").equals("session_expired")) {

                                String displayMessage = jsonObject.getString("message");

                                // Made non-cancelable so the user can't back out of it. Whatever
                                // happens next is up to the dialog itself.
                                sessionDialog = new AppUtils.SessionExpiredDialog(SplashScreenActivity.this, displayMessage);

                                sessionDialog.setCancelable(false);

                                sessionDialog.show();

                            } else if (jsonObject.getString("status").equals("fail")) {

                                String displayMessage = jsonObject.getString("message");

                                AppUtils.showToast(SplashScreenActivity.this,
                                        displayMessage,
                                        3);

                                // Logs out through mApp before opening login, so the login screen
                                // starts from a cleared session.
                                mApp.logout();

                                Intent loginIntent = new Intent(SplashScreenActivity.this, LoginWithGoogle.class);

                                // Starts login in a new task that clears activities above it, and
                                // the finish below removes the splash.
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(loginIntent);

                                finish();

                            } else {

                                // Unknown statuses read message only for the log. If message is
                                // missing, the JSONException handler shows the no-internet dialog.
                                String displayMessage = jsonObject.getString("message");

                                Logger.debug("msg","Splash Menu Resp FAIL 1 :- "+ displayMessage);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // JSON errors are treated like a lost connection and get the same
                            // dialog.
                            AppUtils.showNoInternetDialog(SplashScreenActivity.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showNoInternetDialog(SplashScreenActivity.this);
                        }

                    } else {

                        // Non-2xx responses only log. No dialog is shown and no retry is made.
                        Logger.debug("msg","Splash Menu Resp FAIL ");

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    Logger.error("msg", "onFailure: ERROR > " + t.toString());

                    AppUtils.showNoInternetDialog(SplashScreenActivity.this);

                }
            });

        } else {

            // The 3 s delay keeps the spinner visible before login opens.
            Handler handler = new Handler();

            Runnable r = () -> {

                Intent intent = new Intent(SplashScreenActivity.this, LoginWithGoogle.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);

                finish();

            };

            handler.postDelayed(r, 3000);

        }
    }

    /**
     * Uses the same 3 s delay as the logged-out path. It is called only after a success status
     * with a matching version.
     */
    private void openStartActivity () {

        Handler handler = new Handler();

        Runnable r = () -> {

            Intent intent = new Intent(SplashScreenActivity.this, StartActivity.class);

            // Starts StartActivity in a new task that clears activities above it, then the splash
            // finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);

            finish();
        };

        handler.postDelayed(r, 3000);
    }
}
