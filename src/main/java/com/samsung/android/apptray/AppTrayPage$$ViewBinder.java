/*
 * Binds an app tray page's grid layout from the source view and returns an unbinder that clears
 * it. Subclass binders extend this by overriding createUnbinder and unbind(T) and chaining to
 * super, so fields are cleared level by level.
 */
package com.samsung.android.apptray;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class AppTrayPage$$ViewBinder<T extends AppTrayPage> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.apptray_grid, "field 'mGridLayout'");
    // castView fails if the found view is not an AppTrayGridLayout.
    target.mGridLayout = finder.castView(view, R.id.apptray_grid, "field 'mGridLayout'");
    return unbinder;
  }

  protected InnerUnbinder createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  public static class InnerUnbinder<T extends AppTrayPage> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mGridLayout = null;
    }
  }
}
