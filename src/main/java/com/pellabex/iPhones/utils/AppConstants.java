/*
 * Public static mutable fields grouped into nested classes by the data they hold. Any class can
 * read or overwrite them directly, and the last write is what every later reader sees. There are
 * no methods: callers assign the fields themselves. The only value not starting as an empty string
 * is the ad app id, which comes from AppConfig.
 */
package com.pellabex.iPhones.utils;

import com.pellabex.iPhones.AppConfig;

/**
 * Values shared between screens for the life of the process: ad ids and links from the splash,
 * and the last server figures each screen read. Nothing here is saved; mApp keeps what must
 * survive a restart.
 */
public class AppConstants {

    /**
     * Every string field here starts as "", so code that reads one before it is set gets an empty
     * string, not null.
     */
    public static String facebookUrl = "";
    public static String youtubeUrl = "";
    public static String staticMessage = "";

    /**
     * Ad unit ids start empty, so an ad loaded before they are set gets an empty id.
     */
    public static class AdConfig {
        // The AdMob app id. appId starts as the same value; the splash sets it again from
        // AppConfig.
        public static final String ADMOB_APP_ID = AppConfig.appId;
        public static String appId = ADMOB_APP_ID;

        public static String banner = "";
        public static String interstitial = "";
        public static String video = "";
    }

    /**
     * Same pattern as AdConfig, for the Facebook banner, interstitial and native placements.
     */
    public static class facebookAds {
        public static String fbBanner = "";
        public static String fbInterstitial = "";
        public static String fbNative = "";
    }

    /**
     * A single message slot shared by every screen that writes it; each write replaces the one
     * before.
     */
    public static class ResponseState {
        public static String message = "";
    }

    /**
     * Holds video counts only, as strings. PrefsHolder reads its counters from mApp, not from
     * here.
     */
    public static class TaskStats {
        public static String message = "";
        public static String totalVideo = "";
        public static String successVideo = "";
        public static String failVideo = "";
    }

    /**
     * Balance figures are kept as server text; nothing here converts them to numbers.
     */
    public static class BalanceData {
        public static String message = "";
        public static String balance = "";
    }

    public static class WalletData {
        public static String message = "";
        public static String totalCredit = "";
        public static String myCredit = "";
        public static String welcomeCoin = "";
        public static String friendCredit = "";
        public static String installCredit = "";
        public static String referralCredit = "";
        public static String pendingWithdrawal = "";
        public static String totalWithdrawal = "";
    }

    /**
     * Flags such as isGmail and isBarcode are strings, not booleans, so any check on them compares
     * text.
     */
    public static class BalanceInfo {
        public static String message = "";
        public static String name = "";
        public static String point = "";
        public static String rate = "";
        public static String currency = "";
        public static String charge = "";
        public static String chargeType = "";
        public static String minimumPointSelf = "";
        public static String maximumPointSelf = "";
        public static String minimumPointReferral = "";
        public static String maximumPointReferral = "";
        public static String minimumPoint = "";
        public static String maximumPoint = "";
        public static String selfCoin = "";
        public static String referralCoin = "";
        public static String paytmNumber = "";
        public static String paytmMessage = "";
        public static String mobileStatus = "";
        public static String barcodeStatus = "";
        public static String isGmail = "";
        public static String isWhatsApp = "";
        public static String isBarcode = "";
        public static String isSelfReferral = "";
    }
}
