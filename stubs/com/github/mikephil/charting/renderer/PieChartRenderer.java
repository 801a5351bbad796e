// Stand-in for MPAndroidChart 2.x PieChartRenderer (not rebuilt here): draws slices, the hole and the slice values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** With the hole on, slices are ring segments, so the hole shows what lies behind the chart. */
public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private float innerRadius() {
        return mChart.isDrawHoleEnabled() ? mChart.getRadius() * mChart.getHoleRadius() / 100f : 0f;
    }

    /** Start angle of slice i as the animation has it. */
    protected float sliceStart(int i) {
        float before = i == 0 ? 0 : mChart.getAbsoluteAngles()[i - 1];
        return mChart.getRotationAngle() + before * mAnimator.getPhaseY();
    }

    @Override
    public void drawData(Canvas c) {
        drawSlices(c, mChart.getRadius(), -1);
    }

    private void drawSlices(Canvas c, float radius, int only) {
        PieDataSet set = mChart.getData().getDataSet();
        float inner = innerRadius();
        PointF center = mChart.getCenterCircleBox();
        float mid = inner > 0 ? (radius + inner) / 2 : radius;
        RectF box = new RectF(center.x - mid, center.y - mid, center.x + mid, center.y + mid);
        mRenderPaint.setStyle(inner > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        mRenderPaint.setStrokeWidth(radius - inner);
        float[] drawAngles = mChart.getDrawAngles();
        for (int i = 0; i < drawAngles.length; i++) {
            if (only >= 0 && i != only) {
                continue;
            }
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(box, sliceStart(i), drawAngles[i] * mAnimator.getPhaseY(), inner == 0, mRenderPaint);
        }
    }

    /** Each value sits in the middle of its slice's ring. */
    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        applyValueTextStyle(set);
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float r = mChart.isDrawHoleEnabled() ? (radius + innerRadius()) / 2 : radius * 0.64f;
        float[] drawAngles = mChart.getDrawAngles();
        // Only the values are written here; the library can also draw each slice's x value as its
        // label when slice text is on, which this stub never does.
        for (int i = 0; i < drawAngles.length; i++) {
            double angle = Math.toRadians(sliceStart(i) + drawAngles[i] * mAnimator.getPhaseY() / 2);
            c.drawText(formatValue(set, set.getEntryForIndex(i), 0), (float) (center.x + r * Math.cos(angle)),
                    (float) (center.y + r * Math.sin(angle)) + mValuePaint.getTextSize() / 3, mValuePaint);
        }
    }

    /** The hole and the see-through circle around it. */
    @Override
    public void drawExtras(Canvas c) {
        // Only the hole and the see-through circle are drawn here; the library's drawExtras also
        // draws the centre text.
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        if (mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
            mHolePaint.setColor(Color.WHITE);
            mHolePaint.setAlpha(100);
            c.drawCircle(center.x, center.y, radius * mChart.getTransparentCircleRadius() / 100f, mHolePaint);
        }
        mHolePaint.setColor(mChart.getHoleColor());
        c.drawCircle(center.x, center.y, innerRadius(), mHolePaint);
    }

    /** A highlighted slice is drawn again, reaching a little further out. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieDataSet set = mChart.getData().getDataSet();
        for (Highlight h : indices) {
            int i = set.getYVals().indexOf(set.getEntryForXIndex(h.getXIndex()));
            if (i >= 0) {
                drawSlices(c, mChart.getRadius() + dp(8), i);
            }
        }
    }
}
