// Stand-in for MPAndroidChart 2.x LineChart (not rebuilt here): values joined by lines over the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DataRenderer createRenderer() {
        return new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
