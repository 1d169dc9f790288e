// Stand-in for the chart library: a vertical axis; labels sit outside the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private float minWidth;

    public void setPosition(YAxisLabelPosition position) {
        // OUTSIDE_CHART is the only place this stand-in draws the labels.
    }

    /** The least width of the label column, in dp. */
    public void setMinWidth(float dp) {
        minWidth = dp;
    }

    public float getMinWidth() {
        return minWidth;
    }
}
