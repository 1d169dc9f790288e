// Stand-in for the chart library: what an axis draws (line, labels, grid, limit lines) and its label format.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true, drawLabels = true, drawGridLines = true;
    private boolean granularityEnabled;
    private float granularity = 1f, axisMinimum;
    private ValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Kept only: this stand-in draws grid lines solid. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    /** The least step between labels, used when granularity is enabled. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public float getGranularity() {
        return granularityEnabled ? granularity : 0f;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The fixed lower end. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String format(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : ValueFormatter.plain(value);
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /** Kept only: this stand-in always draws limit lines behind the data. */
    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
