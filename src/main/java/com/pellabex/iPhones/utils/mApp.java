package com.pellabex.iPhones.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

/**
 * Static store for app settings, ad unit IDs, user fields and counters, all kept in the "MyPref"
 * preferences file. Every accessor reads prefs or prefsEditor, so none may run before onCreate has
 * set them. If getSharedPreferences fails there, both stay null and every accessor throws
 * NullPointerException.
 */
public class mApp extends Application {
    // Shared Preferences
    public static SharedPreferences prefs;
    /**
     * One editor is shared by every setter. A put from any caller stays pending on it until the
     * next commit, whichever caller makes that commit.
     */
    public static SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate() {

        super.onCreate();
        try {
            // Preferences are opened first so that a failure in the later SDK calls, which the
            // same catch swallows, still leaves prefs and prefsEditor set. Mode 0 is
            // Context.MODE_PRIVATE.
            prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
            prefsEditor = prefs.edit();


            OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true).init();

            MobileAds.initialize(this, AppConstants.AdConfig.ADMOB_APP_ID);
        } catch (Exception e) {
            // Any failure is only printed, and startup continues with whatever was set before the
            // throw.
            e.printStackTrace();
        }
    }

    public static void clearPreferences()
    {
        // Uses a fresh editor rather than prefsEditor and removes every key in the file, including
        // login state, user fields, counters and ad IDs.
        prefs.edit().clear().commit();

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Must follow super.attachBaseContext, since installing needs the base context. It runs
        // before onCreate, so classes from secondary dex files can be loaded there.
        MultiDex.install(this);
    }
    //Start Save Admob Banner ID
    public static void setAdmobBanner(String name) {
        prefsEditor.putString("AdmobBanner", name);
        // commit writes on the calling thread and returns a success flag, which every setter here
        // ignores.
        prefsEditor.commit();

    }

    public static String getAdmobBanner() {
        // Most string getters return "" when the key is absent, so a caller cannot tell an unset
        // value from a stored empty one.
        String s = prefs.getString("AdmobBanner", "");
        return s;
    }
    //End Save Admob Banner ID

    //Start Save Admob Inter ID
    public static void setAdmobInterstitial(String name) {
        // The key text is what is stored on the device. Changing its spelling would make existing
        // installs read the default instead. The same holds for "FBInterestitial",
        // "CurrentPositon", "succesSpin" and "Forimpressiontask".
        prefsEditor.putString("AdmobInterestitial", name);
        prefsEditor.commit();

    }

    public static String getAdmobInterstitial() {
        String s = prefs.getString("AdmobInterestitial", "");
        return s;
    }
    //End Save Admob Inter ID

    //Start Save Admob Rewarded ID
    public static void setAdmobRewardedVideo(String name) {
        prefsEditor.putString("AdmobRewardedVideo", name);
        prefsEditor.commit();

    }

    public static String getAdmobRewardedVideo() {
        String s = prefs.getString("AdmobRewardedVideo", "");
        return s;
    }
    //End Save Admob Rewarded ID

    //Start Save Fb Banner ID
    public static void setFbBanner(String name) {
        prefsEditor.putString("FBBanner", name);
        prefsEditor.commit();

    }

    public static String getFbBanner() {
        String s = prefs.getString("FBBanner", "");
        return s;
    }
    //End Save Fb Banner ID

    //Start Save Fb Inter ID
    public static void setFbInterstitial(String name) {
        prefsEditor.putString("FBInterestitial", name);
        prefsEditor.commit();

    }

    public static String getFbInterstitial() {
        String s = prefs.getString("FBInterestitial", "");
        return s;
    }
    //End Save Fb Inter ID

    //Start Save Fb Native ID
    public static void setFbNative(String name) {
        prefsEditor.putString("FBNative", name);
        prefsEditor.commit();

    }

    public static String getFbNative() {
        String s = prefs.getString("FBNative", "");
        return s;
    }
    //End Save Fb Native ID



    public static String getAdType() {
        String s = prefs.getString("AdType", "");
        return s;
    }
    public static void setAdType(String name)
    {
        prefsEditor.putString("AdType",name);
        prefsEditor.commit();
    }


    public static boolean getCheckLogin() {
        // A fresh or cleared file gives false here.
        boolean checkLogin = prefs.getBoolean("checkLogin", false);
        return checkLogin;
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
        setUserId("");
    }

    public static void setUserId(String UserId)
    {
        prefsEditor.putString("UserId", UserId);
        prefsEditor.commit();
    }
    // Not getUserId(): a static method of that name clashes with Context.getUserId().
    public static String getMemberId() {
        String UserId = prefs.getString("UserId", "");
        return UserId;
    }
    //End Save User Id

    //Start save Email Id
    public static void setEmail(String email)
    {
        prefsEditor.putString("Email", email);
        prefsEditor.commit();
    }


    public static String getTotCoin() {
        // Unlike the other string getters, this one defaults to "00" when nothing is stored.
        String TotCoin = prefs.getString("TotCoin", "00");
        return TotCoin;
    }

    public static void setTotCoin(String TotCoin)
    {
        prefsEditor.putString("TotCoin", TotCoin);
        prefsEditor.commit();
    }
    public static String getEmail() {
        String email = prefs.getString("Email", "");
        return email;
    }
    //End save Email Id


    //Start save User name
    public static void setUsername(String Name)
    {
        prefsEditor.putString("username", Name);
        prefsEditor.commit();
    }
    public static String getUsername() {
        String name = prefs.getString("username", "");
        return name;
    }
    //End save User name

    //Start save User password
    public static void setPin(String pin)
    {
        prefsEditor.putString("my_pin", pin);
        prefsEditor.commit();
    }
    public static String getPin() {
        String mypin = prefs.getString("my_pin", "");
        return mypin;
    }
    //End save User password

    //Start save mobile number
    public static void setMobileNo(String mobile)
    {
        prefsEditor.putString("mobile_no", mobile);
        prefsEditor.commit();
    }

    public static String getMobileNo() {
        String mobileno = prefs.getString("mobile_no", "");
        return mobileno;
    }
    //End save mobile number

    //Start save balance
    public static void setBalance(String balance)
    {
        prefsEditor.putString("balance", balance);
        prefsEditor.commit();
    }
    public static String getBalance() {
        String balance = prefs.getString("balance", "");
        return balance;
    }
    //End save balance




    //Start Remaining Impression
    public static void setRemainImp(String url)
    {
        prefsEditor.putString("RemainImp", url);
        prefsEditor.commit();
    }


    //End Remaining Impression


    public static String getDispNoAds() {
        // This class only reads DispNoAds, so with the key absent the result is "".
        String checkNoAds = prefs.getString("DispNoAds", "");
        return checkNoAds;
    }


    public static void setInstallStatus(String installst)
    {
        prefsEditor.putString("InstallStatus", installst);
        prefsEditor.commit();
    }


    //Start setViewPagerCurrentItem
    public static void setViewPagerCurrentItem(int vp)
    {
        // Stored as an int, unlike most values here, which are strings. Reading it with getString
        // would throw ClassCastException.
        prefsEditor.putInt("ViewPagerCurrentItem", vp);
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
        String ds = prefs.getString("DateScratch","");
        return  ds;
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
        String fi = prefs.getString("ProfilePicBitmap","");
        return  fi;
    }

    //Start save Pkg Install
    public static void setPkgInstall(String p)
    {
        prefsEditor.putString("PkgInstall", p);
        prefsEditor.commit();
    }

    public static String getPkgInstall()
    {
        // Defaults to "1", not "", when the key is absent. getPkgInstall100 does the same with its
        // own key.
        String pk = prefs.getString("PkgInstall","1");
        return pk;
    }
    //End save Pkg Install

    //Start save Pkg Install
    public static void setPkgInstall100(String p1)
    {
        prefsEditor.putString("PkgInstall100", p1);
        prefsEditor.commit();
    }

    public static String getPkgInstall100()
    {
        String pk1 = prefs.getString("PkgInstall100","1");
        return pk1;
    }
    //End save Pkg Install
    public static void setCurrentPosition(Integer value)
    {
        // Auto-unboxing means a null value throws NullPointerException before anything is put.
        prefsEditor.putInt("CurrentPositon",value);
        prefsEditor.commit();
    }


    public static Integer getCurrentPosition()
    {
        // Stored with putInt. getInt throws ClassCastException if the key ever holds another type,
        // for example if a string setter were pointed at it.
        Integer totalPos = prefs.getInt("CurrentPositon",0);
        return totalPos;
    }


    public static void setJoinDescription(String MyDesc)
    {
        prefsEditor.putString("JoinDescription",MyDesc);
        prefsEditor.commit();
    }


    public static String getJoinDescription()
    {
        String MyDesc = prefs.getString("JoinDescription","");
        return MyDesc;
    }


    public static void setStaticMessage(String value)
    {
        prefsEditor.putString("StaticMessage", value);
        prefsEditor.commit();
    }


    public static String getTitleText()
    {
        String title = prefs.getString("StaticMessage","");
        return title;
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
        String logo = prefs.getString("JoinLogo","");
        return logo;
    }
    //End Join Logo

    public static void setImpressionTime(String value)
    {
        prefsEditor.putString("ImpressionTime",value);
        prefsEditor.commit();


    }


    public static String getImpressionTime()
    {
        String impTime = prefs.getString("ImpressionTime","");
        return impTime;
    }


    /**
     * This class only reads UserToken, so with the key absent the result is "".
     */
    public static String getUserToken() {
        String userToken = prefs.getString("UserToken", "");
        return userToken;
    }


    /**
     * This class only reads totalSpin, so with the key absent the result is "".
     */
    public static String getTotalSpin() {
        String totalSpin = prefs.getString("totalSpin", "");
        return totalSpin;
    }

    //Start remainSpin
    public static void setRemainSpin(String spin)
    {
        prefsEditor.putString("remainSpin", spin);
        prefsEditor.commit();

    }

    public static String getRemainSpin() {
        String remainSpin = prefs.getString("remainSpin", "");
        return remainSpin;
    }
    //End remainSpin


    //Start succesSpin
    public static void setSuccessSpin(String spin)
    {
        prefsEditor.putString("succesSpin", spin);
        prefsEditor.commit();

    }

    public static String getSuccessSpin() {
        String successSpin = prefs.getString("succesSpin", "");
        return successSpin;
    }
    //End succesSpin



    //Start totalImpression
    public static void setTotalImpression(String impression)
    {
        // Counters such as this are stored as strings. Their getters default to "", which
        // Integer.parseInt rejects, so callers that parse must handle the empty case.
        prefsEditor.putString("totalImpression", impression);
        prefsEditor.commit();

    }

    public static String getTotalImpression() {
        String totalImpression = prefs.getString("totalImpression", "");
        return totalImpression;
    }
    //End totalImpression


    //Start successImpression
    public static void setSuccessImpression(String successImp)
    {
        prefsEditor.putString("successImpression", successImp);
        prefsEditor.commit();

    }

    public static String getSuccessImpression() {
        String successImpression = prefs.getString("successImpression", "");
        return successImpression;
    }
    //End successImpression

    //Start failImpression
    public static void setFailImpression(String failImp)
    {
        prefsEditor.putString("failImpression", failImp);
        prefsEditor.commit();

    }

    public static String getFailImpression() {
        String failImpression = prefs.getString("failImpression", "");
        return failImpression;
    }
    //End failImpression

    //Start totalInstall
    public static void setTotalInstall(String totalinst)
    {
        prefsEditor.putString("totalInstall", totalinst);
        prefsEditor.commit();

    }

    public static String getTotalInstall() {
        String totalInstall = prefs.getString("totalInstall", "");
        return totalInstall;
    }
    //End totalInstall

    //Start successInstall
    public static void setSuccessInstall(String successInst)
    {
        prefsEditor.putString("successInstall", successInst);
        prefsEditor.commit();

    }

    public static String getSuccessInstall() {
        String successInstall = prefs.getString("successInstall", "");
        return successInstall;
    }
    //End successInstall

    //Start failInstall
    public static void setFailInstall(String failInstall)
    {
        prefsEditor.putString("failInstall", failInstall);
        prefsEditor.commit();

    }

    public static String getFailInstall() {
        String failedInstall = prefs.getString("failInstall", "");
        return failedInstall;
    }
    //End failInstall


    //Start totalVideo
    public static void setTotalVideo(String video)
    {
        prefsEditor.putString("totalVideo", video);
        prefsEditor.commit();

    }

    public static String getTotalVideo() {
        String totalVideo = prefs.getString("totalVideo", "");
        return totalVideo;
    }
    //End totalVideo



    //Start successVideo
    public static void setSuccessVideo(String successVideo)
    {
        prefsEditor.putString("successVideo", successVideo);
        prefsEditor.commit();

    }

    public static String getSuccessVideo() {
        String successVideo = prefs.getString("successVideo", "");
        return successVideo;
    }
    //End successVideo


    //Start failVideo
    public static void setFailVideo(String failVideo)
    {
        prefsEditor.putString("failVideo", failVideo);
        prefsEditor.commit();

    }

    public static String getFailVideo() {
        String failVideo = prefs.getString("failVideo", "");
        return failVideo;
    }
    //End failVideo


    //Start totalClick
    public static void setTotalClick(String totalClick)
    {
        prefsEditor.putString("totalClick", totalClick);
        prefsEditor.commit();

    }

    public static String getTotalClick() {
        String totalClick = prefs.getString("totalClick", "");
        return totalClick;
    }
    //End totalClick


    //Start successClick
    public static void setSuccessClick(String successClick)
    {
        prefsEditor.putString("successClick", successClick);
        prefsEditor.commit();

    }

    public static String getSuccessClick() {
        String successClick = prefs.getString("successClick", "");
        return successClick;
    }
    //End successClick


    //Start failClick
    public static void setFailClick(String failClick)
    {
        prefsEditor.putString("failClick", failClick);
        prefsEditor.commit();

    }

    public static String getFailClick() {
        String failClick = prefs.getString("failClick", "");
        return failClick;
    }
    //End failClick


    //Start ClickConfig_Ads
    public static void setClickConfigAds(String CCA)
    {
        prefsEditor.putString("ClickConfig_Ads", CCA);
        prefsEditor.commit();

    }

    public static String getClickConfigAds() {
        String ClickConfigAds = prefs.getString("ClickConfig_Ads", "");
        return ClickConfigAds;
    }
    //End ClickConfig_Ads



    //Start SetHomeFrag...
    public static void setHomeFrag(String HF){


        prefsEditor.putString("HomeFrag",HF);
        prefsEditor.commit();
    }





    //Start setReadQue...
    public static void setReadQue(String RQ){


        prefsEditor.putString("ReadQue",RQ);
        prefsEditor.commit();
    }

    public static String getReadQue() {
        String ReadQue = prefs.getString("ReadQue", "");
        return ReadQue;
    }

    //Start setReadAns...
    public static void setReadAns(String RA){


        prefsEditor.putString("ReadAns",RA);
        prefsEditor.commit();
    }

    public static String getReadAns() {
        String ReadAns = prefs.getString("ReadAns", "");
        return ReadAns;
    }


    //Start setTaskName
    public static void setTaskName(String TN){


        prefsEditor.putString("TaskName",TN);
        prefsEditor.commit();
    }

    public static String getTaskName() {
        String TaskName = prefs.getString("TaskName", "");
        return TaskName;
    }


    //Start setIsClickTask...
    public static void setIsClickTask(String IsClickTask){


        prefsEditor.putString("IsClickTask",IsClickTask);
        prefsEditor.commit();
    }

    public static String getIsClickTask() {
        String IsClickTask = prefs.getString("IsClickTask", "");
        return IsClickTask;
    }





    //Start setIsAdLoaded...
    public static void setIsAdLoaded(String IsAL){


        prefsEditor.putString("IsAdLoaded",IsAL);
        prefsEditor.commit();
    }







    //Start Forimpressiontask...
    public static void setForImpressionTask(String ForImpressionTask){


        prefsEditor.putString("Forimpressiontask",ForImpressionTask);
        prefsEditor.commit();
    }

    public static String getForImpressionTask() {
        String ForImpressionTask = prefs.getString("Forimpressiontask", "");
        return ForImpressionTask;
    }



    //Start ShareYoutube...
    public static void setShareYoutube(String ShareYoutube){


        prefsEditor.putString("ShareYoutube",ShareYoutube);
        prefsEditor.commit();
    }

    public static String getShareYoutube() {
        String ShareYoutube = prefs.getString("ShareYoutube", "");
        return ShareYoutube;
    }



}
