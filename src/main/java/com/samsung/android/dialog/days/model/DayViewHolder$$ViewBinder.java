/*
 * Wires a DayViewHolder's title text and switch fields to the views found under source, and
 * returns an unbinder that later clears both fields. Each lookup is required, so the finder fails,
 * quoting the field named in the string, if either id is missing from the row layout.
 */
package com.samsung.android.dialog.days.model;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class DayViewHolder$$ViewBinder<T extends DayViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.days_dialog_item_text, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.days_dialog_item_text, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.days_dialog_item_checked, "field 'mChecked'");
        target.mChecked = finder.castView(view, R.id.days_dialog_item_checked, "field 'mChecked'");

        return unbinder;
    }

    /**
     * Protected so a subclass can return its own InnerUnbinder that clears further fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DayViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works once: the first call drops the target reference, so a second call
            // throws.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mTitle = null;
            target.mChecked = null;
        }
    }
}
