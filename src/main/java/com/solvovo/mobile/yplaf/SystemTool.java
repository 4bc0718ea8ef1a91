/*
 * Small device queries: whether a network is connected and the app's own version name.
 */
package com.solvovo.mobile.yplaf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemTool {

    /** True when a network is connected. */
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which the check treats as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The versionName of the app's package, e.g. "1.0.0". */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
