/*
 * Fills the five view fields of a WallpaperDialogView from the inflated layout by id and returns
 * an Unbinder that clears them. Each lookup is required, so a layout missing one of these ids
 * fails at bind time rather than on later use; castView converts each found view to its field's
 * type.
 */
package com.samsung.android.preferences.wallpapaer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.sgi.app.launcher.R;

public class WallpaperDialogView$$ViewBinder<T extends WallpaperDialogView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.wallpaper_image_view, "field 'wallpaperImageView'");
    target.wallpaperImageView = finder.castView(view, R.id.wallpaper_image_view, "field 'wallpaperImageView'");
    view = finder.findRequiredView(source, R.id.gheader, "field 'header'");
    target.header = finder.castView(view, R.id.gheader, "field 'header'");
    view = finder.findRequiredView(source, R.id.cover_back, "field 'coverBack'");
    target.coverBack = finder.castView(view, R.id.cover_back, "field 'coverBack'");
    view = finder.findRequiredView(source, R.id.cover_crop, "field 'coverCrop'");
    target.coverCrop = finder.castView(view, R.id.cover_crop, "field 'coverCrop'");
    view = finder.findRequiredView(source, R.id.cover_ok, "field 'coverOk'");
    target.coverOk = finder.castView(view, R.id.cover_ok, "field 'coverOk'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WallpaperDialogView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works once: the target is nulled after clearing, so a second call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass binder can clear extra fields and call this one.
     */
    protected void unbind(T target) {
      target.wallpaperImageView = null;
      target.header = null;
      target.coverBack = null;
      target.coverCrop = null;
      target.coverOk = null;
    }
  }
}
