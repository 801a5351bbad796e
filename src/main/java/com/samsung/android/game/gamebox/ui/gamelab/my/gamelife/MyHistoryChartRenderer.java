package com.samsung.android.game.gamebox.ui.gamelab.my.gamelife;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Reports where each slice's value label sits, in chart pixels, so callers can place icons there.
 */
public class MyHistoryChartRenderer extends PieChartRenderer {

    public interface ValueUpdateListener {
        /** valuePositions[i] is {x, y} of slice i. */
        void onUpdate(float[][] valuePositions);
    }

    private ValueUpdateListener mValueUpdateListener;

    public MyHistoryChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /** The listener is told once, on the next draw with the slices fully laid out. */
    public void setValueUpdateListener(ValueUpdateListener listener) {
        mValueUpdateListener = listener;
    }

    @Override
    public void drawValues(Canvas c) {
        super.drawValues(c);
        if (mValueUpdateListener == null || mAnimator.getPhaseY() < 1f) {
            return;
        }
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        // Labels sit in the middle of the ring, or at 64% of the radius without a hole.
        float r = mChart.isDrawHoleEnabled()
                ? (radius + radius * mChart.getHoleRadius() / 100f) / 2f : radius * 0.64f;
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float[][] positions = new float[mChart.getValueCount()][2];
        for (int i = 0; i < positions.length && i < drawAngles.length; i++) {
            double angle = Math.toRadians(mChart.getRotationAngle() + absoluteAngles[i] - drawAngles[i] / 2f);
            positions[i][0] = (float) (center.x + r * Math.cos(angle));
            positions[i][1] = (float) (center.y + r * Math.sin(angle));
        }
        ValueUpdateListener listener = mValueUpdateListener;
        mValueUpdateListener = null;
        listener.onUpdate(positions);
    }
}
