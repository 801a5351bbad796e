/*
 * Binds the search view of a BaseSearchViewDialog on top of the base dialog binding. The parent
 * binder sets the header and recycler view first, and then this binder looks up the search view in
 * the same source.
 */
package com.samsung.android.dialog.compnent.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.sgi.app.launcher.R;

public class BaseSearchViewDialog$$ViewBinder<T extends BaseSearchViewDialog> extends BaseViewDialog$$ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because createUnbinder is overridden below, so super.bind builds this
        // class's own InnerUnbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.gsearch_view, "field 'mSearchView'");
        target.mSearchView = (GSearchView) finder.castView(view, R.id.gsearch_view, "field 'mSearchView'");
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    public static class InnerUnbinder<T extends BaseSearchViewDialog> extends BaseViewDialog$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Parent fields are cleared before the search view, mirroring the order in which bind
            // filled them.
            super.unbind(target);
            target.mSearchView = null;
        }
    }
}
