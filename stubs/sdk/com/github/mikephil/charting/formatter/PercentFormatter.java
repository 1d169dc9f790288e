// Stand-in for the chart library: the percentage formatter, kept only: this stand-in writes no chart values.
package com.github.mikephil.charting.formatter;

public class PercentFormatter extends ValueFormatter {
}
