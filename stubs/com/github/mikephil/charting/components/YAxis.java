// Stand-in for MPAndroidChart 2.x YAxis (not rebuilt here): the value range of a chart side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private Float mCustomMin;
    private Float mCustomMax;

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    /** The set minimum, else dataMin; a range of zero widens by one. */
    public float getAxisMinimum(float dataMin, float dataMax) {
        return mCustomMin != null ? mCustomMin : Math.min(dataMin, getAxisMaximum(dataMin, dataMax) - 1);
    }

    public float getAxisMaximum(float dataMin, float dataMax) {
        if (mCustomMax != null) {
            return mCustomMax;
        }
        float min = mCustomMin != null ? mCustomMin : dataMin;
        return Math.max(dataMax, min + 1);
    }
}
