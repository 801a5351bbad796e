/*
 * Looks up the header and recycler view in a source and stores them on the dialog, returning an
 * Unbinder that later nulls them. Subclass binders call super.bind first and override
 * createUnbinder, so one unbinder object clears every level's fields, parent level first.
 */
package com.samsung.android.dialog.compnent.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class BaseViewDialog$$ViewBinder<T extends BaseViewDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Built through the overridable factory so that subclass binders get their own unbinder
        // type from this same call.
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.gheader, "field 'header'");
        target.header = (GHeader) finder.castView(view, R.id.gheader, "field 'header'");

        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        return unbinder;
    }


    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    public static class InnerUnbinder<T extends BaseViewDialog> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works only once: the target is dropped after the first call, so a second
            // call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }


        /**
         * Subclass unbinders override this and call super, so each level clears its own fields in
         * turn.
         */
        protected void unbind(T target) {
            target.header = null;
            target.mRecyclerView = null;
        }

    }
}
