/*
 * Third level of the binder chain. After the search-dialog binder sets the header, recycler view
 * and search view, it looks up the wait, retry and no-connection views and stores them as plain
 * View fields. Its unbinder clears them after the parent levels.
 */
package com.samsung.android.dialog.compnent.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.sgi.app.launcher.R;

public class ConnectionView$$ViewBinder<T extends ConnectionView> extends BaseSearchViewDialog$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.please_wait, "field 'pleaseWait'");
        // No castView call is needed because these fields are declared as View.
        target.pleaseWait = view;
        view = finder.findRequiredView(source, R.id.retry_button, "field 'retryButton'");
        target.retryButton = view;
        view = finder.findRequiredView(source, R.id.id_no_connection, "field 'noConnectionView'");
        target.noConnectionView = view;
        return unbinder;
    }


    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        // Overriding this factory is what makes the cast in bind succeed.
        return new InnerUnbinder(target);
    }

    public static class InnerUnbinder<T extends ConnectionView> extends BaseSearchViewDialog$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.pleaseWait = null;
            target.retryButton = null;
            target.noConnectionView = null;
        }
    }
}
