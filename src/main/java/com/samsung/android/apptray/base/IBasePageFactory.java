package com.samsung.android.apptray.base;

import android.support.v4.util.Pair;
import android.view.View;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.core.grid.BaseGridController;

/**
 * Factory for create the pages for {@link com.samsung.android.apptray.base
 *      .BasePageAdapter<C, ?>}
 * @param <C> type BaseGridController
 */
public interface IBasePageFactory<C extends BaseGridController, V extends View> {

    int countPages();
    Pair<C, V> createPage(int pageIndex);
    /**
     * Takes back a BindingAdapter released from a page. ModePageAdapter calls it when releasing a
     * page's items.
     */
    void returnAdapterToPoll(BindingAdapter adapter);

}
