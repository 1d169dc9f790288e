// Stand-in for the chart library: the bars of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float barBorderWidth;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Width of the bar outline in dp; 0 draws none. */
    public void setBarBorderWidth(float dp) {
        barBorderWidth = dp;
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }
}
