/*
 * Adds the mode indicator image of a tuner row to the title and description bindings of
 * TextViewHolder$$ViewBinder, and nulls it after those fields on unbind.
 */
package com.samsung.android.dialog.performance.popup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.sgi.app.launcher.R;

public class TunerModeViewHolder$$ViewBinder<T extends TunerModeViewHolder> extends TextViewHolder$$ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because the parent chain builds the unbinder through the createUnbinder
        // below.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.performance_popup_mode_indicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.performance_popup_mode_indicator, "field 'mIndicator'");

        return unbinder;
    }

    @Override protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends TunerModeViewHolder> extends TextViewHolder$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override protected void unbind(T target) {
            // Parent fields are cleared first, then the indicator; the outer unbind guards against
            // a second call.
            super.unbind(target);
            target.mIndicator = null;
        }
    }
}
