// Stand-in for the chart library: the key of colours and labels, kept for its settings but never drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /** Kept only: this stand-in draws no legend. */
    public void setXEntrySpace(float dp) {
    }

    /** Kept only: this stand-in draws no legend. */
    public void setYEntrySpace(float dp) {
    }
}
