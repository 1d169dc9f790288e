// Stand-in for the chart library: a bar chart drawn as solid bars with its axes, grid and limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    // Set by each draw, read by taps.
    private RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Kept only: this stand-in draws no bar shadow. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Kept only: this stand-in writes no values on the bars. */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** Kept only: this stand-in draws no grid background. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Kept only: this stand-in always ends the x range at the outer bars' edges. */
    public void setFitBars(boolean enabled) {
    }

    /** Kept only: this stand-in has no zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Kept only: this stand-in has no zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Kept only: this stand-in shows every bar, it does not scroll. */
    public void setVisibleXRangeMaximum(float range) {
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) maxY = Math.max(maxY, line.getLimit());
        float half = data.getBarWidth() / 2f;
        xMin = minX - half;
        xMax = maxX + half;
        yMin = axisLeft.getAxisMinimum();
        // Only the left axis's minimum and limit lines shape this y range, and the right axis
        // reuses it, unlike the library, where each axis gets its own range from the data sets
        // bound to it.
        yMax = maxY > yMin ? yMin + (maxY - yMin) * 1.1f : yMin + 1f;

        paint.setTextSize(10 * density);
        float leftWidth = labelWidth(axisLeft), rightWidth = labelWidth(axisRight);
        float xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 16 * density : 0;
        content = new RectF(area.left + leftWidth, area.top + 5 * density, area.right - rightWidth, area.bottom - xLabels);

        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -4 * density);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 4 * density);
        drawXAxis(canvas);
        drawLimitLines(canvas);

        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                RectF bar = new RectF(px(e.getX() - half), py(Math.max(e.getY(), 0)),
                        px(e.getX() + half), py(Math.min(e.getY(), 0)));
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
            }
        }
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0;
        return Math.max(axis.getMinWidth() * density, paint.measureText(axis.format(yMax)) + 8 * density);
    }

    /** Axis line at lineX, grid lines and five labels from the bottom to the top. */
    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float labelShift) {
        if (!axis.isEnabled()) return;
        paint.setStrokeWidth(density);
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        }
        paint.setTextSize(10 * density);
        paint.setTextAlign(align);
        paint.setTypeface(axis.getTypeface());
        for (int i = 0; i <= 4; i++) {
            float value = yMin + (yMax - yMin) * i / 4f, y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(axis.getTextColor());
                canvas.drawText(axis.format(value), lineX + labelShift, y + paint.getTextSize() / 3f, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = py(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setPathEffect(line.getDash());
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setPathEffect(null);
        }
    }

    /** Axis line at the bottom and a label at each step of the granularity (1 when it is off). */
    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        paint.setStrokeWidth(density);
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        float step = Math.max(xAxis.getGranularity(), 1f);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(xAxis.getTypeface());
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.format(x), px(x), content.bottom + 13 * density, paint);
            }
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        Entry hit = null;
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                if (x >= px(e.getX() - half) && x <= px(e.getX() + half)) hit = e;
            }
        }
        return hit;
    }

    @Override
    protected Highlight highlightFor(Entry e) {
        return new Highlight(e.getX(), e.getY(), px(e.getX()), py(e.getY()));
    }
}
