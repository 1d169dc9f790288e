// Stand-in for the chart library: a pie slice's value (the data object it is given is not kept).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, Object data) {
        super(0, value, data);
    }
}
