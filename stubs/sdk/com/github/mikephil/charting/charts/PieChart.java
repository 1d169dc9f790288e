// Stand-in for the chart library: a donut chart (a pie with a hole) drawn as solid slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f, rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept only: this stand-in writes no values on the slices. */
    public void setUsePercentValues(boolean enabled) {
    }

    /** Kept only: this stand-in always draws the hole. */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Kept only: this stand-in draws no ring around the hole. */
    public void setTransparentCircleRadius(float percent) {
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    /** Kept only: this stand-in has no rotation gesture. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Kept only: the stand-in's entries carry no labels to draw. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
        setDrawEntryLabels(enabled);
    }

    private List<PieEntry> entries() {
        return data.getDataSets().get(0).getEntries();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : entries()) total += e.getY();
        return total;
    }

    /** Centre x, centre y, radius and hole radius. */
    private float[] geometry() {
        RectF area = contentArea();
        float radius = Math.min(area.width(), area.height()) / 2f;
        return new float[]{area.centerX(), area.centerY(), radius, radius * holeRadius / 100f};
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float[] g = geometry();
        float cx = g[0], cy = g[1], r = g[2], hole = g[3], total = total(), angle = rotationAngle;
        PieDataSet set = data.getDataSets().get(0);
        for (int i = 0; i < entries().size(); i++) {
            PieEntry e = entries().get(i);
            float sweep = total == 0 ? 0 : e.getY() / total * 360f;
            Path slice = new Path();
            slice.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), angle, sweep);
            slice.arcTo(new RectF(cx - hole, cy - hole, cx + hole, cy + hole), angle + sweep, -sweep);
            slice.close();
            paint.setColor(set.getColor(i));
            canvas.drawPath(slice, paint);
            angle += sweep;
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        float[] g = geometry();
        double dist = Math.hypot(x - g[0], y - g[1]);
        if (dist > g[2] || dist < g[3]) return null;
        float at = (float) Math.toDegrees(Math.atan2(y - g[1], x - g[0]));
        at = ((at - rotationAngle) % 360f + 360f) % 360f;
        float total = total(), start = 0;
        for (PieEntry e : entries()) {
            start += total == 0 ? 0 : e.getY() / total * 360f;
            if (at < start) return e;
        }
        return null;
    }

    @Override
    protected Highlight highlightFor(Entry e) {
        float[] g = geometry();
        float total = total(), start = rotationAngle;
        int index = entries().indexOf(e);
        for (int i = 0; i < index; i++) start += entries().get(i).getY() / total * 360f;
        double mid = Math.toRadians(start + e.getY() / total * 180f);
        return new Highlight(index, e.getY(), g[0] + (float) Math.cos(mid) * g[2], g[1] + (float) Math.sin(mid) * g[2]);
    }
}
