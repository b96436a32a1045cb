// Stand-in for the Baidu map SDK: renderer/location device/geocoder not rebuilt. Not the real
// library; only the members the app calls.
package com.baidu.location;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A location device that stands still: each start() posts one fix at a fixed place (lat 39.915,
 * lon 116.404, radius 30 m) to the registered listeners on the main thread; stop() drops a fix
 * not yet delivered.
 */
public class LocationClient {

    static final double LATITUDE = 39.915;
    static final double LONGITUDE = 116.404;
    static final float RADIUS = 30f;

    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(LATITUDE, LONGITUDE, RADIUS);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // The option is kept but never read here; the real client applies it, e.g. the coordinate
        // type of its fixes.
        this.option = option;
    }

    public void start() {
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }
}
