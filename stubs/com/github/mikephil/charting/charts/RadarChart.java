// Stand-in for MPAndroidChart 2.x RadarChart (not rebuilt here): one spoke per x label, values out from the centre.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.RadarChartRenderer;

public class RadarChart extends PieRadarChartBase<RadarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    private boolean mDrawWeb = true;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DataRenderer createRenderer() {
        return new RadarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    public boolean isDrawWebEnabled() {
        return mDrawWeb;
    }

    /** Leaves room around the web for the x labels. */
    @Override
    public float getRadius() {
        float labels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? mXAxis.getTextSize() * getResources().getDisplayMetrics().density * 2 : 0;
        // The library's radius is half the smaller content side, with nothing taken off for the x
        // labels.
        return Math.max(0, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f - labels);
    }

    public float getSliceAngle() {
        // Zero x labels count as one here, while the library divides by the label count without a
        // guard.
        return 360f / Math.max(1, mData.getXValCount());
    }

    public float getYChartMin() {
        return mYAxis.getAxisMinimum(mData.getYMin(), mData.getYMax());
    }

    public float getYChartMax() {
        return mYAxis.getAxisMaximum(mData.getYMin(), mData.getYMax());
    }

    /** Pixels per unit of value. */
    public float getFactor() {
        return getRadius() / (getYChartMax() - getYChartMin());
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float angle = ((getAngleForPoint(x, y) - mRotationAngle) % 360 + 360) % 360;
        int index = Math.round(angle / getSliceAngle()) % Math.max(1, mData.getXValCount());
        return mData.getDataSetByIndex(0).getEntryForXIndex(index) != null ? new Highlight(index, 0) : null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        double angle = Math.toRadians(mRotationAngle + getSliceAngle() * e.getXIndex());
        float r = (e.getVal() - getYChartMin()) * getFactor() * mAnimator.getPhaseY();
        return new float[] {(float) (getCenterOffsets().x + r * Math.cos(angle)), (float) (getCenterOffsets().y + r * Math.sin(angle))};
    }
}
