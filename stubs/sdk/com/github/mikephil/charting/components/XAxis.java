// Stand-in for the chart library: the horizontal axis, drawn under the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
        // BOTTOM is the only place this stand-in draws the axis.
    }
}
