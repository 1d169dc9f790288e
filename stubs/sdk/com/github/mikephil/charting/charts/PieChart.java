// Stand-in for the chart library: a pie (or donut) chart drawn as solid slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
    private boolean usePercentValues, drawHole = true, rotationEnabled = true, drawEntryLabels = true;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are written as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Radius, in percent, of the half-transparent ring drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    /** Kept only: this stand-in has no rotation gesture. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Kept only: the stand-in's entries carry no labels to draw. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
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
        return new float[]{area.centerX(), area.centerY(), radius, drawHole ? radius * holeRadius / 100f : 0f};
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float[] g = geometry();
        float cx = g[0], cy = g[1], r = g[2], hole = g[3], total = total(), angle = rotationAngle;
        PieDataSet set = data.getDataSets().get(0);
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / r);
        for (int i = 0; i < entries().size(); i++) {
            PieEntry e = entries().get(i);
            float sweep = total == 0 ? 0 : e.getY() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float shift = isHighlighted(e) ? set.getSelectionShift() * density : 0f;
            float dx = (float) Math.cos(mid) * shift, dy = (float) Math.sin(mid) * shift;
            Path slice = new Path();
            slice.arcTo(new RectF(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy), angle + gap / 2, sweep - gap);
            if (hole > 0) {
                slice.arcTo(new RectF(cx - hole + dx, cy - hole + dy, cx + hole + dx, cy + hole + dy),
                        angle + sweep - gap / 2, -(sweep - gap));
            } else {
                slice.lineTo(cx + dx, cy + dy);
            }
            slice.close();
            paint.setColor(set.getColor(i));
            canvas.drawPath(slice, paint);
            if (data.isDrawValuesEnabled()) {
                float at = (r + hole) / 2f;
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(data.format(usePercentValues ? e.getY() / total * 100f : e.getY()),
                        cx + (float) Math.cos(mid) * at, cy + (float) Math.sin(mid) * at, paint);
            }
            angle += sweep;
        }
        if (hole > 0 && transparentCircleRadius > holeRadius) {
            float outer = r * transparentCircleRadius / 100f;
            paint.setColor(Color.argb(100, 255, 255, 255));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outer - hole);
            canvas.drawCircle(cx, cy, (outer + hole) / 2f, paint);
            paint.setStyle(Paint.Style.FILL);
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
