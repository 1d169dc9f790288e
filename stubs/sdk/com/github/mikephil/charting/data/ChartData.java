// Stand-in for the chart library: the data sets of a chart (their values are not written on it).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Kept only: this stand-in writes no values on the chart. */
    public void setValueTextSize(float dp) {
    }

    /** Kept only: this stand-in writes no values on the chart. */
    public void setValueTextColor(int color) {
    }

    /** Kept only: this stand-in writes no values on the chart. */
    public void setDrawValues(boolean enabled) {
    }

    /** Kept only: this stand-in writes no values on the chart. */
    public void setValueFormatter(ValueFormatter formatter) {
    }
}
