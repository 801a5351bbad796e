/*
 * Binds the text, image and remove views of a placeholder row holder by resource id, and returns
 * an unbinder that clears them again. bind looks each view up through the Finder, which fails if
 * the view is absent. It casts the text and image views to their field types and stores the remove
 * view as a plain View. InnerUnbinder keeps the holder only until its first unbind, so a second
 * unbind throws.
 */
package com.samsung.android.dialog.top5extendtile.placeholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class PlaceHolderAdapter$ViewHolder$$ViewBinder<T extends PlaceHolderAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.id_text, "field 'tvText'");
        target.tvText = finder.castView(view, R.id.id_text, "field 'tvText'");
        view = finder.findRequiredView(source, R.id.id_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.id_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.app_widget_remove, "field 'widgetRemove'");
        target.widgetRemove = view;
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass can return an unbinder that clears more fields than the
     * three handled here.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends PlaceHolderAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // The target is nulled right after clearing, so any repeated call fails here instead
            // of touching a holder that was already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvText = null;
            target.ivImage = null;
            target.widgetRemove = null;
        }
    }
}
