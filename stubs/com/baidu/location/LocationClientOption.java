// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK): the settings of a
// LocationClient; here only whether the address is looked up.
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;

    /** true: each fix also carries its address (looked up with android.location.Geocoder). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
