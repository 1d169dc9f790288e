// Stand-in for the chart library: the data sets of a chart and how their values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets;
    private float valueTextSize = 8f;
    private int valueTextColor = Color.BLACK;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float dp) {
        valueTextSize = dp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The value as written on the chart: through the formatter if one is set. */
    public String format(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : ValueFormatter.plain(value);
    }
}
