/*
 * Opens one private SharedPreferences file named "MyPref" at process start, keeps it and one
 * editor in static fields, then starts the push-notification and mobile-ads SDKs. Most static
 * methods pair one fixed key with a typed getter or setter. Setters put through the shared editor
 * and commit synchronously on the calling thread. Getters read with a default that is usually ""
 * but is "00", "1", false or 0 for some keys. The fields are set only in onCreate, so an accessor
 * called earlier, or after getSharedPreferences throws inside the try, dereferences null and
 * throws NullPointerException.
 */
package com.pellabex.iPhones.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

/**
 * The platform builds this Application and calls attachBaseContext, then onCreate, before any
 * activity runs. So once startup succeeds, the static accessors can be called from anywhere in the
 * app.
 */
public class mApp extends Application {
    // Shared Preferences
    public static SharedPreferences prefs;
    /**
     * One editor serves every setter. An Editor holds puts until a commit, so a put staged by one
     * caller is written by whichever commit runs next. Each setter here commits right after its
     * put, which keeps that window small.
     */
    public static SharedPreferences.Editor prefsEditor;

    /**
     * Everything runs inside one try, so a failure at any step skips the steps after it but never
     * stops the process from starting.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        try {
            // Preferences are opened first so that a failure in the later SDK calls, which the
            // same catch swallows, still leaves prefs and prefsEditor set.
            prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();


            // inFocusDisplaying(Notification) shows pushes that arrive while the app is open as
            // normal system notifications rather than dialogs.
            // unsubscribeWhenNotificationsAreDisabled(true) drops the push subscription when the
            // user turns notifications off for the app.
            OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true).init();

            // The ads SDK gets the app id from AppConstants.AdConfig. If this throws, the catch
            // below absorbs it and prefs stays usable, because it was assigned first.
            MobileAds.initialize(this, AppConstants.AdConfig.ADMOB_APP_ID);
        } catch (Exception e) {
            // Errors are only printed; nothing is rethrown and no flag records that SDK startup
            // failed.
            e.printStackTrace();
        }
    }

    /**
     * Removes every key in "MyPref": login state, user data, counters and ad unit ids. After this
     * each getter returns its default, for example getTotCoin gives "00" and getPkgInstall gives
     * "1".
     */
    public static void clearPreferences()
    {
        // Uses a fresh editor from prefs instead of prefsEditor. Both write to the same file, and
        // commit blocks until the clear reaches disk.
        prefs.edit().clear().commit();

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Must run in attachBaseContext, before onCreate, so that classes packed in secondary dex
        // files on older Android releases can be found when onCreate touches the SDKs.
        MultiDex.install(this);
    }
    //Start Save Admob Banner ID
    public static void setAdmobBanner(String name) {
        // The ad unit id for a banner is stored as given. Null or "" is accepted and reads back
        // the same way, with "" also meaning "never set".
        prefsEditor.putString("AdmobBanner", name);
        prefsEditor.commit();

    }

    public static String getAdmobBanner() {
        // "" is the not-set marker for every ad id getter. Callers that only check for null will
        // pass an empty id on.
        return prefs.getString("AdmobBanner", "");
    }
    //End Save Admob Banner ID

    //Start Save Admob Inter ID
    public static void setAdmobInterstitial(String name) {
        // The key is spelled "AdmobInterestitial", and getAdmobInterstitial reads the same string.
        // Changing either side alone would make previously saved ids unreachable.
        prefsEditor.putString("AdmobInterestitial", name);
        prefsEditor.commit();

    }

    public static String getAdmobInterstitial() {
        return prefs.getString("AdmobInterestitial", "");
    }
    //End Save Admob Inter ID

    //Start Save Admob Rewarded ID
    public static void setAdmobRewardedVideo(String name) {
        prefsEditor.putString("AdmobRewardedVideo", name);
        prefsEditor.commit();

    }

    public static String getAdmobRewardedVideo() {
        return prefs.getString("AdmobRewardedVideo", "");
    }
    //End Save Admob Rewarded ID

    //Start Save Fb Banner ID
    public static void setFbBanner(String name) {
        prefsEditor.putString("FBBanner", name);
        prefsEditor.commit();

    }

    public static String getFbBanner() {
        return prefs.getString("FBBanner", "");
    }
    //End Save Fb Banner ID

    //Start Save Fb Inter ID
    public static void setFbInterstitial(String name) {
        // "FBInterestitial" is the key that getFbInterstitial also reads. Both must stay
        // identical.
        prefsEditor.putString("FBInterestitial", name);
        prefsEditor.commit();

    }

    public static String getFbInterstitial() {
        return prefs.getString("FBInterestitial", "");
    }
    //End Save Fb Inter ID

    //Start Save Fb Native ID
    public static void setFbNative(String name) {
        prefsEditor.putString("FBNative", name);
        prefsEditor.commit();

    }

    public static String getFbNative() {
        return prefs.getString("FBNative", "");
    }
    //End Save Fb Native ID



    public static String getAdType() {
        // An unset ad type reads as "", so callers choosing between networks need a branch for
        // that value.
        return prefs.getString("AdType", "");
    }
    public static void setAdType(String name)
    {
        prefsEditor.putString("AdType",name);
        prefsEditor.commit();
    }


    public static boolean getCheckLogin() {
        // Defaults to false, so a fresh install, clearPreferences and logout all leave the user
        // treated as signed out.
        return prefs.getBoolean("checkLogin", false);
    }

    public static void setCheckLogin(boolean UserLogin)
    {
        prefsEditor.putBoolean("checkLogin", UserLogin);
        prefsEditor.commit();
    }

    public static void logout()
    {
        // Clears the stored sign-in only; settings and ad ids stay.
        setCheckLogin(false);
        // Writing "" makes getMemberId report the same value as on a fresh install. Other profile
        // keys such as Email, username and my_pin keep their values.
        setUserId("");
    }

    public static void setUserId(String UserId)
    {
        prefsEditor.putString("UserId", UserId);
        prefsEditor.commit();
    }
    // Not getUserId(): a static method of that name clashes with Context.getUserId().
    public static String getMemberId() {
        return prefs.getString("UserId", "");
    }
    //End Save User Id

    //Start save Email Id
    public static void setEmail(String email)
    {
        prefsEditor.putString("Email", email);
        prefsEditor.commit();
    }


    public static String getTotCoin() {
        // The coin total is kept as a string. The default "00" parses to 0 with Integer.parseInt,
        // but an empty or non-numeric stored value would throw NumberFormatException in a caller
        // that parses it.
        return prefs.getString("TotCoin", "00");
    }

    public static void setTotCoin(String TotCoin)
    {
        prefsEditor.putString("TotCoin", TotCoin);
        prefsEditor.commit();
    }
    public static String getEmail() {
        return prefs.getString("Email", "");
    }
    //End save Email Id


    //Start save User name
    public static void setUsername(String Name)
    {
        prefsEditor.putString("username", Name);
        prefsEditor.commit();
    }
    public static String getUsername() {
        return prefs.getString("username", "");
    }
    //End save User name

    //Start save User password
    public static void setPin(String pin)
    {
        // Pin is stored as a string under "my_pin", and getPin returns "" until it is set.
        prefsEditor.putString("my_pin", pin);
        prefsEditor.commit();
    }
    public static String getPin() {
        return prefs.getString("my_pin", "");
    }
    //End save User password

    //Start save mobile number
    public static void setMobileNo(String mobile)
    {
        prefsEditor.putString("mobile_no", mobile);
        prefsEditor.commit();
    }

    public static String getMobileNo() {
        return prefs.getString("mobile_no", "");
    }
    //End save mobile number

    //Start save balance
    public static void setBalance(String balance)
    {
        prefsEditor.putString("balance", balance);
        prefsEditor.commit();
    }
    public static String getBalance() {
        // Balance is also a string. Unlike the coin total, its default is "", which does not parse
        // as a number.
        return prefs.getString("balance", "");
    }
    //End save balance




    //Start Remaining Impression
    public static void setRemainImp(String remainImp)
    {
        prefsEditor.putString("RemainImp", remainImp);
        prefsEditor.commit();
    }


    //End Remaining Impression


    public static String getDispNoAds() {
        return prefs.getString("DispNoAds", "");
    }


    public static void setInstallStatus(String installStatus)
    {
        prefsEditor.putString("InstallStatus", installStatus);
        prefsEditor.commit();
    }


    //Start setViewPagerCurrentItem
    public static void setViewPagerCurrentItem(int item)
    {
        // Stored with putInt, so the key holds an int. Reading it with getString would throw
        // ClassCastException.
        prefsEditor.putInt("ViewPagerCurrentItem", item);
        prefsEditor.commit();
    }


    //End setViewPagerCurrentItem


    //Start date
    public static void setDateScratch(String date)
    {
        prefsEditor.putString("DateScratch", date);
        prefsEditor.commit();
    }

    public static String getDateScratch()
    {
        return prefs.getString("DateScratch","");
    }
    //End Save dates

    //Start save Profile Pic

    public static void setProfilePicBitmap(String fileUrl)
    {
        prefsEditor.putString("ProfilePicBitmap", fileUrl);
        prefsEditor.commit();
    }

    public static String getProfilePicBitmap()
    {
        return prefs.getString("ProfilePicBitmap","");
    }

    //Start save Pkg Install
    public static void setPkgInstall(String pkgInstall)
    {
        prefsEditor.putString("PkgInstall", pkgInstall);
        prefsEditor.commit();
    }

    public static String getPkgInstall()
    {
        // Defaults to "1", not "", so an absent key and an explicit "1" read back the same.
        return prefs.getString("PkgInstall","1");
    }
    //End save Pkg Install

    //Start save Pkg Install
    public static void setPkgInstall100(String pkgInstall)
    {
        prefsEditor.putString("PkgInstall100", pkgInstall);
        prefsEditor.commit();
    }

    public static String getPkgInstall100()
    {
        // Same "1" default as getPkgInstall, under the separate key "PkgInstall100".
        return prefs.getString("PkgInstall100","1");
    }
    //End save Pkg Install
    public static void setCurrentPosition(Integer value)
    {
        // The key is spelled "CurrentPositon", matching getCurrentPosition. The Integer argument
        // is unboxed for putInt, so passing null throws NullPointerException before anything is
        // written.
        prefsEditor.putInt("CurrentPositon",value);
        prefsEditor.commit();
    }


    public static Integer getCurrentPosition()
    {
        // The stored int is boxed to Integer on return. It is 0 when unset, for example after
        // clearPreferences.
        return prefs.getInt("CurrentPositon",0);
    }


    public static void setJoinDescription(String MyDesc)
    {
        prefsEditor.putString("JoinDescription",MyDesc);
        prefsEditor.commit();
    }


    public static String getJoinDescription()
    {
        return prefs.getString("JoinDescription","");
    }


    public static void setStaticMessage(String value)
    {
        prefsEditor.putString("StaticMessage", value);
        prefsEditor.commit();
    }


    public static String getTitleText()
    {
        // getTitleText reads the "StaticMessage" key that setStaticMessage writes. The two methods
        // are paired only through this key string.
        return prefs.getString("StaticMessage","");
    }


    //Start join link
    public static void setJoinLink(String url)
    {
        prefsEditor.putString("JoinLink", url);
        prefsEditor.commit();
    }

    //End join link

    //Start Join Logo
    public static void setJoinLogo(String logo)
    {
        prefsEditor.putString("JoinLogo", logo);
        prefsEditor.commit();
    }

    public static String getJoinLogo()
    {
        return prefs.getString("JoinLogo","");
    }
    //End Join Logo

    public static void setImpressionTime(String value)
    {
        prefsEditor.putString("ImpressionTime",value);
        prefsEditor.commit();


    }


    public static String getImpressionTime()
    {
        // The impression time is kept as a string, "" when unset, so callers must handle that
        // before any time arithmetic.
        return prefs.getString("ImpressionTime","");
    }


    public static String getUserToken() {
        return prefs.getString("UserToken", "");
    }


    public static String getTotalSpin() {
        // Reads "totalSpin" with "" as the default. Remaining and successful spins are kept under
        // the separate keys "remainSpin" and "succesSpin".
        return prefs.getString("totalSpin", "");
    }

    //Start remainSpin
    public static void setRemainSpin(String spin)
    {
        prefsEditor.putString("remainSpin", spin);
        prefsEditor.commit();

    }

    public static String getRemainSpin() {
        return prefs.getString("remainSpin", "");
    }
    //End remainSpin


    //Start succesSpin
    public static void setSuccessSpin(String spin)
    {
        // The key is spelled "succesSpin", and getSuccessSpin must use the same string.
        prefsEditor.putString("succesSpin", spin);
        prefsEditor.commit();

    }

    public static String getSuccessSpin() {
        return prefs.getString("succesSpin", "");
    }
    //End succesSpin



    //Start totalImpression
    public static void setTotalImpression(String impression)
    {
        // Impression, install, video and click counters are all stored as strings under their own
        // total, success and fail keys. Updating one key never changes another, so a total and its
        // parts agree only if callers write all of them.
        prefsEditor.putString("totalImpression", impression);
        prefsEditor.commit();

    }

    public static String getTotalImpression() {
        return prefs.getString("totalImpression", "");
    }
    //End totalImpression


    //Start successImpression
    public static void setSuccessImpression(String successImp)
    {
        prefsEditor.putString("successImpression", successImp);
        prefsEditor.commit();

    }

    public static String getSuccessImpression() {
        return prefs.getString("successImpression", "");
    }
    //End successImpression

    //Start failImpression
    public static void setFailImpression(String failImp)
    {
        prefsEditor.putString("failImpression", failImp);
        prefsEditor.commit();

    }

    public static String getFailImpression() {
        return prefs.getString("failImpression", "");
    }
    //End failImpression

    //Start totalInstall
    public static void setTotalInstall(String totalinst)
    {
        prefsEditor.putString("totalInstall", totalinst);
        prefsEditor.commit();

    }

    public static String getTotalInstall() {
        return prefs.getString("totalInstall", "");
    }
    //End totalInstall

    //Start successInstall
    public static void setSuccessInstall(String successInst)
    {
        prefsEditor.putString("successInstall", successInst);
        prefsEditor.commit();

    }

    public static String getSuccessInstall() {
        return prefs.getString("successInstall", "");
    }
    //End successInstall

    //Start failInstall
    public static void setFailInstall(String failInstall)
    {
        prefsEditor.putString("failInstall", failInstall);
        prefsEditor.commit();

    }

    public static String getFailInstall() {
        return prefs.getString("failInstall", "");
    }
    //End failInstall


    //Start totalVideo
    public static void setTotalVideo(String video)
    {
        prefsEditor.putString("totalVideo", video);
        prefsEditor.commit();

    }

    public static String getTotalVideo() {
        return prefs.getString("totalVideo", "");
    }
    //End totalVideo



    //Start successVideo
    public static void setSuccessVideo(String successVideo)
    {
        prefsEditor.putString("successVideo", successVideo);
        prefsEditor.commit();

    }

    public static String getSuccessVideo() {
        return prefs.getString("successVideo", "");
    }
    //End successVideo


    //Start failVideo
    public static void setFailVideo(String failVideo)
    {
        prefsEditor.putString("failVideo", failVideo);
        prefsEditor.commit();

    }

    public static String getFailVideo() {
        return prefs.getString("failVideo", "");
    }
    //End failVideo


    //Start totalClick
    public static void setTotalClick(String totalClick)
    {
        prefsEditor.putString("totalClick", totalClick);
        prefsEditor.commit();

    }

    public static String getTotalClick() {
        return prefs.getString("totalClick", "");
    }
    //End totalClick


    //Start successClick
    public static void setSuccessClick(String successClick)
    {
        prefsEditor.putString("successClick", successClick);
        prefsEditor.commit();

    }

    public static String getSuccessClick() {
        return prefs.getString("successClick", "");
    }
    //End successClick


    //Start failClick
    public static void setFailClick(String failClick)
    {
        prefsEditor.putString("failClick", failClick);
        prefsEditor.commit();

    }

    public static String getFailClick() {
        return prefs.getString("failClick", "");
    }
    //End failClick


    //Start ClickConfig_Ads
    public static void setClickConfigAds(String clickConfigAds)
    {
        // The click config value is stored verbatim as a string. Any structure inside it is up to
        // the callers that write and read it.
        prefsEditor.putString("ClickConfig_Ads", clickConfigAds);
        prefsEditor.commit();

    }

    public static String getClickConfigAds() {
        return prefs.getString("ClickConfig_Ads", "");
    }
    //End ClickConfig_Ads



    //Start SetHomeFrag...
    public static void setHomeFrag(String homeFrag){


        prefsEditor.putString("HomeFrag",homeFrag);
        prefsEditor.commit();
    }





    //Start setReadQue...
    public static void setReadQue(String readQue){


        prefsEditor.putString("ReadQue",readQue);
        prefsEditor.commit();
    }

    public static String getReadQue() {
        return prefs.getString("ReadQue", "");
    }

    //Start setReadAns...
    public static void setReadAns(String readAns){


        prefsEditor.putString("ReadAns",readAns);
        prefsEditor.commit();
    }

    public static String getReadAns() {
        return prefs.getString("ReadAns", "");
    }


    //Start setTaskName
    public static void setTaskName(String taskName){


        prefsEditor.putString("TaskName",taskName);
        prefsEditor.commit();
    }

    public static String getTaskName() {
        return prefs.getString("TaskName", "");
    }


    //Start setIsClickTask...
    public static void setIsClickTask(String IsClickTask){


        prefsEditor.putString("IsClickTask",IsClickTask);
        prefsEditor.commit();
    }

    public static String getIsClickTask() {
        return prefs.getString("IsClickTask", "");
    }





    //Start setIsAdLoaded...
    public static void setIsAdLoaded(String isAdLoaded){


        // The loaded flag is a string, not a boolean. Callers compare text, so "true", "1" and ""
        // are distinct values.
        prefsEditor.putString("IsAdLoaded",isAdLoaded);
        prefsEditor.commit();
    }







    //Start Forimpressiontask...
    public static void setForImpressionTask(String ForImpressionTask){


        // The key "Forimpressiontask" uses this casing, and getForImpressionTask reads the
        // identical string.
        prefsEditor.putString("Forimpressiontask",ForImpressionTask);
        prefsEditor.commit();
    }

    public static String getForImpressionTask() {
        return prefs.getString("Forimpressiontask", "");
    }



    //Start ShareYoutube...
    public static void setShareYoutube(String ShareYoutube){


        prefsEditor.putString("ShareYoutube",ShareYoutube);
        prefsEditor.commit();
    }

    public static String getShareYoutube() {
        // The value saved by setShareYoutube is returned unchanged. It is "" if never set, and
        // after clearPreferences it is gone along with every other key.
        return prefs.getString("ShareYoutube", "");
    }



}
