// Stand-in for the Baidu map SDK: renderer/location device/geocoder not rebuilt. Not the real
// library; only the members the app calls.
package com.baidu.mapapi.search.geocode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

/**
 * A geocoding server that knows no places: a reverse geocode answers, posted on the main thread,
 * NO_ERROR with the same location and an address made from its coordinates, e.g.
 * "北纬39.915, 东经116.404附近".
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
                address(option.location.latitude, option.location.longitude));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static String address(double lat, double lng) {
        DecimalFormat f = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
        return (lat >= 0 ? "北纬" : "南纬") + f.format(Math.abs(lat)) + ", "
                + (lng >= 0 ? "东经" : "西经") + f.format(Math.abs(lng)) + "附近";
    }
}
