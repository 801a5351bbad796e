// Stand-in for MPAndroidChart 2.x BarLineChartBase (not rebuilt here): charts on an x axis and two y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** X indexes spread evenly across the content width; the left axis gives the value range. */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private static final int Y_LABEL_COUNT = 6;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected boolean mDrawGridBackground = true;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** The stand-in neither drags nor scales: the gesture settings below change nothing. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public float getYChartMin() {
        return mAxisLeft.getAxisMinimum(mData.getYMin(), mData.getYMax());
    }

    public float getYChartMax() {
        return mAxisLeft.getAxisMaximum(mData.getYMin(), mData.getYMax());
    }

    /** Pixel position of a value at an x index. */
    public float[] getPixelForValues(float xIndex, float value) {
        float step = mViewPortHandler.contentWidth() / Math.max(1, mData.getXValCount() - 1);
        float min = getYChartMin();
        float y = mViewPortHandler.contentBottom()
                - (value - min) / (getYChartMax() - min) * mViewPortHandler.contentHeight();
        return new float[] {mViewPortHandler.contentLeft() + xIndex * step, y};
    }

    private float textSize(YAxis axis) {
        return axis.getTextSize() * getResources().getDisplayMetrics().density;
    }

    /**
     * Room for the y labels is taken as three times their text size, and room for the x labels as
     * twice theirs. MPAndroidChart instead measures the widest y label and the height of the x
     * labels.
     */
    @Override
    protected void calculateOffsets() {
        float pad = 10 * getResources().getDisplayMetrics().density;
        float left = pad;
        float right = pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += textSize(mAxisLeft) * 3;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += textSize(mAxisRight) * 3;
        }
        float xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? mXAxis.getTextSize() * getResources().getDisplayMetrics().density * 2 : 0;
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        boolean top = mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM && mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM_INSIDE;
        mViewPortHandler.restrainViewPort(left, pad + (top ? xLabels : 0), right, pad + (bottom ? xLabels : 0));
    }

    @Override
    protected void drawBackgroundParts(Canvas canvas) {
        if (mDrawGridBackground) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), mAxisPaint);
        }
        mAxisPaint.setStyle(Paint.Style.STROKE);
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, mViewPortHandler.contentLeft(), Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, mViewPortHandler.contentRight(), Paint.Align.LEFT);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float top = mViewPortHandler.contentTop();
        float bottom = mViewPortHandler.contentBottom();
        boolean onBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        boolean onTop = mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM && mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM_INSIDE;
        int skip = Math.max(0, mXAxis.getLabelsToSkip());
        for (int i = 0; i < mData.getXValCount(); i += skip + 1) {
            float x = getPixelForValues(i, 0)[0];
            if (mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, mAxisPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mAxisPaint.setStyle(Paint.Style.FILL);
                mAxisPaint.setColor(mXAxis.getTextColor());
                mAxisPaint.setTextSize(mXAxis.getTextSize() * density);
                mAxisPaint.setTextAlign(Paint.Align.CENTER);
                String label = mData.getXVals().get(i);
                if (onBottom) {
                    canvas.drawText(label, x, bottom + mAxisPaint.getTextSize() * 1.5f, mAxisPaint);
                }
                if (onTop) {
                    canvas.drawText(label, x, top - mAxisPaint.getTextSize() * 0.5f, mAxisPaint);
                }
                mAxisPaint.setStyle(Paint.Style.STROKE);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(Color.GRAY);
            canvas.drawLine(mViewPortHandler.contentLeft(), onBottom ? bottom : top,
                    mViewPortHandler.contentRight(), onBottom ? bottom : top, mAxisPaint);
        }
    }

    /** Evenly spaced grid lines and labels over the axis range. */
    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = axis.getAxisMinimum(mData.getYMin(), mData.getYMax());
        float max = axis.getAxisMaximum(mData.getYMin(), mData.getYMax());
        // There are always six labels, spaced evenly from the axis minimum to its maximum and
        // rounded to whole numbers. MPAndroidChart instead picks a rounded step between labels and
        // shows decimals when the step needs them.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = min + (max - min) * i / (Y_LABEL_COUNT - 1);
            float y = mViewPortHandler.contentBottom() - mViewPortHandler.contentHeight() * i / (Y_LABEL_COUNT - 1);
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(axis.getGridColor());
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mAxisPaint.setStyle(Paint.Style.FILL);
                mAxisPaint.setColor(axis.getTextColor());
                mAxisPaint.setTextSize(textSize(axis));
                mAxisPaint.setTextAlign(align);
                float gap = align == Paint.Align.RIGHT ? -textSize(axis) / 2 : textSize(axis) / 2;
                canvas.drawText(String.valueOf(Math.round(value)), x + gap, y + textSize(axis) / 3, mAxisPaint);
                mAxisPaint.setStyle(Paint.Style.STROKE);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(Color.GRAY);
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    /** The entry at the x index nearest the touch. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float step = mViewPortHandler.contentWidth() / Math.max(1, mData.getXValCount() - 1);
        int index = Math.round((x - mViewPortHandler.contentLeft()) / step);
        index = Math.max(0, Math.min(mData.getXValCount() - 1, index));
        // Only data set 0 is searched, and the touch y has no effect. MPAndroidChart picks, among
        // all data sets with an entry at that index, the one whose value lies nearest the touch.
        return mData.getDataSetByIndex(0).getEntryForXIndex(index) != null ? new Highlight(index, 0) : null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        return getPixelForValues(e.getXIndex(), e.getVal() * mAnimator.getPhaseY());
    }
}
