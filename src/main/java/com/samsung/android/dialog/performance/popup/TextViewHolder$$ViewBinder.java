/*
 * Adds the description view of a text row to the title binding of HeaderViewHolder$$ViewBinder and
 * clears it after the title on unbind; the button and tuner binders build on this one.
 */
package com.samsung.android.dialog.performance.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.sgi.app.launcher.R;

public class TextViewHolder$$ViewBinder<T extends TextViewHolder> extends HeaderViewHolder$$ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The parent's bind calls the overridden createUnbinder, so the object returned is this
        // class's InnerUnbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        // Throws if the inflated layout lacks the description id.
        view = finder.findRequiredView(source, R.id.performance_popup_mute_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.performance_popup_mute_description, "field 'mDescription'");

        return unbinder;
    }

    @Override protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends TextViewHolder> extends HeaderViewHolder$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override protected void unbind(T target) {
            super.unbind(target);
            target.mDescription = null;
        }
    }
}
