// Stand-in for the MPAndroidChart library (2.x API): a plain stand-in for the charting library:
// draws the data plainly. Not the real library.
package com.github.mikephil.charting.data;

/** One value of a data set, placed at an x index of the chart's labels. */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
