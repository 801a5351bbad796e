// Stand-in for MPAndroidChart 2.x LineChartRenderer (not rebuilt here): draws lines, fills, circles and highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The x phase reveals points left to right; the y phase scales values. */
public class LineChartRenderer extends DataRenderer {
    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private int visibleCount(LineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
    }

    private float[] point(Entry e) {
        return mChart.getPixelForValues(e.getXIndex(), e.getVal() * mAnimator.getPhaseY());
    }

    @Override
    public void drawData(Canvas c) {
        for (LineDataSet set : mChart.getData().getDataSets()) {
            int count = visibleCount(set);
            if (count == 0) {
                continue;
            }
            // Only straight segments join the points here, and the data set's cubic mode is
            // ignored; the library draws a cubic Bezier path when cubic mode is on.
            Path line = new Path();
            for (int j = 0; j < count; j++) {
                float[] p = point(set.getEntryForIndex(j));
                if (j == 0) {
                    line.moveTo(p[0], p[1]);
                } else {
                    line.lineTo(p[0], p[1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                drawFill(c, set, line, count);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            if (set.getColors().size() == 1) {
                mRenderPaint.setColor(set.getColor());
                c.drawPath(line, mRenderPaint);
            } else {
                for (int j = 1; j < count; j++) {
                    float[] a = point(set.getEntryForIndex(j - 1));
                    float[] b = point(set.getEntryForIndex(j));
                    mRenderPaint.setColor(set.getColor(j - 1));
                    c.drawLine(a[0], a[1], b[0], b[1], mRenderPaint);
                }
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getCircleColor());
            // Circles are drawn here for every visible entry, with no hole and no check of whether
            // circles are enabled, and drawExtras stays empty; the library draws circles from
            // drawExtras and skips them when they are off.
            for (int j = 0; j < count; j++) {
                float[] p = point(set.getEntryForIndex(j));
                c.drawCircle(p[0], p[1], dp(set.getCircleRadius()), mRenderPaint);
            }
        }
    }

    /** The area under the line, down to the bottom of the content, with the fill drawable or the colour. */
    private void drawFill(Canvas c, LineDataSet set, Path line, int count) {
        Path fill = new Path(line);
        fill.lineTo(point(set.getEntryForIndex(count - 1))[0], mViewPortHandler.contentBottom());
        fill.lineTo(point(set.getEntryForIndex(0))[0], mViewPortHandler.contentBottom());
        fill.close();
        if (set.getFillDrawable() != null) {
            c.save();
            c.clipPath(fill);
            set.getFillDrawable().setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            set.getFillDrawable().draw(c);
            c.restore();
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setAlpha(85);
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // Values are drawn however many entries are visible; the library leaves them out once the
        // entry count passes the chart's maximum visible count.
        for (int i = 0; i < mChart.getData().getDataSetCount(); i++) {
            LineDataSet set = mChart.getData().getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            for (int j = 0; j < visibleCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                float[] p = point(e);
                c.drawText(formatValue(set, e, i), p[0], p[1] - dp(set.getCircleRadius()) - dp(2), mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight h : indices) {
            if (h.getDataSetIndex() >= mChart.getData().getDataSetCount()) {
                continue;
            }
            LineDataSet set = mChart.getData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = set.getEntryForXIndex(h.getXIndex());
            if (e == null || !set.isHighlightEnabled()) {
                continue;
            }
            float[] p = point(e);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1], mHighlightPaint);
            }
        }
    }
}
