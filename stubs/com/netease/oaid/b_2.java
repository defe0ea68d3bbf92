/*
 * Stand-in for com.netease.oaid.b_2, the device id (OAID, open anonymous device identifier)
 * service of the OAID SDK, named as this app's code names it: b_2.a() is the service and
 * a(Context) returns the OAID. No device id service exists here, so the id is this install's own:
 * a random UUID made on first use and kept in SharedPreferences, the same on every later call.
 */
package com.netease.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class b_2 {
    private static final String PREFS = "standin_oaid";
    private static final String KEY = "oaid";
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    /** The service. */
    public static b_2 a() {
        return INSTANCE;
    }

    /** The OAID of this install. */
    public synchronized String a(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = sp.getString(KEY, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString(KEY, oaid).apply();
        }
        return oaid;
    }
}
