/*
 * Binds the view with id theme_grid to the target's themesGrid field and returns an unbinder that
 * later clears that field. The unbinder keeps the target only until unbind runs and then drops it,
 * so a second unbind call throws instead of touching a released view. createUnbinder is protected,
 * so a subclass can supply its own unbinder.
 */
package com.samsung.android.preferences.themes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class ThemeView$$ViewBinder<T extends ThemeView> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field in the error the finder raises when the layout
        // has no such view.
        view = finder.findRequiredView(source, R.id.theme_grid, "field 'themesGrid'");
        target.themesGrid = view;
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ThemeView> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Nulling the target here is what the check above uses to reject a repeated unbind.
            target = null;
        }

        protected void unbind(T target) {
            target.themesGrid = null;
        }
    }
}
