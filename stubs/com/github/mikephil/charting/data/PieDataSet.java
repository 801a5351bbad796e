// Stand-in for MPAndroidChart 2.x PieDataSet (not rebuilt here): the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
