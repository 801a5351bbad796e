/*
 * Binds TopPanel's two buttons by resource id and returns an unbinder that nulls them. Each lookup
 * requires the view to exist and to cast to its field's type. The unbinder keeps the target only
 * until its first unbind; a repeat call throws IllegalStateException.
 */
package com.samsung.android.baseview.panels;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

// Generated code from Butter Knife. Do not modify!
public class TopPanel$$ViewBinder<T extends TopPanel> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_panel_left_button, "field 'mLeftButton'");
    target.mLeftButton = finder.castView(view, R.id.top_panel_left_button, "field 'mLeftButton'");
    view = (View) finder.findRequiredView(source, R.id.top_panel_right_button, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.top_panel_right_button, "field 'mRightButton'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TopPanel> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the two button fields are cleared; TopPanel's listener field is left untouched.
     */
    protected void unbind(T target) {
      target.mLeftButton = null;
      target.mRightButton = null;
    }
  }
}
