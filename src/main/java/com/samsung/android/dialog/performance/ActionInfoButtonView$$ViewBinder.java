/*
 * Wires an ActionInfoButtonView to the child views of its layout. bind finds each of the four
 * required views in source by id, casts it to the field's type and stores it in the target's
 * package-private field, then returns an unbinder that holds the target. Calling unbind on that
 * unbinder nulls the same four fields and drops its target reference.
 */
package com.samsung.android.dialog.performance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class ActionInfoButtonView$$ViewBinder<T extends ActionInfoButtonView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error. Fields are set in this order, so a missing id stops bind before any
    // later field is assigned.
    view = finder.findRequiredView(source, R.id.action_info_button_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.action_info_button_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.action_info_button_info, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.action_info_button_info, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.action_info_button_info_text, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.action_info_button_info_text, "field 'mProgressText'");
    view = finder.findRequiredView(source, R.id.action_info_button_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.action_info_button_title, "field 'mTitleView'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return an unbinder that adds its own cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ActionInfoButtonView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is nulled after the first unbind, so any second call ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mContainer = null;
      target.mProgressBar = null;
      target.mProgressText = null;
      target.mTitleView = null;
    }
  }
}
