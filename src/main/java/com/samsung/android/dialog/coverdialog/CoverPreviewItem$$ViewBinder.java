/*
 * Binds the cover image and icon children of a preview item to its fields and returns an Unbinder
 * that clears them. Each lookup must find the id in the inflated layout and cast to the declared
 * type, otherwise binding fails, naming the field in the error message.
 */
package com.samsung.android.dialog.coverdialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class CoverPreviewItem$$ViewBinder<T extends com.samsung.android.dialog.coverdialog.CoverPreviewItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    CoverPreviewItem$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.crop_preview_image, "field 'cover'");
    // The cover is cast to CropImageView so the controller can set its aspect ratio.
    target.cover = (CropImageView) finder.castView(view, R.id.crop_preview_image, "field 'cover'");
    view = finder.findRequiredView(source, R.id.crop_preview_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.crop_preview_icon, "field 'icon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.samsung.android.dialog.coverdialog.CoverPreviewItem> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, since the target is dropped after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.cover = null;
      target.icon = null;
    }
  }
}
