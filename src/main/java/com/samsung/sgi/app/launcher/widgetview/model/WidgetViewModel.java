/*
 * Keeps the launcher's app and widget items on numbered pages, each a grid of 5 columns by 8 rows
 * passed to the base page model. Items are looked up by id, to get an app's launch intent, or by
 * screen and cell, to find the item anchored there. updateLayoutPosition narrows a batch of
 * requested moves to those that would change something, and getAllModelItems flattens every page
 * into one list.
 */
package com.samsung.sgi.app.launcher.widgetview.model;

import android.content.Intent;
import android.graphics.Point;
import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetViewModel extends PageContainModel {

    private static final String TAG = WidgetViewModel.class.getSimpleName();


    /**
     * Grid size handed to the base model; the builder's grids use the same numbers in (rows,
     * columns) order.
     */
    public static final int COLUMN_COUNT = 5;
    public static final int ROW_COUNT = 8;



    public WidgetViewModel() {
        super(COLUMN_COUNT, ROW_COUNT);
    }

    /**
     * Only an Application item yields an intent, so a widget, a group or an unknown id all return
     * null.
     */
    public Intent getIntent(int viewId) {
        ModelItem container = getModel(viewId);
        if (container != null && container.getType() == EModelItemType.Application)
            return ((AppModelItem) container).getIntent();
        return null;
    }


    /**
     * Removes entries in place from the caller's list and returns that same list. For example,
     * with item 7 at column 2 row 3, the pair (7, (2,3)) is dropped as a no-op, while (7, (4,3))
     * stays. Ids with no item, or items without layout params, are kept.
     */
    public List<Pair<Integer, Point>> updateLayoutPosition(int screenId, List<Pair<Integer, Point>> pairs) {
        for (Iterator<Pair<Integer, Point>> iterator = pairs.iterator(); iterator.hasNext(); ) {
            Pair<Integer, Point> pair = iterator.next();
            ModelItem container = getModel(pair.first);
            if (container == null) continue;
            if (container.getLayoutParams() == null) continue;

            if (container.getLayoutParams().getColumn() == pair.second.x &&
                    container.getLayoutParams().getRow() == pair.second.y) {
                iterator.remove();
            }
        }
        return pairs;
    }


    /**
     * The screen argument is a page index into getPages(), not a page id. Only an item's anchor
     * cell is matched, so a point inside a multi-cell widget's span but off its anchor returns
     * null.
     */
    public ModelItem getModelItem(int screen, Point point) {
        PageGroupModel model = getPages().get(screen);
        ModelItem item = null;
        for (ModelItem m : model.getItems()) {
            if (m.getLayoutParams().getColumn() == point.x && m.getLayoutParams().getRow() == point.y) {
                item = m;
                break;
            }
        }

        return item;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        for (int i = 0; i < getScreenCount(); ++i) {
            PageGroupModel screen = getScreen(i);
            builder.append("Screens = ").append(screen.getId()).append("[");
            for (ModelItem item : screen.getItems()) {
                builder.append(item.getId()).append(" $ ").append(item.getLayoutParams()).append("; ");
            }
            builder.append("]").append("\n");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * The list is new, in page order, then in each page's item order.
     */
    public List<ModelItem> getAllModelItems() {
        List<ModelItem> modelItems = new ArrayList<>();

        for (PageGroupModel page : getPages()) {
            modelItems.addAll(page.getItems());
        }
        return modelItems;
    }
}
