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
    private boolean drawBarShadow, drawValueAboveBar = true, drawGridBackground, fitBars, pinchZoom, doubleTapToZoom;
    private float visibleXRangeMaximum;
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

    /** A light grey column behind each bar, the chart's full height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Values are written above the bar top, else just inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The x range ends at the outer bars' edges instead of half a unit beyond them. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Kept only: this stand-in has no zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Kept only: this stand-in has no zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** Kept only: this stand-in shows every bar, it does not scroll. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) maxY = Math.max(maxY, line.getLimit());
        float half = fitBars ? data.getBarWidth() / 2f : 0.5f;
        xMin = minX - half;
        xMax = maxX + half;
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : minY;
        yMax = maxY > yMin ? yMin + (maxY - yMin) * 1.1f : yMin + 1f;

        paint.setTextSize(10 * density);
        float leftWidth = labelWidth(axisLeft), rightWidth = labelWidth(axisRight);
        float xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 16 * density : 0;
        content = new RectF(area.left + leftWidth, area.top + 5 * density, area.right - rightWidth, area.bottom - xLabels);

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -4 * density);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 4 * density);
        drawXAxis(canvas);
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);

        float half2 = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                RectF bar = new RectF(px(e.getX() - half2), py(Math.max(e.getY(), 0)),
                        px(e.getX() + half2), py(Math.min(e.getY(), 0)));
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (set.getBarBorderWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getBarBorderWidth() * density);
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(bar, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
                if (data.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(data.getValueTextSize() * density);
                    paint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? bar.top - 3 * density : bar.top + paint.getTextSize() + 2 * density;
                    canvas.drawText(data.format(e.getY()), bar.centerX(), y, paint);
                }
            }
        }
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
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
                paint.setPathEffect(axis.getGridDash());
                canvas.drawLine(content.left, y, content.right, y, paint);
                paint.setPathEffect(null);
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
            if (!line.getLabel().isEmpty()) {
                paint.setColor(line.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), content.right, y + paint.getTextSize() + line.getLineWidth() * density, paint);
            }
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
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setPathEffect(xAxis.getGridDash());
                canvas.drawLine(px(x), content.top, px(x), content.bottom, paint);
                paint.setPathEffect(null);
            }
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
