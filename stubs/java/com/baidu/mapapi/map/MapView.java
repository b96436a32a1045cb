// Stand-in for the Baidu map SDK: renderer/location device/geocoder not rebuilt. Not the real
// library; only the members the app calls.
package com.baidu.mapapi.map;

import java.util.Locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain map placeholder: a light background with grid lines, the my-location marker (with its
 * accuracy circle) placed from the centre and zoom of its BaiduMap, and the marker's coordinates
 * as text. A tap reports the point under it to the map's click listener.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Bitmap marker;
    private int markerId;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub; the real MapView pauses and resumes its map rendering with these calls.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        // This stub only drops the click listener; the real MapView releases its map here.
        map.clickListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(243, 241, 236));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(214, 210, 200));
        float cell = 48 * density;
        for (float x = cell; x < w; x += cell) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = cell; y < h; y += cell) {
            canvas.drawLine(0, y, w, y, paint);
        }

        MyLocationData data = map.locationData;
        if (data == null || !map.myLocationEnabled) {
            return;
        }
        LatLng centre = centre();
        float x = (float) (w / 2f + (data.longitude - centre.longitude) * pixelsPerDegree());
        float y = (float) (h / 2f - (data.latitude - centre.latitude) * pixelsPerDegree());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(60, 0, 120, 255));
        canvas.drawCircle(x, y, (float) (data.accuracy * density / metresPerPixel()), paint);
        Bitmap icon = customMarker();
        if (icon != null) {
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 8 * density, paint);
            paint.setColor(Color.rgb(0, 120, 255));
            canvas.drawCircle(x, y, 6 * density, paint);
        }

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        canvas.drawText(String.format(Locale.US, "%.6f, %.6f", data.latitude, data.longitude),
                8 * density, h - 8 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            LatLng centre = centre();
            double lat = centre.latitude - (event.getY() - getHeight() / 2f) / pixelsPerDegree();
            double lng = centre.longitude + (event.getX() - getWidth() / 2f) / pixelsPerDegree();
            map.clickListener.onMapClick(new LatLng(lat, lng));
        }
        return true;
    }

    /** The map's centre: the status target, else the location data, else 0,0. */
    private LatLng centre() {
        if (map.target != null) {
            return map.target;
        }
        if (map.locationData != null) {
            return new LatLng(map.locationData.latitude, map.locationData.longitude);
        }
        return new LatLng(0, 0);
    }

    /** One metre per dp at zoom 18, doubling at each level below. */
    private double metresPerPixel() {
        return Math.pow(2, 18 - map.zoom);
    }

    private double pixelsPerDegree() {
        return 111320 * density / metresPerPixel();
    }

    private Bitmap customMarker() {
        MyLocationConfiguration c = map.configuration;
        if (c == null || c.customMarker == null) {
            return null;
        }
        if (marker == null || markerId != c.customMarker.resourceId) {
            markerId = c.customMarker.resourceId;
            marker = BitmapFactory.decodeResource(getResources(), markerId);
        }
        return marker;
    }
}
