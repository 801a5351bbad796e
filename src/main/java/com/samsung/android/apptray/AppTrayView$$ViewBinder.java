/*
 * Extends the base tray binder to bind the favorites view and the header of an app tray view as
 * well. Unbinding clears the parent's fields first and then these two.
 */
package com.samsung.android.apptray;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.android.apptray.favorites.FavoritesView;
import com.samsung.sgi.app.launcher.R;

public class AppTrayView$$ViewBinder<T extends AppTrayView> extends BaseAppTrayView$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Both ids must exist in the layout, because findRequiredView fails otherwise. castView must
    // also find a FavoritesView and an AppTrayHeader.
    view = finder.findRequiredView(source, R.id.app_tray_favorites, "field 'mFavoritesView'");
    target.mFavoritesView = finder.castView(view, R.id.app_tray_favorites, "field 'mFavoritesView'");
    view = finder.findRequiredView(source, R.id.apptray_header, "field 'mAppTrayHeader'");
    target.mAppTrayHeader = finder.castView(view, R.id.apptray_header, "field 'mAppTrayHeader'");
    return unbinder;
  }

  /**
   * Overridden so that the unbinder nulls this class's two fields in addition to the parent's.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AppTrayView> extends BaseAppTrayView$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.mFavoritesView = null;
      target.mAppTrayHeader = null;
    }
  }
}
