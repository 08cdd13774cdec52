/*
 * Static helpers that take the Activity or Context they work on as a parameter. The progress
 * dialog is the one piece of shared state: showProgressDialog always closes the dialog held in the
 * static field before replacing it, and hideProgressDialog can be called any number of times.
 * SessionExpiredDialog ties sign-out and navigation to its single OK button.
 */
package com.pellabex.iPhones.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.pellabex.iPhones.activitys.LoginWithGoogle;

/**
 * Shared helpers for the screens: network check, notices, toasts, the progress dialog, the app
 * version and a few size conversions.
 */
public class AppUtils {

    // A Facebook interstitial shared between screens; WalletActivity destroys it when it closes.
    public static InterstitialAd interstitialAd;

    // One progress dialog at a time, shown by showProgressDialog and closed by hideProgressDialog.
    private static ProgressDialog progressDialog;

    //Start network check
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // turns that into false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    //End network check

    //Start no internet notice
    public static void showNoInternetDialog(Activity activity) {
        // A button with a null listener still closes the dialog when tapped; AlertDialog does that
        // on its own.
        new AlertDialog.Builder(activity)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
    //End no internet notice

    //Start message dialog
    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
    //End message dialog

    //Start toast
    public static void showToast(Context context, String message, int duration) {
        // Only Toast.LENGTH_LONG shows long; every other value shows short.
        Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Defaults to the short duration.
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }
    //End toast

    //Start progress dialog
    public static void showProgressDialog(Activity activity) {
        // Closing first means a second call never leaves an earlier dialog on screen with nothing
        // pointing to it.
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Not cancelable: Back and outside taps can't close it, so hideProgressDialog is the only
        // way it goes away.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even if the dialog was not showing, so a second hide does nothing and the next
        // show starts fresh.
        progressDialog = null;
    }
    //End progress dialog

    /**
     * The versionCode from the manifest, as a string. The splash compares it with the server's
     * version_code.
     */
    public static String getAppVersion(Context context) {
        try {
            // The int versionCode becomes its decimal text; for example, 12 becomes "12".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives "", which can never equal a real version code.
            return "";
        }
    }

    //Start sizes
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPx(float dp, Context context) {
        // Multiplies by the screen density; for example, 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static float measureTextWidth(Paint paint, String text) {
        // The width is in pixels at the paint's current text size and typeface, so set those
        // first.
        return paint.measureText(text);
    }
    //End sizes

    /**
     * Tells the user the session has ended. OK clears the stored sign-in and opens LoginWithGoogle
     * on a fresh task, closing the screen that showed the dialog.
     */
    public static class SessionExpiredDialog extends AlertDialog {

        public SessionExpiredDialog(final Activity activity, String message) {
            // The dialog is built from the given activity, and that same activity starts the login
            // screen and is finished.
            super(activity);
            setTitle("Session Expired");
            setMessage(message);
            setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sign-out runs before navigation, so the login screen never sees the old
                    // session.
                    mApp.logout();
                    Intent intent = new Intent(activity, LoginWithGoogle.class);
                    // NEW_TASK allows the start from this context; CLEAR_TOP closes any activities
                    // above an existing LoginWithGoogle in that task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    // Finishing keeps Back from returning to the screen whose session has ended.
                    activity.finish();
                }
            });
        }
    }
}
