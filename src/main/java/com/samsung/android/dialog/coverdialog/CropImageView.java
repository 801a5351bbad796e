package com.samsung.android.dialog.coverdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its measured width times the aspect ratio (height over
 * width). A ratio of 0 keeps the normal measuring.
 */
public class CropImageView extends ImageView {
    private float mAspectRatio;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float heightToWidth) {
        mAspectRatio = heightToWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * mAspectRatio));
        }
    }
}
