// Stand-in for MPAndroidChart 2.x PieRadarChartBase (not rebuilt here): round charts with a rotation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class PieRadarChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    /** Degrees clockwise from 3 o'clock where the first entry starts. */
    protected float mRotationAngle = 270f;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract float getRadius();

    public void setRotationAngle(float angle) {
        mRotationAngle = (angle % 360 + 360) % 360;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** The stand-in does not rotate by touch: the setting changes nothing. */
    public void setRotationEnabled(boolean enabled) {
    }

    public PointF getCenterOffsets() {
        return new PointF(mViewPortHandler.getContentRect().centerX(), mViewPortHandler.getContentRect().centerY());
    }

    /** Angle of a point around the centre, in degrees clockwise from 3 o'clock. */
    public float getAngleForPoint(float x, float y) {
        PointF c = getCenterOffsets();
        double angle = Math.toDegrees(Math.atan2(y - c.y, x - c.x));
        return (float) ((angle + 360) % 360);
    }

    public float distanceToCenter(float x, float y) {
        PointF c = getCenterOffsets();
        return (float) Math.hypot(x - c.x, y - c.y);
    }
}
