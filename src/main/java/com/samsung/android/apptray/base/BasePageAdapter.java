package com.samsung.android.apptray.base;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.page.IPageIndicatorAdapter;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.IDestroyable;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <C> extends {@link BaseGridController} BasePageController instances.
 * @param <P> Should extended {@link View} pages.
 */
public abstract class BasePageAdapter<C extends BaseGridController, P extends View>
        extends PagerAdapter
        implements IPageIndicatorAdapter
        , IPagerDelegator
        , IDestroyable {

    private static final String TAG = BasePageAdapter.class.getSimpleName();

    /** Collection created pages. */
    private final List<ObjectHolder<Pair<C, P>>> mScenePages = new ArrayList<>();

    /**
     * Returns the live list, not a copy. Changes made through it skip notifyDataSetChanged and the
     * controller id renumbering done by removePage.
     */
    protected List<ObjectHolder<Pair<C, P>>> getScenePages() {
        return mScenePages;
    }

    /** Collection @id resources of page indictator. */
    private final int[] pageIndicatorIcons;

    /** Delegator for paging operations. */
    private IPagerDelegator delegator;

    /**
     * When false, instantiateItem never calls populatePage, so every page must be added with a
     * non-null pair. destroyItem then keeps the pair.
     */
    private boolean mIsCachingItems = false;

    protected BasePageAdapter() {
        // This calls an overridable method from the constructor. Subclass fields are not yet
        // initialised when it runs, so overrides must not read them.
        pageIndicatorIcons = initPageIndicatorIcons();
    }

    /**
     * Enable the caching of page.
     * @param isCachingItems flag.
     */
    public void setCachingItems(boolean isCachingItems) {
        mIsCachingItems = isCachingItems;
    }

    /**
     * Flag caching state.
     * @return operation is execute.
     */
    public boolean isCachingItems() {
        return mIsCachingItems;
    }

    @Override
    public int getPageIndicatorResId(int position) {
        // Every position gets the first icon. Other entries are reachable only through
        // getPageIndicatorIcons.
        return pageIndicatorIcons[0];
    }

    protected int[] getPageIndicatorIcons() {
        return pageIndicatorIcons;
    }

    /**
     * Initialize context resources of page indicator.
     * Should return collection of resources.
     * @return array integer values context ids.
     */
    protected int[] initPageIndicatorIcons() {
        return new int[] {R.drawable.game_pageindicator};
    }

    public void addPage(Pair<C, P> pair) {
        addPage(pair, true);
    }

    public void addPage(Pair<C, P> pair, boolean notifyDataSetChange) {
        // Appends after the last page.
        addPage(mScenePages.size(), pair, notifyDataSetChange);
    }

    public void addPage(int index, Pair<C, P> pair) {
        addPage(index, pair, true);
    }

    public void addPage(int index, Pair<C, P> pair, boolean notifyDataSetChange) {
        // The pair may be null when caching is on; instantiateItem then builds it. The index must
        // lie in 0..size, or ArrayList.add throws.
        ObjectHolder<Pair<C, P>> objectHolder = new ObjectHolder<>(pair);
        mScenePages.add(index, objectHolder);

        if (notifyDataSetChange) {
            notifyDataSetChanged();
        }
    }

    public void removePage(int index) {
        removePage(index, true);
    }

    public void removePage(int index, boolean notifyDataSetChanged) {
        // An out-of-range index is only logged. Nothing is removed and the pager is not notified.
        if (!mScenePages.isEmpty() && (index >= 0 && index < mScenePages.size())) {

            ObjectHolder<Pair<C, P>> holder = mScenePages.remove(index);
            if (holder.object != null) {
                // The controller is destroyed as its page leaves. releaseItems is not called on
                // this path.
                holder.object.first.destroy();
            }

            // Must run after the removal so shifted pages take their new position as id. For
            // example, removing index 1 of 4 renumbers the old pages 2 and 3 to ids 1 and 2.
            updateIdForVisibleController(index);

            if (notifyDataSetChanged) {
                notifyDataSetChanged();
            }
        } else {
            Log.e(TAG, "Invalid index " + index + ", list size is " + mScenePages.size());
        }
    }

    /**
     * Change gridController id. Because all controllers after removed page have outdated id.
     * @param startIndex start index of gridController.
     */
    private void updateIdForVisibleController(int startIndex) {
        for (int i = startIndex; i < mScenePages.size(); i++) {
            ObjectHolder<Pair<C, P>> holder = mScenePages.get(i);
            if (holder.object != null) {
                holder.object.first.setId(i);
            }
        }
    }

    /**
     * Get current page index.
     * @return index, or 0 without a delegator.
     */
    @Override
    public int getCurrentIndex() {
        // Also 0 before setPageDelegator is called and after destroy.
        return delegator != null ? delegator.getCurrentIndex() : 0;
    }

    @Override
    public void scrollLeft(boolean animate) {
        if (delegator != null) {
            delegator.scrollLeft(animate);
        }
    }

    @Override
    public void scrollRight(boolean animate) {
        if (delegator != null) {
            delegator.scrollRight(animate);
        }
    }

    @Override
    public void destroy() {
        // clearAll also notifies the pager.
        clearAll();
        delegator = null;
    }

    public void setPageDelegator(IPagerDelegator pageDelegator) {
        delegator = pageDelegator;
    }

    @Override
    public void scrollToIndex(int index, boolean animator) {
        if (delegator != null) {
            delegator.scrollToIndex(index, animator);
        }
    }

    /**
     * @return count pages.
     */
    @Override
    public final int getCount() {
        return mScenePages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ObjectHolder<Pair<C, P>> pageObject = mScenePages.get(position);

        // Without caching, the holder must already carry a pair, or reading second below throws
        // NullPointerException.
        if (mIsCachingItems && pageObject.object == null) {
            // lazy initialize page
            pageObject.object = populatePage(position);

            if (pageObject.object == null) {
                throw new RuntimeException("Method populatePage return NULL. Please, override " +
                        "method populatePage.");
            }
        }

        // The view is both added and returned as the key object. isViewFromObject matches the two
        // by identity.
        container.addView(pageObject.object.second);
        return pageObject.object.second;
    }

    /**
     * Method should be instance pair object. If in any case pair.first and pair.second equals NULL,
     *      application catch exception, because will NULL pointer.
     * @param position index for pair object.
     * @return pair instance.
     */
    protected abstract Pair<C, P> populatePage(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final P view = (P) object;
        container.removeView(view);

        // Looked up by view identity rather than by position, because the list may have shifted
        // since the page was instantiated.
        int positionInCollection = getIndexOfPosition(view);
        // Without caching, or for a view no held page owns, the pair survives and the view can be
        // added again later.
        if (mIsCachingItems && positionInCollection >= 0) {
            ObjectHolder<Pair<C, P>> pair = mScenePages.get(positionInCollection);

            // Destroy object.
            pair.object.first.destroy();
            releaseItems(pair.object.first);
            // Clearing the pair makes the next instantiateItem rebuild the page through
            // populatePage.
            pair.object = null;
        }
    }

    /**
     * Hook given each controller as its page is released. The default does nothing.
     */
    protected void releaseItems(C controller) { }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views whose page was removed or released report POSITION_NONE, so the pager drops them
        // on notifyDataSetChanged. The others keep their current index.
        int position = getIndexOfPosition((P) object);
        if (position < 0) {
            position = POSITION_NONE;
        }
        return position;
    }

    /**
     * Linear scan by identity. Returns -1 when no populated page holds the view.
     */
    private int getIndexOfPosition(P object) {
        for (ObjectHolder<Pair<C, P>> holder : mScenePages) {
            if (holder.object != null) {
                if (holder.object.second == object) {
                    return mScenePages.indexOf(holder);
                }
            }
        }
        return -1;
    }

    public void clearAll() {
        // Releases, then destroys, each populated page. Empty holders are skipped.
        for (ObjectHolder<Pair<C, P>> holder : mScenePages) {
            if (holder.object != null) {
                releaseItems(holder.object.first);
                holder.object.first.destroy();
                holder.object = null;
            }
        }

        mScenePages.clear();
        // Notifies even when the list was already empty.
        notifyDataSetChanged();
    }

    /**
     * Return object by index.
     * @param index position item in pager.
     * @return <b>null</b> or <b>P extends View</b>
     */
    @Nullable
    public P getPageAt(int index) {
        View view = null;

        // Null for an out-of-range index or a page not currently populated.
        if (index >= 0 && index < mScenePages.size()) {
            final ObjectHolder<Pair<C, P>> holder = mScenePages.get(index);
            view = holder.object != null ? holder.object.second : null;
        }

        return (P) view;
    }

    @Nullable
    public Pair<C, P> getPairAt(int index) {
        Pair<C, P> pair = null;

        if (index >= 0 && index < mScenePages.size()) {
            final ObjectHolder<Pair<C, P>> holder = mScenePages.get(index);
            // Null for a page whose pair was released by destroyItem.
            pair = holder.object;
        }

        return pair;
    }

    /**
     * Get page controller by pager index.
     * @param index pager index
     * @return <b>null</b> or <b>C</b> instance.
     */
    @Nullable
    public C getPageController(int index) {
        BaseGridController controller = null;

        if (index >= 0 && index < mScenePages.size()) {
            final ObjectHolder<Pair<C, P>> holder = mScenePages.get(index);
            controller = holder.object != null ? holder.object.first : null;
        }

        return (C) controller;
    }

    /**
     * Get array instance children pager.
     * @return collection view.
     */
    public List<P> getPages() {
        // Only populated pages are listed, so list indices need not match pager positions.
        final List<P> views = new ArrayList<>();

        for (ObjectHolder<Pair<C, P>> holder : mScenePages) {
            if (holder.object != null) {
                views.add(holder.object.second);
            }
        }

        return views;
    }

    /**
     * Get all objects pages pager.
     * @return return compound objects.
     */
    public List<Pair<C, P>> getPairs() {
        final List<Pair<C, P>> pairs = new ArrayList<>();

        for (ObjectHolder<Pair<C, P>> holder : mScenePages) {
            if (holder.object != null) {
                pairs.add(holder.object);
            }
        }

        return pairs;
    }

    /**
     * Get currently pager.
     * @return instance
     */
    public P getCurrentPage() {
        // Page 0 when no delegator is set.
        return getPageAt(getCurrentIndex());
    }

    /**
     * Wrapper of a page object.
     * @param <O> invariant type.
     */
    protected static class ObjectHolder<O> {
        /**
         * Null while a cached page is not instantiated.
         */
        public O object;

        public ObjectHolder(O object) {
            this.object = object;
        }
    }

}
