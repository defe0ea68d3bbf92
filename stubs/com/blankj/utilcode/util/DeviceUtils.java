/*
 * Stand-in for com.blankj.utilcode.util.DeviceUtils (AndroidUtilCode): ANDROID_ID from
 * Settings.Secure and the MAC address from the device's own network interfaces.
 */
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Settings.Secure.ANDROID_ID, or "" when unset. */
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The hardware address of wlan0 (else of the first other interface that has one) as
     * "xx:xx:xx:xx:xx:xx", or "" when none can be read.
     */
    public static String getMacAddress() {
        try {
            String other = "";
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length == 0) {
                    continue;
                }
                String mac = format(hw);
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    return mac;
                }
                if (other.isEmpty()) {
                    other = mac;
                }
            }
            return other;
        } catch (SocketException | NullPointerException e) {
            // getNetworkInterfaces() may be null (no interfaces)
            return "";
        }
    }

    private static String format(byte[] hw) {
        StringBuilder sb = new StringBuilder();
        for (byte b : hw) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
