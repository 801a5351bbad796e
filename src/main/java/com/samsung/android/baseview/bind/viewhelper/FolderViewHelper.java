/*
 * Binding adapters for folder tiles. One gives the tile a rounded, tinted background. The other
 * builds a folder preview bitmap from the items on the folder's first screen: it orders them by
 * cell, drops the item excluded from the preview, sizes every slot from the first icon that
 * resolves, and draws each icon into its grid slot on one canvas.
 */
package com.samsung.android.baseview.bind.viewhelper;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.LinkedList;

public class FolderViewHelper {

    private static final String TAG = FolderViewHelper.class.getSimpleName();
    /**
     * Value of getExludedItemInPreview meaning that no item is left out of the preview.
     */
    private static final int NOT_EXCLUDED = -1;
    private static final float LEFT_OFFSET = 0.1f;
    private static final float TOP_OFFSET = LEFT_OFFSET;
    /**
     * Corner radius as a fraction of the view height, so a tile 100 px tall gets a 35 px radius.
     */
    public static final float FOLDER_BG_RADIUS = 0.35f;

    @BindingAdapter("setBackground")
    public static void setBackground(final View view, final int color) {
        Drawable background = view.getBackground();
        if (background == null) {
            final GradientDrawable drawable = new GradientDrawable();
            // With no background, the drawable is built on the next pre-draw, when the view height
            // is known for the corner radius. The listener removes itself so it runs only once,
            // and returning false cancels that frame so the view is drawn again with the new
            // background.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    drawable.setColor(color);
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    //TODO remove hard code with real scale
                    drawable.setCornerRadius(view.getHeight() * FOLDER_BG_RADIUS);
                    view.setBackground(drawable);
                    return false;
                }
            });
        } else {
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }


    @BindingAdapter({"setIcon", "setCount"})
    public static void setIcon(ImageView view, FolderModelItem model, int count) {
        System.currentTimeMillis();

        // The items are copied into a new list, so the sorting and removal below do not change the
        // model's own collection. Only the first item whose id matches is removed.
        LinkedList<ModelItem> list = new LinkedList<>(model.getScreen(0).getItems());

        Utils.sortByCell(list);

        //get rid of the excluded item in the collection
        if (model.getExludedItemInPreview() != NOT_EXCLUDED) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == model.getExludedItemInPreview()) {
                    list.remove(i);
                    break;
                }
            }
        }

        // two rows for up to four items, otherwise three
        final int repeat = (list.size() <= 4) ? 2 : 3;
        final float factor = 1.0f / repeat;
        Bitmap background = null;
        Canvas canvas = null;
        //offset is the space between each icon
        Point iconSize = null,
                offset = null,
                padding = null;
        Rect destination = new Rect();

        int row = 0, col = 0;
        // Stops after nine items, which fill a 3x3 grid; any items after that are not drawn.
        for (int i = 0; i < list.size() && i != 9; i++) {

            Drawable drawable = BitmapLoader.getInstance().getDrawable(list.get(i).getComponentName());
            if (drawable != null) {
                if (null == canvas) {
                    //create here as it will be the same for all
                    int width = (int) (drawable.getIntrinsicWidth() * factor * 0.8f - drawable.getIntrinsicWidth() * 0.015f * 2);
                    int height = (int) (drawable.getIntrinsicHeight() * factor * 0.8f - drawable.getIntrinsicHeight() * 0.015f * 2);
                    iconSize = new Point(width, height);
                    padding = new Point((int) (drawable.getIntrinsicWidth() * LEFT_OFFSET),
                            (int) (drawable.getIntrinsicHeight() * TOP_OFFSET));
                    offset = new Point(
                            (drawable.getIntrinsicWidth() - padding.x * 2 - iconSize.x * repeat) / repeat - 1,
                            (drawable.getIntrinsicHeight() - padding.y * 2 - iconSize.y * repeat) / repeat - 1);

                    background = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                                     drawable.getIntrinsicHeight(),
                                                     Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(background);
                }


                // row maps to x and col maps to y, so slots are filled left to right and then top
                // to bottom.
                int rowAdd = (iconSize.x + offset.x) * row + padding.x + offset.x / 2;
                int colAdd = (iconSize.y + offset.y) * col + padding.y + offset.y / 2;
                Bitmap bitmap = BitmapLoader.getInstance().drawableToBitmap(drawable);
                destination.set(rowAdd, colAdd, iconSize.x + rowAdd, iconSize.y + colAdd);
                canvas.drawBitmap(bitmap, null, destination, null);
            } else {
                Log.e(TAG, "setIcon: drawable is NULL for " + list.get(i).getComponentName());
            }
            // The counter advances even when a drawable is missing, so that slot stays empty and
            // later icons do not shift into it.
            row++;
            if (row == repeat) {
                row = 0;
                col++;
            }

        }
        // If no icon resolved, background is still null and the view's image is cleared.
        view.setImageBitmap(background);
   }


}
