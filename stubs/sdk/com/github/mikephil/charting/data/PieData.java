// Stand-in for the chart library: a pie's data (one data set).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(List.of(dataSet));
    }
}
