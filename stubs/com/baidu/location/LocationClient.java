// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, a device service): start() and
// requestLocation() each look for one fix, the newest last known location of Android's enabled
// location providers, add its address from android.location.Geocoder when the option asks for it (off
// the main thread), and hand the result to the registered listeners on the main thread. Without a
// location permission or a last known location the listeners get onLocDiagnosticMessage instead.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    /** locType of a failed request: no fix could be had. */
    public static final int TYPE_CRITERIA_EXCEPTION = 62;
    /** diagnosticType: the app holds neither location permission. */
    public static final int DIAGNOSTIC_NO_PERMISSION = 1;
    /** diagnosticType: no location provider is enabled, or none knows a position yet. */
    public static final int DIAGNOSTIC_NO_LOCATION = 2;

    private final Context context;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** Raised by stop(), so a lookup still running when the client stops delivers nothing. */
    private int generation;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            locate();
        }
    }

    /** One more fix; only while started. */
    public void requestLocation() {
        if (started) {
            locate();
        }
    }

    public void stop() {
        started = false;
        generation++;
    }

    private void locate() {
        final int requestGeneration = generation;
        final boolean needAddress = option.needAddress;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliverDiagnostic(requestGeneration, DIAGNOSTIC_NO_PERMISSION, "定位权限未开启，请在设置中允许定位");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location fix = lastKnownLocation();
                // Here a failure reaches only onLocDiagnosticMessage, whereas the Baidu SDK also
                // calls onReceiveLocation with a BDLocation whose locType carries the error code.
                if (fix == null) {
                    deliverDiagnostic(requestGeneration, DIAGNOSTIC_NO_LOCATION, "暂时无法获取位置，请打开定位服务后重试");
                    return;
                }
                // These are the platform fix's WGS-84 coordinates as read, whereas the Baidu SDK
                // reports coordinates in the option's coordinate type, GCJ-02 unless set
                // otherwise.
                final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
                if (needAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            location.setAddress(found.get(0));
                        }
                    } catch (IOException e) {
                        // no address service reachable: the fix goes out without an address
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration != generation) {
                            return;
                        }
                        for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(listeners)) {
                            l.onReceiveLocation(location);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    /** The newest last known location over the enabled providers, or null. */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                    newest = l;
                }
            } catch (SecurityException e) {
                // this provider needs the fine permission the app lacks; try the others
            }
        }
        return newest;
    }

    private void deliverDiagnostic(final int requestGeneration, final int diagnosticType, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requestGeneration != generation) {
                    return;
                }
                for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    l.onLocDiagnosticMessage(TYPE_CRITERIA_EXCEPTION, diagnosticType, message);
                }
            }
        });
    }
}
