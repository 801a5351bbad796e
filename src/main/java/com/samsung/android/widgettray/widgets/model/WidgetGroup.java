/*
 * Expandable group of widget previews with a title and an uninstallable flag, always created
 * expanded. Its item count sorts the children in place, visible first and then by title ignoring
 * case, and counts only the visible ones, so hidden children sit past the end of what the list
 * shows.
 */
package com.samsung.android.widgettray.widgets.model;

import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WidgetGroup extends ExpandableGroup<WidgetPreviewModelItem> {

    private boolean mUninstallable = false;
    /**
     * Null until set; the adapter's sort and filter call toString on it, so it must be set before
     * use.
     */
    private CharSequence mTitle;

    public WidgetGroup(List<WidgetPreviewModelItem> items) {
        super(BaseCabinetRowModel.ItemType.BOOKMARKS, items);
        setExpanded(true);
    }

    public boolean isUninstallable() {
        return mUninstallable;
    }

    public void setUninstallable(boolean uninstallable) {
        this.mUninstallable = uninstallable;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    // Visible items are sorted to the front, so only they are counted and shown
    @Override
    public int getItemCount() {
        List<WidgetPreviewModelItem> items = getItems();
        Collections.sort(items, VISIBLE_AND_ALPHABET_COMPARATOR);
        // For children B hidden and A and C visible, the list becomes A, C, B and the count is 2.
        return getVisibleItemCount(items);
    }

    private int getVisibleItemCount(List<WidgetPreviewModelItem> items) {
        int cnt = 0;
        for(WidgetPreviewModelItem item : items) {
            cnt += (item.isVisible() ? 1 : 0);
        }
        return cnt;
    }

    private static final Comparator<WidgetPreviewModelItem> VISIBLE_AND_ALPHABET_COMPARATOR = new Comparator<WidgetPreviewModelItem>() {
        @Override
        public int compare(WidgetPreviewModelItem obj1, WidgetPreviewModelItem obj2) {
            // The arguments are swapped so true sorts before false, which puts visible items
            // first.
            int resVal = Boolean.compare(obj2.isVisible(), obj1.isVisible());
            if(resVal == 0) {
                resVal = obj1.getTitle().toString().compareToIgnoreCase(obj2.getTitle().toString());
            }
            return resVal;
        }
    };
}
