/*
 * Stand-in for com.blankj.utilcode.util.PhoneUtils (AndroidUtilCode): device id and phone check,
 * from Android's TelephonyManager.
 */
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils {
    private PhoneUtils() {
    }

    /**
     * The IMEI/MEID, or "" when it can't be read: no telephony, READ_PHONE_STATE not granted, or
     * Android 10+ where ordinary apps may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return "";
        }
        try {
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** True when the device has a phone radio (GSM, CDMA or SIP). */
    public static boolean isPhone() {
        TelephonyManager tm = telephony();
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
