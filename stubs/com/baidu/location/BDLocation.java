// Stand-in for com.baidu.location.BDLocation (Baidu location SDK's result): one fix, with the
// coordinates from Android's LocationManager and the address parts from android.location.Geocoder.
package com.baidu.location;

import android.location.Address;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Takes the address parts from a Geocoder result. */
    void setAddress(Address address) {
        province = address.getAdminArea();
        city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        district = address.getSubLocality();
        street = address.getThoroughfare();
        streetNumber = address.getSubThoroughfare();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
