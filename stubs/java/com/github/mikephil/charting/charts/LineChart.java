// Stand-in for the MPAndroidChart library (2.x API): a plain stand-in for the charting library:
// draws the data plainly. Not the real library: no gestures, zoom, highlighting or animation.
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * A line chart drawn plainly: the grid background with a few value lines, each data set as
 * straight segments through its points (filled below and with circles when the set asks), the x
 * labels along the bottom, the legend, and the description; the no-data text when there is none.
 */
public class LineChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    private LineData data;
    private String description = "Description";
    private String noDataTextDescription;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    // Kept only: the stand-in has no touch handling.
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    /** No animation: the data is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = density;
        paint.setTextSize(10 * d);
        paint.setStrokeWidth(1);
        if (!hasEntries()) {
            drawNoData(canvas);
            return;
        }
        ArrayList<String> xVals = data.getXVals();
        float yMin = 0;
        float yMax = 0;
        int xMax = xVals.size() - 1;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
                xMax = Math.max(xMax, e.getXIndex());
            }
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        int xSpan = Math.max(xMax, 1);

        float left = 40 * d;
        float top = 16 * d;
        float right = getWidth() - 16 * d;
        float bottom = getHeight() - 40 * d;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);

        // Four value intervals: a grid line and its value at each step.
        paint.setTextAlign(Paint.Align.RIGHT);
        // Only horizontal grid lines are drawn in this stub, while MPAndroidChart by default also
        // draws vertical grid lines at the x labels.
        for (int i = 0; i <= 4; i++) {
            float value = yMin + (yMax - yMin) * i / 4;
            float y = bottom - (bottom - top) * i / 4;
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(formatValue(value), left - 4 * d, y + 4 * d, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        for (LineDataSet set : data.getDataSets()) {
            ArrayList<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = left + (right - left) * e.getXIndex() / xSpan;
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / (yMax - yMin);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(left + (right - left) * entries.get(entries.size() - 1).getXIndex() / xSpan, bottom);
                fill.lineTo(left + (right - left) * entries.get(0).getXIndex() / xSpan, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * d);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(1);
            // No entry values are written beside the points in this stub, while MPAndroidChart by
            // default draws each entry's value above its point unless the data set turns values
            // off or there are too many points to show them.
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                for (Entry e : entries) {
                    float x = left + (right - left) * e.getXIndex() / xSpan;
                    float y = bottom - (bottom - top) * (e.getVal() - yMin) / (yMax - yMin);
                    canvas.drawCircle(x, y, set.getCircleSize() * d, paint);
                }
            }
        }

        // X labels at their index, every step-th one so that they do not overlap.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        float widest = 0;
        for (String label : xVals) {
            widest = Math.max(widest, paint.measureText(String.valueOf(label)));
        }
        float spacing = (right - left) / xSpan;
        int step = Math.max(1, (int) Math.ceil((widest + 4 * d) / spacing));
        for (int i = 0; i < xVals.size(); i += step) {
            canvas.drawText(String.valueOf(xVals.get(i)), left + spacing * i, bottom + 14 * d, paint);
        }

        // Legend at the bottom left: the set's colour in the legend's form, then its label.
        float x = 8 * d;
        float baseline = getHeight() - 8 * d;
        float form = legend.getFormSize() * d;
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, baseline - 4 * d, form / 2, paint);
            } else {
                canvas.drawRect(x, baseline - 4 * d - form / 2, x + form, baseline - 4 * d + form / 2, paint);
            }
            x += form + 4 * d;
            String label = set.getLabel() != null ? set.getLabel() : "";
            paint.setColor(legend.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + 12 * d;
        }

        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 8 * d, baseline, paint);
        }
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private void drawNoData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(247, 189, 51));
        paint.setTextAlign(Paint.Align.CENTER);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawText(NO_DATA_TEXT, cx, cy, paint);
        if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
            canvas.drawText(noDataTextDescription, cx, cy + paint.getTextSize() * 1.5f, paint);
        }
    }

    private static String formatValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
