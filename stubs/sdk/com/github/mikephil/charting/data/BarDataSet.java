// Stand-in for the chart library: the bars of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Kept only: this stand-in draws bars without an outline. */
    public void setBarBorderWidth(float dp) {
    }
}
