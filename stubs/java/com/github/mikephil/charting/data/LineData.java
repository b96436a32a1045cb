// Stand-in for the MPAndroidChart library (2.x API): a plain stand-in for the charting library:
// draws the data plainly. Not the real library.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** The x labels of a chart and the line data sets drawn over them. */
public class LineData {

    private final ArrayList<String> xVals;
    private final ArrayList<LineDataSet> dataSets;

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<LineDataSet>();
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public ArrayList<LineDataSet> getDataSets() {
        return dataSets;
    }
}
