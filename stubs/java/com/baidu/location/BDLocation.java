// Stand-in for the Baidu map SDK: renderer/location device/geocoder not rebuilt. Not the real
// library; only the members the app calls.
package com.baidu.location;

/** One location fix: position and accuracy radius in metres. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
