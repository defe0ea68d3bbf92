/*
 * Collects every address of the interfaces that are up and not loopback. It keeps only those of
 * the wanted family that are unicast, not loopback and not link-local, and returns the first one
 * outside the private ranges. If none qualifies, it returns the first private one it met, and
 * otherwise "". Interface order decides which address wins when several qualify.
 */
package com.lanrinex.onhanddaily.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's own IP address, read from its network interfaces (no outside service is asked).
 * A public (globally routable) address is preferred over a private one.
 */
public class IpAddressUtil {

    /**
     * @param type 0 for IPv4, any other value for IPv6
     * @return the address as text, or "" when the device has none of that kind
     */
    public static String getPublicIp(Context context, int type) {
        List<InetAddress> candidates = new ArrayList<>();
        try {
            // If reading the interfaces fails partway, including a null enumeration, the catch
            // keeps whatever was collected before the failure.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback()) {
                    candidates.addAll(Collections.list(nif.getInetAddresses()));
                }
            }
        } catch (Exception e) {
            Logger.warn("IpAddressUtil", "network interfaces unreadable: " + e.getMessage());
        }
        String fallback = "";
        for (InetAddress address : candidates) {
            boolean wanted = type == 0 ? address instanceof Inet4Address : address instanceof Inet6Address;
            if (!wanted || address.isLoopbackAddress() || address.isLinkLocalAddress()
                    || address.isAnyLocalAddress() || address.isMulticastAddress()) {
                continue;
            }
            String text = address.getHostAddress();
            // getHostAddress can append a scope, as in "2001:db8::5%wlan0". The part from '%' on
            // is cut, leaving "2001:db8::5".
            int zone = text.indexOf('%');
            if (zone >= 0) {
                text = text.substring(0, zone);
            }
            // The first non-private address ends the search at once.
            if (!address.isSiteLocalAddress() && !isUniqueLocal(address)) {
                return text;
            }
            // Only the first private address is kept, so later private ones never replace it.
            if (fallback.isEmpty()) {
                fallback = text;
            }
        }
        return fallback;
    }

    /** IPv6 fc00::/7, the private range isSiteLocalAddress does not cover. */
    private static boolean isUniqueLocal(InetAddress address) {
        // Masking the low bit of the first byte matches fc and fd: 0xfd & 0xfe is 0xfc, so the
        // address counts, while 0x20 & 0xfe is 0x20, so it does not.
        return address instanceof Inet6Address && (address.getAddress()[0] & 0xfe) == 0xfc;
    }
}
