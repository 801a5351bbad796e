/*
 * Connects TimeDialogView's fields to the views in its inflated layout by resource id, using
 * ButterKnife's binding contract. It also routes clicks on the cancel and apply buttons to the
 * view's handler methods. bind fills the header, the time picker and both buttons, and records the
 * two clickable views in an unbinder. A later unbind detaches those click listeners and nulls the
 * fields again.
 */
package com.samsung.android.dialog.time;

import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.sgi.app.launcher.R;

public class TimeDialogView$$ViewBinder<T extends TimeDialogView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as it is bound.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.gheader, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.gheader, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.time_dialog_date, "field 'mTimePicker'");
    target.mTimePicker = finder.castView(view, R.id.time_dialog_date, "field 'mTimePicker'");
    view = finder.findRequiredView(source, R.id.time_dialog_cancel_button, "field 'mCancelButton' and method 'onCancelClick'");
    target.mCancelButton = finder.castView(view, R.id.time_dialog_cancel_button, "field 'mCancelButton'");
    viewBinding.cancelButtonView = view;
    // The debouncing listener collapses rapid repeated taps, so the cancel handler runs once per
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_dialog_apply_button, "field 'mApplyButton' and method 'onApplyClick'");
    target.mApplyButton = finder.castView(view, R.id.time_dialog_apply_button, "field 'mApplyButton'");
    viewBinding.applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the two views that got click listeners, so unbind can remove exactly
   * those listeners.
   */
  protected static class InnerUnbinder<T extends TimeDialogView> implements Unbinder {
    private T target;

    View cancelButtonView;

    View applyButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the target was already nulled by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each bound field and removes both click listeners, so the views no longer call into
     * the target.
     */
    protected void unbind(T target) {
      target.mHeader = null;
      target.mTimePicker = null;
      cancelButtonView.setOnClickListener(null);
      target.mCancelButton = null;
      applyButtonView.setOnClickListener(null);
      target.mApplyButton = null;
    }
  }
}
