// Stand-in for MPAndroidChart 2.x RadarChartRenderer (not rebuilt here): draws the web, x labels and each data set's polygon.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RadarChartRenderer extends DataRenderer {
    private static final int WEB_LEVELS = 5;
    protected RadarChart mChart;
    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChartRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setColor(Color.rgb(122, 122, 122));
    }

    /** The point at distance r along spoke index. */
    private PointF spoke(int index, float r) {
        PointF c = mChart.getCenterOffsets();
        double angle = Math.toRadians(mChart.getRotationAngle() + mChart.getSliceAngle() * index);
        return new PointF((float) (c.x + r * Math.cos(angle)), (float) (c.y + r * Math.sin(angle)));
    }

    private float valueRadius(Entry e) {
        return Math.max(0, (e.getVal() - mChart.getYChartMin()) * mChart.getFactor() * mAnimator.getPhaseY());
    }

    /** The web goes under the data; the x labels go round it. */
    @Override
    public void drawData(Canvas c) {
        int spokes = mChart.getData().getXValCount();
        // The web is drawn here with five fixed levels and a fixed grey stroke; the library draws
        // it in drawExtras, using the chart's web colour, line width and alpha, with one ring per
        // y-axis label.
        if (mChart.isDrawWebEnabled()) {
            PointF center = mChart.getCenterOffsets();
            for (int i = 0; i < spokes; i++) {
                PointF p = spoke(i, mChart.getRadius());
                c.drawLine(center.x, center.y, p.x, p.y, mWebPaint);
            }
            for (int level = 1; level <= WEB_LEVELS; level++) {
                float r = mChart.getRadius() * level / WEB_LEVELS;
                for (int i = 0; i < spokes; i++) {
                    PointF a = spoke(i, r);
                    PointF b = spoke((i + 1) % spokes, r);
                    c.drawLine(a.x, a.y, b.x, b.y, mWebPaint);
                }
            }
        }
        for (RadarDataSet set : mChart.getData().getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                PointF p = spoke(e.getXIndex(), valueRadius(e));
                if (j == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                if (set.getFillDrawable() != null) {
                    c.save();
                    c.clipPath(path);
                    set.getFillDrawable().setBounds(0, 0, (int) mViewPortHandler.getChartWidth(), (int) mViewPortHandler.getChartHeight());
                    set.getFillDrawable().draw(c);
                    c.restore();
                } else {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getColor());
                    mRenderPaint.setAlpha(85);
                    c.drawPath(path, mRenderPaint);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            c.drawPath(path, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (int i = 0; i < mChart.getData().getDataSetCount(); i++) {
            RadarDataSet set = mChart.getData().getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            for (Entry e : set.getYVals()) {
                PointF p = spoke(e.getXIndex(), valueRadius(e));
                c.drawText(formatValue(set, e, i), p.x, p.y - dp(4), mValuePaint);
            }
        }
    }

    /** The x labels just outside the web. */
    @Override
    public void drawExtras(Canvas c) {
        // The x labels are drawn here with the value paint; the library draws them through its
        // radar x-axis renderer instead.
        if (!mChart.getXAxis().isEnabled() || !mChart.getXAxis().isDrawLabelsEnabled()) {
            return;
        }
        mValuePaint.setColor(mChart.getXAxis().getTextColor());
        mValuePaint.setTextSize(dp(mChart.getXAxis().getTextSize()));
        for (int i = 0; i < mChart.getData().getXValCount(); i++) {
            PointF p = spoke(i, mChart.getRadius() + mValuePaint.getTextSize());
            c.drawText(mChart.getData().getXVals().get(i), p.x, p.y + mValuePaint.getTextSize() / 3, mValuePaint);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight h : indices) {
            if (h.getDataSetIndex() >= mChart.getData().getDataSetCount()) {
                continue;
            }
            RadarDataSet set = mChart.getData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = set.getEntryForXIndex(h.getXIndex());
            if (e == null || !set.isHighlightEnabled()) {
                continue;
            }
            PointF p = spoke(e.getXIndex(), valueRadius(e));
            PointF center = mChart.getCenterOffsets();
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(center.x, center.y, p.x, p.y, mHighlightPaint);
            }
            c.drawCircle(p.x, p.y, dp(4), mHighlightPaint);
        }
    }
}
