// Stand-in for MPAndroidChart 2.x PieChart (not rebuilt here): slices of one data set around an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.PieChartRenderer;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    /** Percent of the radius. */
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DataRenderer createRenderer() {
        return new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /** Each slice's sweep, and the sweep up to its end, in degrees. */
    @Override
    protected void calcMinMax() {
        PieDataSet set = mData.getDataSet();
        int count = set.getEntryCount();
        float sum = set.getYValueSum();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        for (int i = 0; i < count; i++) {
            mDrawAngles[i] = sum == 0 ? 0 : set.getEntryForIndex(i).getVal() / sum * 360f;
            mAbsoluteAngles[i] = (i == 0 ? 0 : mAbsoluteAngles[i - 1]) + mDrawAngles[i];
        }
    }

    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    @Override
    public float getRadius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    public PointF getCenterCircleBox() {
        return getCenterOffsets();
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (distanceToCenter(x, y) > getRadius()) {
            return null;
        }
        float angle = ((getAngleForPoint(x, y) - mRotationAngle) % 360 + 360) % 360;
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (mAbsoluteAngles[i] > angle) {
                return new Highlight(mData.getDataSet().getEntryForIndex(i).getXIndex(), 0);
            }
        }
        return null;
    }

    /** The middle of the slice, at the outer edge. */
    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        int i = mData.getDataSet().getYVals().indexOf(e);
        // The marker sits at the full radius, and the angle is not scaled by the animation phase.
        // The library pulls the radius inward, toward the middle of the slice or of the ring when
        // the hole is drawn.
        double angle = Math.toRadians(mRotationAngle + mAbsoluteAngles[i] - mDrawAngles[i] / 2f);
        PointF c = getCenterOffsets();
        return new float[] {(float) (c.x + getRadius() * Math.cos(angle)), (float) (c.y + getRadius() * Math.sin(angle))};
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }
}
