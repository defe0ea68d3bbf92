/*
 * Stateless helpers that read this app's package name, launcher label and version, check whether
 * an activity can still host windows, and check whether another package is installed. Every
 * PackageManager lookup that can fail returns "" or false instead of throwing.
 */
package com.lanrinex.onhanddaily.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app and the device's installed apps, read from the PackageManager.
 */
public class AppInfoUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The label of the application, as the launcher shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // A null label becomes "", so callers can concatenate the result without a check.
        return label == null ? "" : label.toString();
    }

    /** The versionName of this package, "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 fetch only the basic package info, which is enough for versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        // Dialogs and other windows need this to be true; DialogManager checks it before showing
        // anything.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty input answers false without asking the PackageManager.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Only whether the lookup throws matters; the returned info is not used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
