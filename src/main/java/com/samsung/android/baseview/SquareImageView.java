/*
 * Measures as the base ImageView does, then replaces the height with the measured width.
 */
package com.samsung.android.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its measured width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measurement of 120 by 80 becomes 120 by 120. The height spec is ignored,
        // so the view can end up taller than its parent allows.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
