/*
 * Draws a bitmap snapshot as a floating view that follows the pointer through translation. The
 * point (startX, startY) inside the bitmap is the anchor: changePosition places the view so that
 * the anchor lands on the given coordinates, plus an offset that the animator pulls toward zero.
 * The view measures itself to the bitmap size from its constructor onward, and its paint can tint
 * the snapshot.
 */
package com.samsung.android.core.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;

public class DraggableView extends View {
    private static final int ANIMATION_DURATION = 150;
    private static final float SCALE = 1;
    private static float START_ALPHA = 1;
    /**
     * Runs from 0 to 1 over 150 ms once show posts it. Each update moves the offsets toward zero
     * and shifts the translation by the same whole-pixel step, so changePosition stays consistent
     * with it.
     */
    ValueAnimator mAnimator;
    private float mOffsetX = 0;
    private float mOffsetY = 0;
    private int mStartX;
    private int mStartY;
    private Bitmap mBitmap;
    private Paint mPaint;

    public DraggableView(Context context, Bitmap bitmap, int startX, int startY, int left, int top, int width, int height) {
        super(context);
        final float scale = ((float)(width)) / ((float)width);
        setScaleX(SCALE);
        setScaleY(SCALE);

        mAnimator = new ValueAnimator();

        mAnimator.setFloatValues(0.0f, 1.0f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();


                final int deltaX = (int) (value * 0f - mOffsetX);
                final int deltaY = (int) (value * 0f - mOffsetY);
                mOffsetX += deltaX;
                mOffsetY += deltaY;

                setScaleX(SCALE + value * (scale - SCALE));
                setScaleY(SCALE + value * (scale - SCALE));

                if (START_ALPHA != 1) {
                    setAlpha((1f - value) + START_ALPHA * value);
                }

                // Stops itself once the view is detached, so no translation is applied to a
                // removed view.
                if (getParent() == null) {
                    animation.cancel();
                } else {
                    setTranslationX(getTranslationX() + deltaX);
                    setTranslationY(getTranslationY() + deltaY);
                }
            }
        });
        mStartX = startX;
        mStartY = startY;
        // Crops the region given by left, top, width and height from the source; the controller
        // passes the full bitmap.
        mBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        // Measuring here gives the view its bitmap size before it is attached.
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(measureSpec, measureSpec);
        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Sizes the layout params to the bitmap, puts the anchor at (x, y) and starts the animator
     * through post.
     */
    public void show(int x, int y) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        lp.width = mBitmap.getWidth();
        lp.height = mBitmap.getHeight();
        setLayoutParams(lp);

        setTranslationX(x - mStartX);
        setTranslationY(y - mStartY);

        post(new Runnable() {
            @Override
            public void run() {
                mAnimator.start();
            }
        });
    }

    public void cancelAnimation() {
        if (mAnimator != null && mAnimator.isRunning())
            mAnimator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    /**
     * For example, anchor (40, 20), zero offsets and a pointer at (300, 500) give translation
     * (260, 480).
     */
    void changePosition(int x, int y) {
        setTranslationX(x - mStartX + (int) mOffsetX);
        setTranslationY(y - mStartY + (int) mOffsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    /**
     * A non-zero color tints the drawn pixels with SRC_ATOP, which leaves transparent areas clear;
     * 0 removes the tint.
     */
    public void setColor(int color) {
        if (mPaint == null)
            mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (color != 0) {
            mPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        } else {
            mPaint.setColorFilter(null);
        }
        invalidate();
    }

    /**
     * The view alpha handles fading while the paint stays fully opaque, so the two alphas don't
     * compound.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        mPaint.setAlpha(255);
        invalidate();
    }

}
