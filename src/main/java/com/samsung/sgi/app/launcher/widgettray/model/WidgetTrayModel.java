/*
 * Widget tray page model laid out as a 5-column by 8-row grid that can snapshot and restore its
 * pages around a search. Saving records each current page and, for each item id, the page id and
 * layout params it had. Restoring replaces the page list with the saved pages and puts those
 * values back on each item, so a save must run before a restore. getAllModelItems walks all pages
 * with a visitor and collects widgets and widget folders in visit order.
 */
package com.samsung.sgi.app.launcher.widgettray.model;

import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * The {@code WidgetTrayModel} class describes a widget tray model.
 */
public class WidgetTrayModel extends PageContainModel {

    private static final int ROW_COUNT = 8;
    private static final int COLUMN_COUNT = 5;

    private IdSparseArrayCollection<PageGroupModel> mSavedWidgets = new IdSparseArrayCollection<>();
    /**
     * Keyed by item id; if an id appears twice, the entry from the page visited last is kept.
     */
    private TreeMap<Integer, Pair<Integer, LayoutParamsModel>> mSavedParams = new TreeMap<>();

    /**
     * Creates a {@code WidgetTrayModel} object.
     */
    public WidgetTrayModel() {
        super(COLUMN_COUNT, ROW_COUNT);
    }

    /**
     * Save widget list before search.
     */
    public void saveWidgetListBeforSearch() {
        // Clearing first makes each save replace the previous snapshot rather than merge with it.
        mSavedWidgets.clear();
        mSavedParams.clear();
        for (PageGroupModel screen : getPages()) {
            mSavedWidgets.append(screen.getId(), screen);
            for (ModelItem item : screen.getItems()) {
                mSavedParams.put(item.getId(), new Pair<>(screen.getId(), item.getLayoutParams()));
            }
        }
    }

    /**
     * Restore widget list after search.
     */
    public void restoreWidgetListAfterSearch() {
        getPages().clear();
        for (PageGroupModel screen : mSavedWidgets) {
            addScreen(screen);
            for (ModelItem item : screen.getItems()) {
                // Every item on a saved page needs an entry from the last save; an item without
                // one gets a null pair here.
                Pair<Integer, LayoutParamsModel> pair = mSavedParams.get(item.getId());
                item.setContainerId(pair.first);
                item.setLayoutParams(pair.second);
                // Folders also call restoreItemsInSearch for their own contents.
                if (item instanceof WidgetFolderModelItem) {
                    ((WidgetFolderModelItem) item).restoreItemsInSearch();
                }
            }
        }
    }

    /**
     * Gets all model items.
     *
     * @return the all model items
     */
    public List<ModelItem> getAllModelItems() {
        final List<ModelItem> result = new LinkedList<>();

        BaseVisitor baseVisitor = new BaseVisitor() {
            @Override
            public boolean visit(WidgetFolderModelItem modelItem, int screenId) {
                result.add(modelItem);
                return false;
            }

            @Override
            public boolean visit(WidgetModelItem modelItem, int screenId) {
                result.add(modelItem);
                return false;
            }
        };

        accept(baseVisitor, Integer.MIN_VALUE);

        return result;
    }
}
