/*
 * Maps pager positions to app tray pages according to the view mode. In Normal mode, position 0 is
 * the factory's zero page and later positions shift down by one. In Edit mode, positions map
 * straight to factory pages. The indicator icon follows the same rule, and repopulatePages refills
 * the entries from the factory's page count.
 */
package com.samsung.android.apptray;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.samsung.android.apptray.base.BaseAppTrayPage;
import com.samsung.android.apptray.base.ModePageAdapter;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class AppTrayPageAdapter extends ModePageAdapter<AppTrayBaseGridController, BaseAppTrayPage> {

    private static final String TAG = AppTrayPageAdapter.class.getSimpleName();

    public AppTrayPageAdapter(IPageFactory<AppTrayBaseGridController, BaseAppTrayPage> pageFactory) {
        super(pageFactory);
        setCachingItems(true);
    }

    @Override
    public int getPageIndicatorResId(int position) {
        // Only Normal mode at position 0 gets the second icon, apptray_pageindicator_zero. Every
        // other position, and every position in Edit mode, gets game_pageindicator.
        if (getMode() == EViewMode.Normal && position == 0) {
            return getPageIndicatorIcons()[1];
        } else {
            return getPageIndicatorIcons()[0];
        }
    }

    @Override
    protected int[] initPageIndicatorIcons() {
        return new int[]{R.drawable.game_pageindicator, R.drawable.apptray_pageindicator_zero};
    }

    @NonNull
    @Override
    protected Pair<AppTrayBaseGridController, BaseAppTrayPage> populatePage(int position) {
        // Edit mode has no zero page, so position 2 asks the factory for page 2.
        if (getMode() == EViewMode.Edit) {
            return getPageFactory().createPage(position);
        }

        // In Normal mode, position 3 asks the factory for page 2, because position 0 is taken by
        // the zero page.
        if (position > 0) {
            return getPageFactory().createPage(position - 1);
        } else {
            return getPageFactory().createZeroPage();
        }
    }

    @Override
    public void repopulatePages() {
        clearAll();
        // Adds one null entry for each page the factory counts, after clearing the old ones.
        for (int i = 0; i < getPageFactory().countPages(); i++) {
            addPage(null);
        }
    }

    @Override
    public IPageFactory<AppTrayBaseGridController, BaseAppTrayPage> getPageFactory() {
        return (IPageFactory<AppTrayBaseGridController, BaseAppTrayPage>) super.getPageFactory();
    }
}
