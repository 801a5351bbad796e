/*
 * Binds the mute switch of a button row on top of the title and description bindings of
 * TextViewHolder$$ViewBinder, and clears it after the parent's fields on unbind.
 */
package com.samsung.android.dialog.performance.popup;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.sgi.app.launcher.R;

public class ButtonViewHolder$$ViewBinder<T extends ButtonViewHolder> extends TextViewHolder$$ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because the parent's bind builds its unbinder through createUnbinder,
        // which this class overrides, so the object returned is this class's InnerUnbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        // Required lookup: a layout without this id throws here instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.performance_popup_mute_button, "field 'mCheckButton'");
        target.mCheckButton = finder.castView(view, R.id.performance_popup_mute_button, "field 'mCheckButton'");

        return unbinder;
    }

    @Override protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ButtonViewHolder> extends TextViewHolder$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override protected void unbind(T target) {
            super.unbind(target);
            target.mCheckButton = null;
        }
    }
}
