// Stand-in for MPAndroidChart 2.x ChartData (not rebuilt here): x labels and data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<String> mXVals;
    protected final List<T> mDataSets = new ArrayList<>();

    public ChartData(List<String> xVals, T dataSet) {
        mXVals = xVals != null ? xVals : new ArrayList<String>();
        // This stub does not check that no data set has more entries than there are x labels,
        // while the library throws IllegalArgumentException in that case.
        mDataSets.add(dataSet);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** Entries in all data sets. */
    public int getYValCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            min = Math.min(min, set.getYMin());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    /**
     * A null formatter is passed on to every set here, while the library ignores null.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            set.setValueTextSize(size);
        }
    }
}
