/*
 * Describes what to drag, with chained setters that return the same instance: id, snapshot bitmap,
 * source view, vibration length, scale and whether to center the bitmap under the finger. It also
 * carries a model item and a view type that DragInfo passes through. Defaults are scale (1, 1), no
 * centering and zero vibration.
 */
package com.samsung.android.core.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

public class DragParams {
    private int id;
    private Bitmap bitmap;
    private View item;
    private int durationVibro;
    /**
     * The controller's startDrag reads this without a null check, so it must stay non-null.
     */
    private PointF scale;
    private boolean centeringShift;

    private ModelItem mModelItem;

    private EViewType viewType;

    public DragParams(int id, @NonNull Bitmap bitmap, @NonNull View item) {
        this.id = id;
        this.bitmap = bitmap;
        this.item = item;
        this.scale = new PointF(1f, 1f);
        centeringShift = false;
    }

    /**
     * Draws item at its current size into a new ARGB_8888 bitmap; item needs a non-zero width and
     * height, or createBitmap throws.
     */
    public DragParams(int id, @NonNull View item) {
        this(id, null, item);
        bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        item.draw(c);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public DragParams setBitmap(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public View getItem() {
        return item;
    }

    public DragParams setItem(@NonNull View item) {
        this.item = item;
        return this;
    }

    public int getId() {
        return id;
    }

    public DragParams setId(int id) {
        this.id = id;
        return this;
    }

    public int getDurationVibro() {
        return durationVibro;
    }

    public DragParams setDurationVibro(int durationVibro) {
        this.durationVibro = durationVibro;
        return this;
    }

    public PointF getScale() {
        return scale;
    }

    public DragParams setScale(PointF scale) {
        this.scale = scale;
        return this;
    }

    public boolean isCenteringShift() {
        return centeringShift;
    }

    public DragParams setCenteringShift(boolean centeringShift) {
        this.centeringShift = centeringShift;
        return this;
    }

    public DragParams setModelItem(@NonNull ModelItem modelItem) {
        mModelItem = modelItem;
        return this;
    }

    public ModelItem getModelItem() {
        return mModelItem;
    }

    public EViewType getViewType() {
        return viewType;
    }

    public DragParams setViewType(EViewType viewType) {
        this.viewType = viewType;
        return this;
    }

    /**
     * Recycles the bitmap unless it is already recycled, and drops the view and the model item;
     * id, scale and the other settings remain. With item gone, startDrag refuses these params, so
     * they serve one drag only.
     */
    void clear() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        mModelItem = null;
        item = null;
    }
}
