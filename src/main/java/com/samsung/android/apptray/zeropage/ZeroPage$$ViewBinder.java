/*
 * Binds the four child views of a ZeroPage. bind looks each view up by id in source, casts it to
 * its field type and assigns it, then returns an InnerUnbinder that holds the target. Calling
 * unbind on that object sets the same four fields back to null and drops the target, and a second
 * call throws IllegalStateException.
 */
package com.samsung.android.apptray.zeropage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.sgi.app.launcher.R;

public class ZeroPage$$ViewBinder<T extends ZeroPage> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Under Butter Knife's contract, findRequiredView throws when the id is absent instead of
    // returning null, and the quoted field description names the field in that error.
    view = finder.findRequiredView(source, R.id.apptray_zeropage_grid, "field 'mZeroPageGridLayout'");
    target.mZeroPageGridLayout = finder.castView(view, R.id.apptray_zeropage_grid, "field 'mZeroPageGridLayout'");
    view = finder.findRequiredView(source, R.id.gsearch_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.gsearch_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.zeropage_recent_container, "field 'mRecentContainer'");
    target.mRecentContainer = finder.castView(view, R.id.zeropage_recent_container, "field 'mRecentContainer'");
    view = finder.findRequiredView(source, R.id.zeropage_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.zeropage_recycler_view, "field 'mRecyclerView'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that also clears their own bound fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ZeroPage> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, because it is set to null after the
      // first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mZeroPageGridLayout = null;
      target.mSearchView = null;
      target.mRecentContainer = null;
      target.mRecyclerView = null;
    }
  }
}
