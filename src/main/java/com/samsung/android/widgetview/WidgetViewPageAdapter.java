/*
 * Pager adapter that hands page creation and teardown to a WidgetViewPageManager: repopulatePages
 * rebuilds the page list from the manager's page count, populatePage asks the manager for each
 * page's controller and layout pair, and releaseItems gives controllers back to it. Item caching
 * is switched on at construction.
 */
package com.samsung.android.widgetview;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.samsung.android.apptray.base.BasePageAdapter;
import com.samsung.android.widgetview.controller.WidgetViewGridController;
import com.samsung.android.widgetview.controller.WidgetViewPageManager;
import com.samsung.android.widgetview.view.WidgetPageLayout;

public class WidgetViewPageAdapter extends BasePageAdapter<WidgetViewGridController, WidgetPageLayout> {

    private WidgetViewPageManager mPageFactory;

    public WidgetViewPageAdapter(WidgetViewPageManager pageFactory) {
        mPageFactory = pageFactory;
        setCachingItems(true);
    }

    @NonNull
    @Override
    protected Pair<WidgetViewGridController, WidgetPageLayout> populatePage(int position) {
        return mPageFactory.createPage(position);
    }

    public void repopulatePages() {
        clearAll();
        int pageCnt = mPageFactory.countPages();
        for (int i = 0; i < pageCnt; i++) {
            // One null entry per counted page; a count of zero leaves the adapter with no pages.
            addPage(null , false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void releaseItems(WidgetViewGridController items) {
        mPageFactory.releaseItems(items);
    }

}
