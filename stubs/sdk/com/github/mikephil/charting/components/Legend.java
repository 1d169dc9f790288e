// Stand-in for the chart library: the key of colours and labels (data set label and colour, one row each).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private float xEntrySpace = 6f, yEntrySpace;

    /** Space between the colour box and the label, in dp. */
    public void setXEntrySpace(float dp) {
        xEntrySpace = dp;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** Space between rows, in dp. */
    public void setYEntrySpace(float dp) {
        yEntrySpace = dp;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
