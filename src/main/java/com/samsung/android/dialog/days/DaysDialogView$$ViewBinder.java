/*
 * Connects a DaysDialogView to its layout. It looks up the cancel and apply buttons, stores them
 * in the view's fields, and attaches click listeners that call the view's matching handlers. It
 * also keeps the two views in an unbinder, whose unbind clears those listeners and fields after
 * the base class's own cleanup.
 */
package com.samsung.android.dialog.days;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.samsung.android.dialog.compnent.view.BaseViewDialog$$ViewBinder;
import com.samsung.sgi.app.launcher.R;

public class DaysDialogView$$ViewBinder<T extends DaysDialogView> extends BaseViewDialog$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The base binding runs first. The cast holds because createUnbinder below returns an
    // InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the layout lacks the cancel button.
    view = finder.findRequiredView(source, R.id.days_dialog_cancel_button, "field 'mCancelButton' and method 'onCancelClick'");
    target.mCancelButton = finder.castView(view, R.id.days_dialog_cancel_button, "field 'mCancelButton'");
    unbinder.cancelView = view;
    // A DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so repeated taps cannot fire cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // The apply button goes through the same lookup, field assignment and debounced listener as
    // cancel.
    view = finder.findRequiredView(source, R.id.days_dialog_apply_button, "field 'mApplyButton' and method 'onApplyClick'");
    target.mApplyButton = finder.castView(view, R.id.days_dialog_apply_button, "field 'mApplyButton'");
    unbinder.applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the exact button views that got listeners, so unbind can detach them even after the
   * fields are nulled.
   */
  protected static class InnerUnbinder<T extends DaysDialogView> extends BaseViewDialog$$ViewBinder.InnerUnbinder<T> {
    View cancelView;
    View applyView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The base class cleanup runs before the two buttons are cleared.
      super.unbind(target);

      cancelView.setOnClickListener(null);
      target.mCancelButton = null;

      applyView.setOnClickListener(null);
      target.mApplyButton = null;
    }
  }
}
