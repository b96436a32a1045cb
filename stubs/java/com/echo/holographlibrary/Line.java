// Stand-in for the HoloGraphLibrary: a plain stand-in for the charting library: draws the data
// plainly. Not the real library.
package com.echo.holographlibrary;

import java.util.ArrayList;

/** The points of one line of a LineGraph and its colour. */
public class Line {

    private final ArrayList<LinePoint> points = new ArrayList<LinePoint>();
    private int color = 0xFF33B5E5;

    public void addPoint(LinePoint point) {
        points.add(point);
    }

    public void setColor(int color) {
        this.color = color;
    }

    ArrayList<LinePoint> getPoints() {
        return points;
    }

    int getColor() {
        return color;
    }
}
