// Stand-in for the chart library: turns a value into the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** Plain unless a subclass says otherwise. */
    public String getFormattedValue(float value) {
        return plain(value);
    }

    /** Whole numbers without decimals, others with one. */
    public static String plain(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
