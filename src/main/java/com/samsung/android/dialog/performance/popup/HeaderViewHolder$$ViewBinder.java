/*
 * Looks up the title view of a header row, stores it in the holder and returns an unbinder that
 * nulls it again; subclass binders add their fields by calling super.bind and extending
 * InnerUnbinder.
 */
package com.samsung.android.dialog.performance.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.performance_popup_mute_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.performance_popup_mute_title, "field 'mTitle'");

        return unbinder;
    }

    /**
     * Overridden by each subclass binder so that bind hands back that subclass's unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends HeaderViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind call throws, because the first one sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Subclass overrides call super first, so fields are cleared from the base class outward.
         */
        protected void unbind(T target) {
            target.mTitle = null;
        }
    }
}
