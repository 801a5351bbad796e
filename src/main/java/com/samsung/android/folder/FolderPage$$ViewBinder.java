/*
 * Extends the app-tray page view binder to look up the folder background view and store it in
 * FolderPage.background. Its unbinder clears that field after the base fields are released.
 */
package com.samsung.android.folder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.android.apptray.AppTrayPage$$ViewBinder;
import com.samsung.sgi.app.launcher.R;

public class FolderPage$$ViewBinder<T extends FolderPage> extends AppTrayPage$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The base binds the inherited fields first. The cast holds because createUnbinder below
    // returns this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // A layout without folder_bg makes the lookup fail at bind time instead of leaving the field
    // null.
    view = (View) finder.findRequiredView(source, R.id.folder_bg, "field 'background'");
    target.background = view;
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FolderPage> extends AppTrayPage$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      target.background = null;
    }
  }
}
