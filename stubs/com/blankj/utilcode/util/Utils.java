/*
 * Stand-in for com.blankj.utilcode.util.Utils (AndroidUtilCode; only an AndroidX build is served,
 * which clashes with android.support): gives the running Application to the other utilcode
 * stand-ins. Nothing in this app hands the Application to utilcode, so it is taken from the app's
 * own HdApplication.getContext() (set in HdApplication.onCreate).
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

import com.lanrinex.onhanddaily.HdApplication;

public final class Utils {
    private Utils() {
    }

    /** The running Application; throws IllegalStateException before HdApplication.onCreate. */
    public static Application getApp() {
        // Before HdApplication.onCreate this throws, whereas utilcode's Utils.getApp() finds the
        // Application by reflection when it has not been given one.
        Context context = HdApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("the Application has not been created yet");
        }
        return (Application) context.getApplicationContext();
    }
}
