// Stand-in for MPAndroidChart 2.x DataRenderer (not rebuilt here): draws a chart's data, values and highlights.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer extends Renderer {
    protected ChartAnimator mAnimator;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Unlike MPAndroidChart, which also gives the value and highlight paints a default colour and
     * text size or stroke width, this stub leaves them at Paint's defaults.
     */
    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mAnimator = animator;
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public abstract void drawExtras(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /** Sets the value paint to the data set's value colour and size. */
    protected void applyValueTextStyle(DataSet<?> set) {
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
    }

    protected String formatValue(DataSet<?> set, Entry e, int dataSetIndex) {
        return set.getValueFormatter() != null
                ? set.getValueFormatter().getFormattedValue(e.getVal(), e, dataSetIndex, mViewPortHandler)
                : String.valueOf(e.getVal());
    }
}
