// Stand-in for MPAndroidChart 2.x Renderer (not rebuilt here): base of the chart renderers.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;

import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Renderer {
    protected ViewPortHandler mViewPortHandler;

    public Renderer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sizes given in dp, as the data sets take them, in pixels. */
    protected static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
