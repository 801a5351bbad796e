// Stand-in for MPAndroidChart 2.x LineRadarDataSet (not rebuilt here): line, fill and highlight-line settings.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private float mLineWidth = 2.5f;
    private boolean mDrawHorizontalHighlightIndicator = true;
    private boolean mDrawVerticalHighlightIndicator = true;
    private float mHighlightLineWidth = 0.5f;

    public LineRadarDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setLineWidth(float width) {
        // The width is stored as given, while the library clamps it to 0.2 through 10 and converts
        // it from dp to pixels.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        mDrawVerticalHighlightIndicator = enabled;
    }

    public boolean isVerticalHighlightIndicatorEnabled() {
        return mDrawVerticalHighlightIndicator;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
        mDrawVerticalHighlightIndicator = enabled;
    }

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }
}
