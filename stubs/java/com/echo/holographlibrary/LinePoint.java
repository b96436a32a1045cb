// Stand-in for the HoloGraphLibrary: a plain stand-in for the charting library: draws the data
// plainly. Not the real library.
package com.echo.holographlibrary;

/** One point of a Line. */
public class LinePoint {

    private float x;
    private float y;

    public void setX(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
