// Stand-in for the chart library: a horizontal line at a value (its label is not drawn).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {
    public enum LimitLabelPosition { RIGHT_BOTTOM }

    private final float limit;
    private int lineColor = Color.RED;
    private float lineWidth = 2f;
    private DashPathEffect dash;

    public LimitLine(float limit, String label) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDash() {
        return dash;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        // This stand-in draws no label.
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    /** Line width in dp. */
    public void setLineWidth(float dp) {
        lineWidth = dp;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
