// Stand-in for com.baidu.location.BDAbstractLocationListener (Baidu location SDK): the listener a
// LocationClient hands its results to, on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    /** A fix was found. */
    public abstract void onReceiveLocation(BDLocation location);

    /**
     * No fix: locType is LocationClient.TYPE_CRITERIA_EXCEPTION, diagnosticType one of
     * LocationClient.DIAGNOSTIC_*, and the message says what to do.
     */
    public abstract void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage);
}
