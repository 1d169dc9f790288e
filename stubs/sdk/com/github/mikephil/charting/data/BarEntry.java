// Stand-in for the chart library: a bar at x whose height is the sum of its stacked values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) sum += v;
        return sum;
    }
}
