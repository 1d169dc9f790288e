// Stand-in for the chart library: writes a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

public class PercentFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.format("%.1f %%", value);
    }
}
