/*
 * Stand-in for the Baidu location SDK's BDLocation (not served): a place as the location stand-in
 * (LocationClient) reports it: latitude, longitude and the administrative area code.
 */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String adCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The district's administrative code, e.g. "330100". */
    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
