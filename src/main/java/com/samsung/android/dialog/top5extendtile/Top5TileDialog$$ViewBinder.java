/*
 * Extends the base search dialog's binder for Top5TileDialog. It first binds the base fields
 * through the superclass and then binds the top-five RecyclerView, and unbinding clears the fields
 * in the same order.
 */
package com.samsung.android.dialog.top5extendtile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.android.dialog.compnent.view.BaseSearchViewDialog$$ViewBinder;
import com.samsung.sgi.app.launcher.R;

public class Top5TileDialog$$ViewBinder<T extends Top5TileDialog> extends BaseSearchViewDialog$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds because createUnbinder is overridden below, so the superclass's bind returns
    // this subclass's unbinder.
    InnerUnbinder<T> viewBinding = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rvTop5Placeholder, "field 'rvTop5Placeholder'");
    target.rvTop5Placeholder = finder.castView(view, R.id.rvTop5Placeholder, "field 'rvTop5Placeholder'");
    return viewBinding;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Top5TileDialog> extends BaseSearchViewDialog$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base fields are cleared first, then the RecyclerView field.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.rvTop5Placeholder = null;
    }
  }
}
