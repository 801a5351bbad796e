/*
 * Binds PreferenceConfirmDialog's fields to views in its inflated layout and wires the apply and
 * cancel buttons to onPositiveAnswer and onNegativeAnswer. bind returns an InnerUnbinder that
 * keeps both clickable views, removes their listeners and nulls the fields; calling unbind a
 * second time throws.
 */
package com.samsung.android.dialog.performance;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class PreferenceConfirmDialog$$ViewBinder<T extends PreferenceConfirmDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.performance_dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.performance_dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.performance_dialog_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.performance_dialog_message, "field 'mMessage'");
    // findRequiredView throws when the id is absent, so each of these layout ids must exist.
    view = finder.findRequiredView(source, R.id.performance_dialog_apply_btn, "field 'mApplyButton' and method 'onPositiveAnswer'");
    target.mApplyButton = finder.castView(view, R.id.performance_dialog_apply_btn, "field 'mApplyButton'");
    unbinder.applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveAnswer();
      }
    });
    view = finder.findRequiredView(source, R.id.performance_checkbox_container, "field 'mCheckBoxContainer'");
    // The field is a plain View, so it is assigned without castView.
    target.mCheckBoxContainer = view;
    view = finder.findRequiredView(source, R.id.performance_checkbox, "field 'performanceCheckBox'");
    target.performanceCheckBox = finder.castView(view, R.id.performance_checkbox, "field 'performanceCheckBox'");
    // Cancel has no field, only a click handler, so the view is kept only in the unbinder.
    view = finder.findRequiredView(source, R.id.performance_dialog_cancel_btn, "method 'onNegativeAnswer'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeAnswer();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PreferenceConfirmDialog> implements Unbinder {
    private T target;

    View applyView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target doubles as the live flag, so a repeated unbind fails here instead of writing to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
      target.mMessage = null;

      applyView.setOnClickListener(null);
      target.mApplyButton = null;
      target.mCheckBoxContainer = null;
      target.performanceCheckBox = null;

      // The cancel listener is removed, but there is no target field to clear for it.
      cancelView.setOnClickListener(null);
    }
  }
}
