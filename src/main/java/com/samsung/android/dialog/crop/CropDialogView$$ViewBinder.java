/*
 * ButterKnife binder for CropDialogView: bind looks up the five required child views by id in the
 * source, casts each one to its field's type and assigns it to the target's package-private
 * fields, then returns an unbinder that nulls them again. The quoted field names only appear in
 * the error raised when a view is missing or has the wrong type.
 */
package com.samsung.android.dialog.crop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.dialog.crop.resize.ResizeView;
import com.samsung.sgi.app.launcher.R;

public class CropDialogView$$ViewBinder<T extends CropDialogView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cover_back, "field 'coverBack'");
    target.coverBack = finder.castView(view, R.id.cover_back, "field 'coverBack'");
    view = finder.findRequiredView(source, R.id.cover_ok, "field 'coverOk'");
    target.coverOk = finder.castView(view, R.id.cover_ok, "field 'coverOk'");
    view = finder.findRequiredView(source, R.id.crop_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.crop_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.resize_view, "field 'resizeView'");
    target.resizeView = finder.castView(view, R.id.resize_view, "field 'resizeView'");
    view = finder.findRequiredView(source, R.id.crop_preview, "field 'cropPreview'");
    target.cropPreview = finder.castView(view, R.id.crop_preview, "field 'cropPreview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CropDialogView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected, so a subclass can override it to clear further fields.
     */
    protected void unbind(T target) {
      target.coverBack = null;
      target.coverOk = null;
      target.imageView = null;
      target.resizeView = null;
      target.cropPreview = null;
    }
  }
}
