/*
 * A page adapter with a view mode and a page factory that turns page caching on at construction
 * and keeps a cache of BindingAdapters keyed by item id. When a page controller is released, the
 * adapter cached for each of its grid items is removed from the cache and returned to the
 * factory's pool. Controllers with id -51130563 are skipped. Subclasses define repopulatePages.
 */
package com.samsung.android.apptray.base;

import android.view.View;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;

import java.util.HashMap;
import java.util.Map;

public abstract class ModePageAdapter<C extends BaseGridController, P extends View> extends
                                                                             BasePageAdapter<C, P> {

    private static final String TAG = ModePageAdapter.class.getSimpleName();

    private EViewMode mMode;
    private IBasePageFactory<C, P> pageFactory;

    /**
     * Created lazily by the first addAdapterToCache; while it is null, removeAdapterFromCache
     * returns null.
     */
    private Map<Integer, BindingAdapter> populatedAdapters;

    public ModePageAdapter(IBasePageFactory basePageFactory) {
        mMode = EViewMode.Normal;

        pageFactory = basePageFactory;
        Log.i(TAG, "ModePageAdapter: ");
        // With caching on, BasePageAdapter builds pages lazily through populatePage and releases
        // them in destroyItem, which calls releaseItems here.
        setCachingItems(true);
    }

    public IBasePageFactory<C, P> getPageFactory() {
        return pageFactory;
    }

    public EViewMode getMode() {
        return mMode;
    }

    public void setMode(EViewMode mode) {
        mMode = mode;
    }

    public void addAdapterToCache(int id, BindingAdapter adapter) {

        if (populatedAdapters == null) {
            populatedAdapters = new HashMap<>();
        }
        populatedAdapters.put(id, adapter);
    }

    protected BindingAdapter removeAdapterFromCache(int id) {
        BindingAdapter result = null;
        if (populatedAdapters != null) {
            result = populatedAdapters.remove(id);
        }
        return result;
    }

    public abstract void repopulatePages();

    @Override
    protected void releaseItems(C controller) {
        // Controllers with this id keep their cached adapters.
        if (controller.getId() != -51130563) {
            IdSparseArrayCollection<BaseGridItem<View>> basicViews = controller.getBasicViews();
            int size = basicViews.size();

            // Walks the sparse collection by index and uses each item's id as the cache key; items
            // that have no cached adapter are skipped.
            for (int i = 0; i < size; i++) {
                int keyAt = basicViews.keyAt(i);
                BaseGridItem<View> item = basicViews.get(keyAt);

                BindingAdapter adapter = removeAdapterFromCache(item.getId());
                if (adapter != null) {
                    getPageFactory().returnAdapterToPoll(adapter);
                }
            }
        }
    }
}
