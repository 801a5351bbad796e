/*
 * Binds the seven child views of the cover dialog layout to the fields of CoverDialogView and
 * returns an Unbinder that clears them again. Each lookup uses findRequiredView, which fails when
 * the id is missing from the inflated layout, and then castView to the field's declared type. The
 * field-name strings passed with each id appear in the error message if a lookup or cast fails.
 */
package com.samsung.android.dialog.coverdialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.game.GameScreenLayout;
import com.samsung.sgi.app.launcher.R;

public class CoverDialogView$$ViewBinder<T extends com.samsung.android.dialog.coverdialog.CoverDialogView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and holds the target, so unbinding can later null every field
    // assigned below.
    CoverDialogView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.crop_preview_container, "field 'cropPreviewContainer'");
    // The container stays a plain View; no cast is needed because the field is declared as View.
    target.cropPreviewContainer = view;
    view = finder.findRequiredView(source, R.id.gamescreen, "field 'gameScreenLayout'");
    target.gameScreenLayout = (GameScreenLayout) finder.castView(view, R.id.gamescreen, "field 'gameScreenLayout'");
    view = finder.findRequiredView(source, R.id.use_icon_indicator, "field 'IconIndicatorView'");
    target.IconIndicatorView = (CheckBox) finder.castView(view, R.id.use_icon_indicator, "field 'IconIndicatorView'");
    view = finder.findRequiredView(source, R.id.crop_preview_background, "field 'gameSceneBackground'");
    target.gameSceneBackground = (ImageView) finder.castView(view, R.id.crop_preview_background, "field 'gameSceneBackground'");
    view = finder.findRequiredView(source, R.id.cover_back, "field 'coverBack'");
    target.coverBack = (Button) finder.castView(view, R.id.cover_back, "field 'coverBack'");
    view = finder.findRequiredView(source, R.id.cover_crop, "field 'coverCrop'");
    target.coverCrop = (Button) finder.castView(view, R.id.cover_crop, "field 'coverCrop'");
    view = finder.findRequiredView(source, R.id.cover_ok, "field 'coverOk'");
    target.coverOk = (Button) finder.castView(view, R.id.cover_ok, "field 'coverOk'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.samsung.android.dialog.coverdialog.CoverDialogView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the target reference is dropped after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned, so the view no longer holds references to the
     * children.
     */
    protected void unbind(T target) {
      target.cropPreviewContainer = null;
      target.gameScreenLayout = null;
      target.IconIndicatorView = null;
      target.gameSceneBackground = null;
      target.coverBack = null;
      target.coverCrop = null;
      target.coverOk = null;
    }
  }
}
