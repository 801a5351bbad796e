/*
 * Draws the current silhouette through a hardware layer whose paint first desaturates the view and
 * then scales its alpha. Every show first hides the previous silhouette, which restores its layer
 * type and any uninstall badge it hid, and then applies the paint to the new view. The paint is
 * built in init, or lazily on the first show if init was not called. destroy hides the current
 * silhouette and drops the paint.
 */
package com.samsung.android.apptray;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.samsung.android.widgetview.view.AppWidgetView;

import java.lang.ref.WeakReference;

/**
 * Process-wide single silhouette: while an item is dragged, the view it left in the grid is drawn
 * grey and faded through a layer paint. Views are held weakly; showing a new silhouette hides the
 * old one.
 */
public class SilhouetteFilter {
    /**
     * Multiplies the alpha channel, so a fully opaque pixel ends at 0.35 of its opacity.
     */
    private static final float SILHOUETTE_ALPHA = 0.35f;

    private Paint mPaint;
    private WeakReference<View> mView;
    private WeakReference<View> mHiddenEdit;

    private SilhouetteFilter() {
    }

    private static class Holder {
        static SilhouetteFilter instance = new SilhouetteFilter();
    }

    public static SilhouetteFilter getInstance() {
        return Holder.instance;
    }

    /**
     * The activity is never read here, which is why show can call init with null.
     */
    public void init(Activity activity) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its grey luminance, and the alpha scale is concatenated
        // after that step.
        matrix.setSaturation(0);
        ColorMatrix alpha = new ColorMatrix();
        alpha.setScale(1, 1, 1, SILHOUETTE_ALPHA);
        matrix.postConcat(alpha);
        mPaint = new Paint();
        mPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public void destroy() {
        hide();
        mPaint = null;
    }

    public boolean isShowed() {
        // Stays true until hide runs, even if the weakly held view has already been collected.
        return mView != null;
    }

    public void showSilhouette(View view, boolean isUninstallable) {
        show(view);
        // The uninstall badge is not part of the placeholder.
        if (isUninstallable && view instanceof AppTrayItemView) {
            View edit = ((AppTrayItemView) view).getEdit();
            if (edit != null && edit.getVisibility() == View.VISIBLE) {
                // INVISIBLE keeps the badge's layout space, so the item does not shift. A badge
                // that was already hidden is left alone and is not restored later.
                edit.setVisibility(View.INVISIBLE);
                mHiddenEdit = new WeakReference<>(edit);
            }
        }
    }

    /**
     * The view argument is ignored: whatever silhouette is current gets hidden.
     */
    public void hideSilhouette(View view) {
        hide();
    }

    public void showSilhouetteForWidget(AppWidgetView view) {
        show(view);
    }

    public void showGameSilhouette(View view) {
        show(view);
    }

    public void hideGameSilhouette(View view) {
        hide();
    }

    private void show(View view) {
        hide();
        if (mPaint == null) {
            init(null);
        }
        // A hardware layer renders the view offscreen and composites it through the paint, so all
        // of its content, children included, takes the filter.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        mView = new WeakReference<>(view);
    }

    private void hide() {
        View view = mView != null ? mView.get() : null;
        if (view != null) {
            // LAYER_TYPE_NONE with a null paint returns the view to normal drawing.
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        View edit = mHiddenEdit != null ? mHiddenEdit.get() : null;
        if (edit != null) {
            edit.setVisibility(View.VISIBLE);
        }
        mView = null;
        mHiddenEdit = null;
    }
}
