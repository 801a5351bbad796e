/*
 * Binds and clears the edit view of an app tray item on top of the base item binder. The parent
 * binds its own fields first, and this layer then adds edit. On unbind, the parent's fields are
 * cleared before edit is nulled.
 */
package com.samsung.android.apptray;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.sgi.app.launcher.R;

public class AppTrayItemView$$ViewBinder<T extends AppTrayItemView> extends BaseAppItemView$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the layout has no app_item_edit view, so every item layout must
    // contain one.
    view = finder.findRequiredView(source, R.id.app_item_edit, "field 'edit'");
    target.edit = view;
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AppTrayItemView> extends BaseAppItemView$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.edit = null;
    }
  }
}
