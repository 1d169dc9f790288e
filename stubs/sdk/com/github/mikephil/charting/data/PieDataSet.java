// Stand-in for the chart library: the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Kept only: this stand-in draws the slices touching. */
    public void setSliceSpace(float dp) {
    }

    /** Kept only: this stand-in does not move a selected slice out. */
    public void setSelectionShift(float dp) {
    }
}
