// Stand-in for the Baidu map SDK: renderer/location device/geocoder not rebuilt. Not the real
// library; only the members the app calls.
package com.baidu.location;

/** Options of a LocationClient; only the coordinate type is kept. */
public class LocationClientOption {

    String coorType = "gcj02";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
