// Stand-in for the chart library: the chart view shared by pie and bar charts (data, tap highlight, marker,
// "no data" text; the legend is kept but not drawn), drawn plainly with android.graphics.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density = getResources().getDisplayMetrics().density;
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private boolean drawMarkers = true;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private Entry highlighted;
    private Highlight highlight;
    private final float[] extraOffsets = new float[4];

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlightValues(null);
    }

    public T getData() {
        return data;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Clears the highlight when given null or an empty array. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = null;
        highlight = null;
        invalidate();
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** No animation here: the chart is simply drawn again. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The area left for the chart after padding and extra offsets. */
    protected RectF contentArea() {
        return new RectF(getPaddingLeft() + extraOffsets[0] * density, getPaddingTop() + extraOffsets[1] * density,
                getWidth() - getPaddingRight() - extraOffsets[2] * density,
                getHeight() - getPaddingBottom() - extraOffsets[3] * density);
    }

    /** Draws the data inside area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** The entry drawn under the point (x, y), or null. */
    protected abstract Entry entryAt(float x, float y);

    /** The highlight of a drawn entry: the point a marker for it goes to. */
    protected abstract Highlight highlightFor(Entry e);

    protected boolean hasData() {
        if (data == null) return false;
        for (DataSet<?> set : data.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas, contentArea());
        if (drawMarkers && marker != null && highlight != null) {
            marker.refreshContent(highlighted, highlight);
            marker.draw(canvas, highlight.getDrawX(), highlight.getDrawY());
        }
    }

    /** A tap picks the entry under it (or nothing), tells the listener and redraws. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && hasData()) {
            highlighted = entryAt(event.getX(), event.getY());
            highlight = highlighted == null ? null : highlightFor(highlighted);
            if (listener != null) {
                if (highlighted == null) listener.onNothingSelected();
                else listener.onValueSelected(highlighted, highlight);
            }
            invalidate();
        }
        return true;
    }
}
