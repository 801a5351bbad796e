/*
 * Draws a blurred white halo behind the icon of one item in a RecyclerView while that item is
 * highlighted. applyHighlight stores the item view, turns its icon into an alpha-only bitmap
 * blurred outward, and records the icon size. onDraw then stretches that bitmap over the icon's
 * rectangle, widened on every side by scale pixels, before the items are drawn. applyHighlight
 * must run before the decoration draws, and removeHighlight recycles the bitmap and stops further
 * drawing.
 */
package com.samsung.android.dialog.top5extendtile.placeholder;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.samsung.sgi.app.launcher.R;

public class PlaceholderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Despite its name, scale is a margin in pixels added on each side, not a multiplier.
     */
    private static final int DEFAULT_SCALE = 5;

    private int scale;

    private Bitmap silhouette;
    private Paint silhouettePaint;
    private Paint drawPaint;

    private Rect drawRect;
    private Point size;
    private Point offset;

    private View itemHighlight;

    public PlaceholderItemDecoration() {
        initSilhouettePaint();
        initDrawPaint();
        drawRect = new Rect();
        size = new Point();
        offset = new Point();
        setScale(DEFAULT_SCALE);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    private void initDrawPaint() {
        drawPaint = new Paint();
        // With white as both multiplier and addend, every colour channel is kept and then pushed
        // to its maximum, so the silhouette is drawn pure white.
        drawPaint.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
    }

    public void applyHighlight(View gridItemView) {
        this.itemHighlight = gridItemView;
        ImageView imageView = (ImageView) this.itemHighlight.findViewById(R.id.id_image);
        Bitmap originalBitmap = drawableToBitmap(imageView.getDrawable());
        // extractAlpha creates a new bitmap, so the drawable's own bitmap is left intact and
        // removeHighlight can recycle the silhouette on its own.
        silhouette = originalBitmap.extractAlpha(silhouettePaint, null);
        size.set(imageView.getWidth(), imageView.getHeight());
        offset.set((itemHighlight.getWidth() - size.x) / 2, (itemHighlight.getHeight() - size.y) / 2);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap rather than a copy, so it must not be recycled
            // here.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are rendered once at their intrinsic size into a fresh ARGB bitmap.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    private void initSilhouettePaint() {
        silhouettePaint = new Paint();
        // An OUTER blur with radius 12 keeps only the glow outside the icon's shape.
        silhouettePaint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.OUTER));
        silhouettePaint.setAntiAlias(true);
        silhouettePaint.setFilterBitmap(true);
        silhouettePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void removeHighlight() {
        itemHighlight = null;
        // Checking isRecycled lets removeHighlight run more than once, or before any highlight was
        // applied.
        if (silhouette != null && !silhouette.isRecycled()) {
            silhouette.recycle();
        }
        silhouette = null;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (itemHighlight != null) {
            ImageView imageView = (ImageView) this.itemHighlight.findViewById(R.id.id_image);
            int left = itemHighlight.getLeft() + imageView.getLeft();
            int top = itemHighlight.getTop() + imageView.getTop();
            // For an item at (100,40) with its image at (10,8) and a 48x48 size, the default scale
            // of 5 gives the rectangle (105,43)-(163,101).
            drawRect.set(left - scale, top - scale, left + size.x + scale, top + size.y + scale);

            canvas.drawBitmap(silhouette, null, drawRect, drawPaint);
        }
    }
}
