/*
 * Binds six required views of CabinetView into its fields by id, casting each one to the field's
 * type, and returns an unbinder. No click listeners are set here, so the unbinder only has to null
 * the fields.
 */
package com.samsung.android.cabinet;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.game.GameCoverView;
import com.samsung.sgi.app.launcher.R;

public class CabinetView$$ViewBinder<T extends CabinetView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups so it can be returned once all six fields are filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the source, so every one of these views
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.cabinet_header, "field 'mCabinetHeaderLayout'");
    target.mCabinetHeaderLayout = finder.castView(view, R.id.cabinet_header, "field 'mCabinetHeaderLayout'");
    view = finder.findRequiredView(source, R.id.game_cover, "field 'mGameCover'");
    target.mGameCover = finder.castView(view, R.id.game_cover, "field 'mGameCover'");
    view = finder.findRequiredView(source, R.id.cabinet_gradient_bg, "field 'mGradientBg'");
    target.mGradientBg = finder.castView(view, R.id.cabinet_gradient_bg, "field 'mGradientBg'");
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbarlayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.cabinet_coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.cabinet_coordinator_layout, "field 'mCoordinatorLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target only until the first unbind; a second unbind throws an IllegalStateException.
   */
  protected static class InnerUnbinder<T extends CabinetView> implements Unbinder {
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
     * Nulls every bound field, after which the getters on CabinetView return null.
     */
    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mCabinetHeaderLayout = null;
      target.mGameCover = null;
      target.mGradientBg = null;
      target.mAppBarLayout = null;
      target.mCoordinatorLayout = null;
    }
  }
}
