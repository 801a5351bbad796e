/*
 * Folder model: a paged container whose pages are 3 columns by 3 rows, with a bindable colour,
 * item count and badge count. Adding or removing an item on screen 0, or one that carries a badge,
 * calls notifyPropertyChanged(19). The badge count adds up distinct applications by class name and
 * leaves out one item id set through setExcludedItemInPreview. updateAfterRemove closes the gap
 * left by a removed item by moving later items back one cell.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.graphics.Point;
import android.support.v4.util.Pair;
import android.util.SparseArray;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class FolderModelItem extends PageContainModel {
    private static final String TAG = FolderModelItem.class.getSimpleName();

    public static final int MODEL_COLUMN = 3;
    public static final int MODEL_ROW = 3;
    /**
     * Same value is used as the container id given to items removed from this folder.
     */
    public static final int NOT_EXCLUDED = -1;

    private int mColor;

    /**
     * Id of the item left out of the badge sum; NOT_EXCLUDED means none is left out.
     */
    private int exludedItemInPreview = NOT_EXCLUDED;

    private static int SPACING_PREVIEW = 2;
    private static float TOP_OFFSET = 0.1f;
    private static float LEFT_OFFSET = 0.1f;

    public FolderModelItem() {
        super(MODEL_COLUMN, MODEL_ROW);
    }

    @Override
    public EModelItemType getType() {
        return EModelItemType.Folder;
    }

    public void setColor(int color) {
        this.mColor = color;
        notifyPropertyChanged(5);
    }

    @Bindable
    public int getColor() {
        return mColor;
    }

    public PageGroupModel getScreenByIndex(int index) {
        // The argument is a position among the pages, not a screen id.
        int key = getPages().keyAt(index);
        return getPages().get(key);
    }

    @Override
    public boolean addItem(ModelItem item, int screenId) {
        PageGroupModel folderViewModel = getScreen(screenId);

        if (folderViewModel != null) {
            folderViewModel.addItem(item);
            item.setContainerId(getId());
            if (screenId == 0 || item.getBadgeCount() > 0) {
                notifyPropertyChanged(19);
            }
            return true;
        }

        return false;
    }

    /**
     * Returns null for a missing id or for an item that is not an application.
     */
    public Intent getIntent(int modelId) {
        ModelItem item = getModel(modelId);
        if (item != null && item.getType() == EModelItemType.Application) {
            return ((AppModelItem)item).getIntent();
        }

        return null;
    }

    @Override
    public Pair<ModelItem, Integer> removeModelItem(int modelId) {

        Pair<ModelItem, Integer> res = super.removeModelItem(modelId);

        if (res != null) {
            // The removed item is detached by setting its container id to -1, the value of
            // NOT_EXCLUDED.
            res.first.setContainerId(FolderModelItem.NOT_EXCLUDED);
            if (res.second == 0 || res.first.getBadgeCount() > 0) {
                notifyPropertyChanged(19);
            }
        }

        return res;
    }

    /**
     * This method allows you to get items count in folder over all pages.
     *
     * @return items count.
     */
    @Bindable
    public int getItemsCount() {
        int size = 0;
        for (PageGroupModel pageGroupModelItem : getPages()) {
            size += pageGroupModelItem.getItems().size();
        }
        return size;
    }

    /**
     * Shifts back by one cell every item placed after the removed cell.
     *
     * @param index screen id
     * @param cell cell of the removed item
     * @return List of items which are changed.
     */
    public List<ModelItem> updateAfterRemove(int index, Point cell) {
        // Items whose cell compares after the removed cell move back by one in row-major order
        // over 3 columns. Removing (1,0) moves (2,0) to (1,0) and (0,1) to (2,0). An unknown
        // screen yields an empty list.
        List<ModelItem> updateItems = new ArrayList<>();
        PageGroupModel pageGroupModel = getScreen(index);
        if (pageGroupModel != null) {
            final Collection<ModelItem> children = pageGroupModel.getItems();
            for (ModelItem child : children) {
                final LayoutParamsModel childLayoutParams = child.getLayoutParams();
                Point childCell = childLayoutParams.getCell();
                int compareResult = Utils.compareCell(childCell, cell);
                if (compareResult > 0) {
                    // The cell is changed in place and then written back to the layout params.
                    decreaseCell(childCell, MODEL_COLUMN - 1);
                    childLayoutParams.setCell(childCell);
                    updateItems.add(child);
                }
            }
        }

        return updateItems;
    }

    private void decreaseCell(Point cell, final int columnIndex) {
        if (cell.x > 0) {
            cell.set(cell.x - 1, cell.y);
        } else {
            cell.set(columnIndex, cell.y - 1);
        }
    }

    @Override
    public boolean accept(BaseVisitor visitor, final int pageId) {
        return visitor.visit(this, pageId);
    }

    public SparseArray<PageGroupModel> getScreens() {
        return getPages();
    }

    /**
     * Badge count is the sum of badge counts of the distinct applications in the folder,
     * without the item excluded from the preview.
     */
    @Override
    @Bindable
    public int getBadgeCount() {
        // Apps are deduplicated by class name, and only the first one met is counted. If that
        // first one is the excluded item, its duplicates are still skipped, because the name was
        // added before the exclusion check.
        TreeSet<String> modelItems = new TreeSet<>();
        int count = 0;
        for (PageGroupModel pageGroupModel : getPages()) {
            for (ModelItem modelItem : pageGroupModel.getItems()) {
                if (modelItem.getType() == EModelItemType.Application) {
                    ComponentName componentName = ((AppModelItem)modelItem).getIntent().getComponent();
                    // Applications whose intent has no component are left out of the sum.
                    if (componentName != null) {
                        if (!modelItems.add(componentName.getClassName())) {
                            continue;
                        }
                        if (modelItem.getId() != getExludedItemInPreview()) {
                            count += modelItem.getBadgeCount();
                        }
                    }
                }
            }
        }

        modelItems.clear();
        return count;
    }

    public void setExcludedItemInPreview(final int itemId) {
        Log.i(TAG, "setExcludedItemInPreview " + itemId);
        exludedItemInPreview = itemId;
        // The notification fires only when the newly excluded item sits on screen 0.
        int screenId = getScreenByModel(exludedItemInPreview);
        if (screenId == 0) {
            notifyPropertyChanged(19);
        }
    }

    public void clearExcludedItemsInPreview() {
        Log.i(TAG, "clearExcludedItemsInPreview ");
        if (exludedItemInPreview != NOT_EXCLUDED) {
            // The screen is looked up before the id is reset, so the notification tracks the page
            // of the item that was excluded.
            int screenId = getScreenByModel(exludedItemInPreview);
            exludedItemInPreview = NOT_EXCLUDED;
            if (screenId == 0) {
                notifyPropertyChanged(19);
            }
        }
    }

    public int getExludedItemInPreview() {
        return exludedItemInPreview;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("id = ");
        sb.append(this.getId());
        sb.append(", title = ");
        sb.append(this.getText());
        sb.append(" , ");
        sb.append(this.getLayoutParams().getCell());

        return sb.toString();
    }

    public void print(String title) {
        StringBuilder paramsBuilder = new StringBuilder();
        ArrayList<ModelItem> items = new ArrayList<>();
        for (PageGroupModel pageGroupModel : getPages()) {
            Collection<ModelItem> layoutChildren = pageGroupModel.getItems();
            for (ModelItem layoutChild : layoutChildren) {
                items.add(layoutChild);
            }
        }

        Utils.sortByCell(items);
        for (ModelItem layoutChild : items) {
            paramsBuilder
                .append(" containerId=")
                .append(layoutChild.getContainerId())
                .append(" id=")
                .append(layoutChild.getId())
                .append(" title=")
                .append(layoutChild.getText())
                .append(" layout=")
                .append(layoutChild.getLayoutParams());
        }
    }

    public static int getDefaultColor(Context context) {
        return Utils.getResourceColor(context.getResources(),
                                      R.color.folder_new_color_default);
    }

    public static String getDefaultTitle(Context context) {
        return Utils.getResourceString(context.getResources(),
                                       R.string.apptray_bucket_new_folder_title);
    }

    @Override
    public ItemUpdateHolder createItemHolder(int pageId,
                                             ModelItem movedContainer) {
        // The holder records the moved item's id, this folder's id as its container, the given
        // page id and the item's layout params.
        return new ItemUpdateHolder(movedContainer.getId(),
                                    Integer.valueOf(getId()),
                                    Integer.valueOf(pageId),
                                    movedContainer.getLayoutParams());
    }
}
