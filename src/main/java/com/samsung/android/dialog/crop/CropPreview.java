/*
 * Shows the selected crop region: applyRect converts a rect from the coordinates of a bordered
 * display area into pixels of the held bitmap, and onDraw stretches that region to fill the view
 * and draws a nine-patch frame over it. getCroppedBitmap cuts the same region out as a new bitmap.
 * setBitmap must come before applyRect, and applyRect before getCroppedBitmap.
 */
package com.samsung.android.dialog.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.sgi.app.launcher.R;

public class CropPreview extends View {
    private static final String TAG = CropPreview.class.getSimpleName();

    private Bitmap bitmap;

    private NinePatchDrawable frame;
    private Rect destinationView;
    /**
     * Crop region in bitmap pixels; while it is still null, onDraw draws the whole bitmap.
     */
    private Rect rect;

    public CropPreview(Context context) {
        super(context);
        init();
    }

    public CropPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CropPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        frame = ((NinePatchDrawable) getResources().getDrawable(R.drawable.crop_frame));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The destination is the view's own size in local coordinates, so both the region and
            // the frame fill the view.
            destinationView = new Rect(0, 0, right - left, bottom - top);
            frame.setBounds(destinationView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, rect, destinationView, null);
        }
        frame.draw(canvas);
    }

    public void applyRect(Rect newRect, Rect border) {
        rect = new Rect(newRect);

        // Each axis is scaled by bitmap size over border size and then truncated; e.g. a bitmap
        // 1000 wide with a border at left 100 that is 500 wide maps rect left 300 to (300 - 100) *
        // 2 = 400.
        float coefX = (float) bitmap.getWidth() / border.width();
        float coefY = (float) bitmap.getHeight() / border.height();

        rect.left = (int) ((rect.left - border.left) * coefX);
        rect.right = (int) ((rect.right - border.left) * coefX);

        rect.top = (int) ((rect.top - border.top) * coefY);
        rect.bottom = (int) ((rect.bottom - border.top) * coefY);

        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }
}
