/*
 * Group is the ExpandableGroup for cabinet row models. It adds two cleanup helpers, and each
 * removes at most one marker row from the backing list in place and reports whether anything was
 * removed.
 */
package com.samsung.android.cabinet.recyclerview;

import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;

import java.util.ArrayList;
import java.util.List;

public class Group extends ExpandableGroup<BaseCabinetRowModel> {

    public Group(BaseCabinetRowModel.ItemType type, List<BaseCabinetRowModel> itemsList){
        super(type, itemsList);
    }

    public Group(BaseCabinetRowModel.ItemType type) {
        super(type, new ArrayList<BaseCabinetRowModel>());
    }

    public boolean clearHintItem() {
        boolean result = false;
        List<BaseCabinetRowModel> items = getItems();
        // Only the first row is checked, so a hint row at any other position stays in the list.
        if (!items.isEmpty() && items.get(0).getRowType() == BaseCabinetRowModel.RowType.ITEM_HINT) {
            items.remove(items.get(0));
            result = true;
        }
        return result;
    }

    public boolean clearYoutubeProgressBarItem() {
        boolean result = false;
        List<BaseCabinetRowModel> items = getItems();
        if (!items.isEmpty()) {
            for (BaseCabinetRowModel item : items) {
                if (item.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE_PROGRESS) {
                    // The loop breaks right after the removal so the for-each iterator never
                    // advances over the changed list, which would throw
                    // ConcurrentModificationException.
                    items.remove(item);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

}
