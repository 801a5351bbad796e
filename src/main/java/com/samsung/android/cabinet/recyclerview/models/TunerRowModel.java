/*
 * Tuner row holding a resolution value and a frame rate value as floats, both 0 until set. The row
 * and item types come from the caller, and the floats are not written by the inherited
 * writeToParcel.
 */
package com.samsung.android.cabinet.recyclerview.models;

public class TunerRowModel extends BaseCabinetRowModel {

    private float mResolutionValue;
    private float mFrameRateValue;

    public TunerRowModel(RowType rowType, ItemType type) {
        super(rowType, type);
    }

    public float getResolutionValue() {
        return mResolutionValue;
    }

    public void setResolutionValue(float resolutionValue) {
        mResolutionValue = resolutionValue;
    }

    public float getFrameRateValue() {
        return mFrameRateValue;
    }

    public void setFrameRateValue(float frameRateValue) {
        mFrameRateValue = frameRateValue;
    }
}
