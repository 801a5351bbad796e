/*
 * Looks up the four required child views of a WidgetTrayController layout through a Finder, casts
 * each one to its field type and stores it on the target. It returns an unbinder that later sets
 * those same fields back to null. The unbinder keeps the target only until its first unbind call.
 */
package com.samsung.android.widgettray;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.sgi.app.launcher.R;

public class WidgetTrayController$$ViewBinder<T extends WidgetTrayController> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each id is looked up as a required view, so a layout without any of these ids fails here
    // instead of leaving a null field; the quoted field name is used only in the error text.
    view = finder.findRequiredView(source, R.id.rvAvailableWidgets, "field 'mRvAvailableAddItems'");
    target.mRvAvailableAddItems = (RecyclerView) finder.castView(view, R.id.rvAvailableWidgets, "field 'mRvAvailableAddItems'");
    view = finder.findRequiredView(source, R.id.svSearch, "field 'mSearchView'");
    target.mSearchView = (GSearchView) finder.castView(view, R.id.svSearch, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.appbarlayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.pbProgress, "field 'mProgress'");
    target.mProgress = (ProgressBar) finder.castView(view, R.id.pbProgress, "field 'mProgress'");
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass binder return its own unbinder, for example one that
   * also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WidgetTrayController> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target at its end, so any later call reaches this throw; unbind
      // works only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the four fields that bind set, so the controller stops referring to views of the
     * detached layout.
     */
    protected void unbind(T target) {
      target.mRvAvailableAddItems = null;
      target.mSearchView = null;
      target.mAppBarLayout = null;
      target.mProgress = null;
    }
  }
}
