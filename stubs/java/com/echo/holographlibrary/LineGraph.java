// Stand-in for the HoloGraphLibrary: a plain stand-in for the charting library: draws the data
// plainly. Not the real library.
package com.echo.holographlibrary;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its lines scaled to the view: x over the points' range, y over the range set by
 * setRangeY (else from 0 to the largest y), a base line along the bottom, and the line chosen by
 * setLineToFill filled below.
 */
public class LineGraph extends View {

    private final ArrayList<Line> lines = new ArrayList<Line>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean rangeSet;
    private float minY;
    private float maxY;
    private int lineToFill = -1;

    public LineGraph(Context context) {
        this(context, null);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void addLine(Line line) {
        lines.add(line);
        invalidate();
    }

    public void setRangeY(float min, float max) {
        rangeSet = true;
        minY = min;
        maxY = max;
        invalidate();
    }

    public void setLineToFill(int index) {
        lineToFill = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float low = 0;
        float high = 0;
        for (Line line : lines) {
            for (LinePoint p : line.getPoints()) {
                minX = Math.min(minX, p.getX());
                maxX = Math.max(maxX, p.getX());
                low = Math.min(low, p.getY());
                high = Math.max(high, p.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        if (rangeSet) {
            low = minY;
            high = maxY;
        }
        float xSpan = maxX > minX ? maxX - minX : 1;
        float ySpan = high > low ? high - low : 1;
        float pad = 10 * density;
        float left = pad;
        float right = getWidth() - pad;
        float top = pad;
        float bottom = getHeight() - pad;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            ArrayList<LinePoint> points = line.getPoints();
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < points.size(); j++) {
                float x = left + (right - left) * (points.get(j).getX() - minX) / xSpan;
                float y = bottom - (bottom - top) * (points.get(j).getY() - low) / ySpan;
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (i == lineToFill) {
                Path fill = new Path(path);
                fill.lineTo(left + (right - left) * (points.get(points.size() - 1).getX() - minX) / xSpan, bottom);
                fill.lineTo(left + (right - left) * (points.get(0).getX() - minX) / xSpan, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getColor());
                paint.setAlpha(50);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (LinePoint p : points) {
                float x = left + (right - left) * (p.getX() - minX) / xSpan;
                float y = bottom - (bottom - top) * (p.getY() - low) / ySpan;
                canvas.drawCircle(x, y, 3 * density, paint);
            }
        }
    }
}
