/*
 * Pager adapter for folder pages that gets page controller and view pairs from the page factory
 * and keeps created items cached.
 */
package com.samsung.android.folder;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.samsung.android.apptray.AppTrayPageAdapter;
import com.samsung.android.apptray.base.HeaderGridController;
import com.samsung.android.apptray.base.IBasePageFactory;
import com.samsung.android.apptray.base.ModePageAdapter;

public class FolderPageAdapter extends ModePageAdapter<HeaderGridController, FolderPage> {
    private static final String TAG = AppTrayPageAdapter.class.getSimpleName();

    public FolderPageAdapter(IBasePageFactory factory) {
        super(factory);

        setCachingItems(true);
    }

    @NonNull
    @Override
    protected Pair<HeaderGridController, FolderPage> populatePage(int position) {
        return getPageFactory().createPage(position);
    }

    /**
     * Rebuilds the page list from the factory. All entries are cleared, then one null entry is
     * added for each page the factory reports; each page's real content comes from populatePage.
     */
    @Override
    public void repopulatePages() {
        clearAll();
        for (int i = 0; i< getPageFactory().countPages(); ++i) {
            addPage(null);
        }
    }
}
