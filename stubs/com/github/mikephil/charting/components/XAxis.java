// Stand-in for MPAndroidChart 2.x XAxis (not rebuilt here): where the x labels go and how many are skipped.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mLabelsToSkip = -1;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Labels left out between two drawn ones; negative lets the chart choose. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
