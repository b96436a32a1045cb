// Stand-in for the Baidu map SDK: renderer/location device/geocoder not rebuilt. Not the real
// library; only the members the app calls.
package com.baidu.location;

/** Receives the fixes of a LocationClient. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
