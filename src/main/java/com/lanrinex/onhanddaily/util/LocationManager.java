/*
 * Keeps one Baidu LocationClient and a single listener for the whole app. The callback field is
 * the shared state: startLocation sets it and the listener reads it, so results always go to the
 * most recent caller. A count of listener holders decides when the client stops. init must run
 * before any other method, because they use client without a null check.
 */
package com.lanrinex.onhanddaily.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * App-wide location service over the Baidu location client. init runs once (HdApplication), a screen
 * that wants locations registers the listener (MainActivity, undone in its onDestroy), and each
 * startLocation asks for one fix with its address. The fix goes to the callback of the latest
 * startLocation, on the main thread; a failure goes to its onDiagnostic.
 */
public class LocationManager {

    /**
     * Created eagerly with the class, so getInstance needs no locking; client stays null until
     * init.
     */
    private static final LocationManager instance = new LocationManager();

    private LocationClient client;
    private LocationCallback callback;
    /** How many screens hold the listener; the client stops when the last one lets go. */
    private int registrations;

    /**
     * One listener object is used throughout, so the instance that unregisterListener removes is
     * the same one registerListener added.
     */
    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // After the last holder unregisters, callback is null and a late fix is dropped here.
            if (callback != null) {
                callback.onLocation(location);
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            if (callback != null) {
                callback.onDiagnostic(locType, diagnosticType, diagnosticMessage);
            }
        }
    };

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The client holds the application context, not the caller's, so it outlives any single
        // screen.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // PublishActivity builds the diary's address from the fix.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public void registerListener() {
        registrations++;
        client.registerLocationListener(listener);
    }

    public void unregisterListener() {
        // The registrations > 0 guard keeps extra calls from driving the count below zero. With
        // two holders, the first unregister only drops the count to 1; the second reaches 0 and
        // stops the client.
        if (registrations > 0 && --registrations == 0) {
            client.unRegisterLocationListener(listener);
            client.stop();
            // Clearing the callback stops results from reaching a screen that has gone.
            callback = null;
        }
    }

    /**
     * Asks for one fix; registerListener must have run, or the result reaches no one.
     */
    public void startLocation(LocationCallback callback) {
        this.callback = callback;
        // A running client is asked for one more fix, while a stopped one is started; in both
        // cases the result arrives through the listener.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public interface LocationCallback {
        /** A fix: getLatitude/getLongitude and the address parts (each may be null). */
        void onLocation(BDLocation location);

        /** No fix: why (no location permission, no provider, no last known position). */
        void onDiagnostic(int locType, int diagnosticType, String diagnosticMessage);
    }
}
