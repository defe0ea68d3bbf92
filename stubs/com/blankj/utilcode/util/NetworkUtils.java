/*
 * Stand-in for com.blankj.utilcode.util.NetworkUtils (AndroidUtilCode): the network operator's
 * name, from Android's TelephonyManager.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The registered network operator's name, or "" when there is none (no telephony). */
    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String name = tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
