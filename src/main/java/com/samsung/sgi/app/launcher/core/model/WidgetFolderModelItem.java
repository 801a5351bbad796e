/*
 * A folder model laid out as a single three-by-three page, created with id 0, whose items are
 * reached through that page. It adds search filtering, which moves non-matching items into a side
 * list and later back again. It also provides a folder badge summed from the items inside, and one
 * item id can be left out of that sum while the item is shown in a preview.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.Bindable;
import android.graphics.Point;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WidgetFolderModelItem extends PageContainModel {
    public static final int NOT_EXCLUDED = -1;
    private static final String TAG = WidgetFolderModelItem.class.getSimpleName();
    private static final int MODEL_COLUMN = 3;
    private static final int DEFAULT_SCREEN_ID = 0;
    private static int SPACING_PREVIEW = 2;
    private static int BACKGROUND_ALPHA = 178;
    private final int MAX_COLUMN = 3;
    private int mColor;
    /**
     * Holds an item id, or NOT_EXCLUDED when no item is left out.
     */
    private int exludedItemInPreview = NOT_EXCLUDED;
    /**
     * Items removed by the last search, keyed by id, until restoreItemsInSearch puts them back.
     */
    private SparseArrayCollection excludedItemList = new SparseArrayCollection();
    private boolean isUninstallable = true;


    public WidgetFolderModelItem() {
        super(MODEL_COLUMN, MODEL_COLUMN);
        addScreen(PageGroupModel.createPage(DEFAULT_SCREEN_ID));

    }

    /**
     * Copies only the base fields and the colour. The search list, the excluded preview id and the
     * uninstallable flag keep their values.
     */
    public void assignAttributes(WidgetFolderModelItem aModel) {
        super.assign(aModel);
        mColor = aModel.getColor();
    }

    protected PageGroupModel getPage() {
        return getScreen(DEFAULT_SCREEN_ID);
    }

    @Override
    public EModelItemType getType() {
        return EModelItemType.Folder;
    }

    public void setColor(int aColor) {
        mColor = aColor;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * The cell comes from page 0's item count. addItem then picks the screen and writes column and
     * row from that screen's count, which gives the same cell while page 0 has space.
     */
    public Point addItemToNewCell(ModelItem itemInfo) {
        Point point = getNewPositionItem();
        LayoutParamsModel layoutParams = itemInfo.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParamsModel();
            itemInfo.setLayoutParams(layoutParams);
        }
        layoutParams.setColumn(point.x);
        layoutParams.setRow(point.y);
        addItem(itemInfo);
        return point;
    }

    public ModelItem getItem(int aIdWidgetModel) {
        return super.getModel(aIdWidgetModel);
    }

    /**
     * True when the remove visitor found the item anywhere in the folder.
     */
    public boolean removeItem(ModelItem aWidgetModel) {
        return super.removeModelItem(aWidgetModel.getId()) != null;
    }

    private void decreaseCell(Point nextCell, final int MAX_COLUMN) {
        if (nextCell.x > 0) {
            nextCell.set(nextCell.x - 1, nextCell.y);
        } else {
            nextCell.set(MAX_COLUMN, nextCell.y - 1);
        }
    }

    public boolean isUninstallable() {
        return isUninstallable;
    }

    public void setUninstallable(boolean aUninstallable) {
        isUninstallable = aUninstallable;
    }


    /**
     * Non-matching items are collected first and removed after the loop, so the collection is not
     * changed while it is being iterated. The query is matched as literal text.
     */
    public void findItemsInSearch(String aQuery) {
        List<ModelItem> list = new ArrayList<>();
        for (ModelItem appModelItem : getItems()) {
            // Matching items are marked, and their selection is set, as a side effect of this
            // test.
            boolean search = setTextSelection(appModelItem, aQuery);
            if (!search) {
                excludedItemList.put(appModelItem.getId(), appModelItem);
                list.add(appModelItem);
            }
        }
        for (ModelItem appModelItem : list) {
            removeItem(appModelItem);
        }
    }

    public boolean isVisibleInSearch() {
        return getPage().getItems().size() > 0;
    }

    /**
     * Each stored item goes back through addItem, so it gets the next free cell rather than its
     * old one. When page 0 already holds nine items, a new screen is opened for it.
     */
    public void restoreItemsInSearch() {
        List<ModelItem> deleteApps = new ArrayList<>();

        for (ModelItem appModelItem : excludedItemList) {
            addItem(appModelItem);
            deleteApps.add(appModelItem);
        }

        for (ModelItem appModelItem : deleteApps) {
            excludedItemList.remove(appModelItem.getId());
        }
    }

    /**
     * Only the item text is lowercased, using the default locale, so a query containing capitals
     * never matches. Example: text Gallery with query ller gives selection start 2 and length 4.
     * Every item needs non-null text.
     */
    private Boolean setTextSelection(ModelItem item, String searchText) {
        Boolean searchState = false;
        String sourceText = item.getText().toLowerCase(Locale.getDefault());
        Pattern pattern = Pattern.compile(Pattern.quote(searchText));
        Matcher matcher = pattern.matcher(sourceText);
        // A matching item must be a WidgetPreviewModelItem, or the casts below throw.
        if (matcher.find()) {
            ((WidgetPreviewModelItem) item).setIsMarked(true);
            ((WidgetPreviewModelItem) item).setSelection(matcher.start(), matcher.end() - matcher.start());
            searchState = true;
        }
        return searchState;
    }

    @Override
    public boolean accept(final BaseVisitor visitor, int screenId) {
        return visitor.visit(this, screenId);
    }

    /**
     * Only application items with an explicit component are counted, and each component class name
     * is counted once. The first item met for a name claims it even if it is the excluded preview
     * item, so a later item with the same class adds nothing. Example: two items of one class with
     * badges 3 and 5, the first excluded, give 0.
     */
    @Bindable
    @Override
    public int getBadgeCount() {
        int count = 0;
        Set<String> used = new TreeSet<>();
        Collection<ModelItem> collection = getPage().getItems();
        for (ModelItem aCollection : collection) {
            if (aCollection.getType() == EModelItemType.Application) {
                AppModelItem app = (AppModelItem) aCollection;
                Intent intent = app.getIntent();
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    boolean unique = used.add(componentName.getClassName());
                    if (unique && aCollection.getId() != getExludedItemInPreview()) {
                        count += aCollection.getBadgeCount();
                    }
                }
            }
        }
        used.clear();
        return count;
    }

    /**
     * With three columns and four items on page 0, the next cell is column 1, row 1.
     */
    public Point getNewPositionItem() {
        int max = getPage().getItems().size();
        return getNewPositionItem(max);
    }

    public void setExcludedItemInPreview(int aExludedItemInPreview) {
        Log.i(TAG, "setExcludedItemInPreview " + aExludedItemInPreview);
        exludedItemInPreview = aExludedItemInPreview;
    }

    public void clearExcludedItemsInPreview() {
        Log.i(TAG, "clearExcludedItemsInPreview ");
        exludedItemInPreview = NOT_EXCLUDED;
    }

    public int getExludedItemInPreview() {
        return exludedItemInPreview;
    }

    public int get_MODEL_COLUMN() {
        return MODEL_COLUMN;
    }

    /**
     * Only page 0 is exposed, so items on any later screen opened by addItem are not returned
     * here.
     */
    public Collection<ModelItem> getItems() {
        return getPage().getItems();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        for (ModelItem item : getItems()) {
            builder.append(" id=").append(item.getId())
                    .append(" container=").append(item.getContainerId())
                    .append(" type=").append(item.getType())
                    .append(" layout=").append(item.getLayoutParams())
                    .append("\t");
        }
        return builder.toString();
    }


    public void print(String aTag) {
        final ArrayList<ModelItem> list = new ArrayList<>(getItems());
        sortByCell(list);
        for (ModelItem item : list) {
            new StringBuilder().append(" id=").append(item.getId())
                    .append(" title=").append(item.getText())
                    .append(" layout=").append(item.getLayoutParams());
        }
    }

    /**
     * Orders items by their cells through Utils.compareCell, so every item needs layout
     * parameters.
     */
    private void sortByCell(List<ModelItem> aList) {
        Collections.sort(aList, new Comparator<ModelItem>() {
            @Override
            public int compare(ModelItem lhs, ModelItem rhs) {
                final Point pairOne = lhs.getLayoutParams().getCell();
                final Point pairTwo = rhs.getLayoutParams().getCell();
                return Utils.compareCell(pairOne, pairTwo);
            }
        });
    }
}
