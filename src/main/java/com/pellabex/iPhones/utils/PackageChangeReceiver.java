/*
 * Any package-added or package-install broadcast is taken as the task's install, whatever the
 * package. Other actions leave mApp unchanged.
 */
package com.pellabex.iPhones.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by InstallDisplayActivity while the install task runs. An app installed in that time
 * marks the task done: PkgInstall100 becomes "2", which onRestart checks, and the status
 * "Success".
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constants means a null action simply fails both checks.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_INSTALL.equals(action)) {
            mApp.setPkgInstall100("2");
            mApp.setInstallStatus("Success");
        }
    }
}
