/*
 * Keeps a crop frame inside the area a bitmap occupies and at a fixed height-to-width ratio.
 * setBitmap centers the bitmap in the parent and turns that area into the border. setBorder fits
 * the largest centered rectangle of the current ratio into it, and apply writes that rectangle
 * into this view's FrameLayout margins and size. apply also passes the rectangle to the
 * CropPreview, so setCropPreview must be called before any bitmap or border is set.
 */
package com.samsung.android.dialog.crop.resize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.dialog.crop.CropPreview;
import com.samsung.android.dialog.crop.ResizerController;

public class ResizeView extends FrameLayout implements ResizerController.ResizerListener {

    private static final String TAG = ResizeView.class.getSimpleName();
    /**
     * Height divided by width for the crop frame. It is static, so setRatioHeightWidth changes it
     * for every instance, and it takes effect only at the next setBorder.
     */
    private static float ratioHeightWidth = 0.5294118F;
    private Rect mBorder;

    private CropPreview cropPreview;

    public ResizeView(Context context) {
        this(context, null);
    }

    public ResizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If the border is too wide for the ratio, the width is trimmed and centered; otherwise the
     * height is. With ratio 0.5 and border (0,0,400,100), 400*0.5=200 is more than 100, so
     * newWidth=100/0.5=200, left=(400-200)/2=100 and right=300.
     */
    private void applyRatio() {
        Rect rect = new Rect(getBorder());
        if (getBorder().width() * ratioHeightWidth > getBorder().height()) {
            int newWidth = (int) (getBorder().height() / ratioHeightWidth);
            rect.left = (getBorder().width() - newWidth) / 2 + getBorder().left;
            rect.right = rect.left + newWidth;
        } else {
            int newHeight = (int) (getBorder().width() * ratioHeightWidth);
            rect.top = (getBorder().height() - newHeight) / 2 + getBorder().top;
            rect.bottom = rect.top + newHeight;
        }
        apply(rect);
    }

    @Override
    public Rect getOriginalRect() {
        // Rebuilds the current frame from the layout params, which apply keeps in sync with the
        // last rectangle. This assumes the params are FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        return new Rect(layoutParams.leftMargin, layoutParams.topMargin
                , layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin + layoutParams.height);
    }

    @Override
    public Rect getBorder() {
        // Null until setBorder or setBitmap has run.
        return mBorder;
    }

    public void setBorder(Rect border) {
        mBorder = border;
        applyRatio();
    }

    @Override
    public void apply(Rect newRect) {
        cropPreview.applyRect(newRect, getBorder());
        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = newRect.width();
        layoutParams.height = newRect.height();
        layoutParams.topMargin = newRect.top;
        layoutParams.leftMargin = newRect.left;
        layoutParams.bottomMargin = getBorder().bottom - newRect.bottom;
        layoutParams.rightMargin = getBorder().right - newRect.right;
        requestLayout();
    }

    public void setBitmap(Bitmap bitmap) {
        cropPreview.setBitmap(bitmap);
        // The parent must already be measured; before layout its size is 0 and the margins come
        // out negative.
        View parent = (View) getParent();

        int verticalMargin = (parent.getHeight() - bitmap.getHeight()) / 2;
        int horizontalMargin = (parent.getWidth() - bitmap.getWidth()) / 2;
        setBorder(new Rect(horizontalMargin, verticalMargin
                , bitmap.getWidth() + horizontalMargin, bitmap.getHeight() + verticalMargin));
    }

    public void setCropPreview(CropPreview cropPreview) {
        this.cropPreview = cropPreview;
    }

    public CropPreview getCropPreview() {
        return cropPreview;
    }

    public static float getRatioHeightWidth() {
        return ratioHeightWidth;
    }

    public static void setRatioHeightWidth(float ratioHeightWidth) {
        ResizeView.ratioHeightWidth = ratioHeightWidth;
    }
}
