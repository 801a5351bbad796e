/*
 * Page adapter for the game pager. Each page is a View that the page factory creates together with
 * its GameGridController, and cached items are turned on. repopulatePages rebuilds the page list
 * from the factory's page count.
 */
package com.samsung.android.game;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;

import com.samsung.android.apptray.base.IBasePageFactory;
import com.samsung.android.apptray.base.ModePageAdapter;
import com.samsung.android.baseview.bind.BindingAdapter;

public class GamePageAdapter extends ModePageAdapter<GameGridController, View> {
    private static final String TAG = GamePageAdapter.class.getSimpleName();

    public GamePageAdapter(IBasePageFactory<GameGridController, View> pageFactory) {
        super(pageFactory);
        setCachingItems(true);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are the views themselves, so an identity comparison decides whether a view belongs
        // to a page object.
        return view == o;
    }

    public View getPage(int pageIndex) {
        return getPageAt(pageIndex);
    }

    @NonNull
    @Override
    protected Pair<GameGridController, View> populatePage(int position) {
        return getPageFactory().createPage(position);
    }

    @Override
    public void repopulatePages() {
        // Clears the list, then adds one null entry per factory page. populatePage builds each
        // real page from its position through the factory.
        clearAll();
        int nPages = getPageFactory().countPages();
        for (int page = 0; page < nPages; page++) {
            addPage(null);
        }

    }

    @Override
    public BindingAdapter removeAdapterFromCache(int id) {
        return super.removeAdapterFromCache(id);
    }

}
