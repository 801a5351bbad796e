// Stand-in for MPAndroidChart 2.x DataSet (not rebuilt here): entries with their label, colours and value style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> mYVals;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private ValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<T>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    /** The entry at x index xIndex, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : max;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (T e : mYVals) {
            sum += e.getVal();
        }
        return sum;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * This stays null until a formatter is set, while the library ignores a null setter argument
     * and returns a default one-decimal formatter when none is set.
     */
    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
