/*
 * Extends the base remove-panel binder so that, after the base bind runs, the hide-panel views and
 * five pixel dimensions are copied into a GameRemovePanel, and unbinding clears those views. The
 * base bind gets its unbinder from the overridden createUnbinder, which is why its result can be
 * cast to InnerUnbinder here.
 */
package com.samsung.android.game;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.android.baseview.panels.RemovePanel$$ViewBinder;
import com.samsung.sgi.app.launcher.R;

public class GameRemovePanel$$ViewBinder<T extends GameRemovePanel> extends RemovePanel$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // Each required lookup throws if the id is missing from source, and the quoted field name
    // appears in that error.
    View view;
    view = finder.findRequiredView(source, R.id.hidePanelContainer, "field 'mHidePanelContainer'");
    target.mHidePanelContainer = finder.castView(view, R.id.hidePanelContainer, "field 'mHidePanelContainer'");
    view = finder.findRequiredView(source, R.id.hideBtn, "field 'mHildeBtn'");
    target.mHildeBtn = finder.castView(view, R.id.hideBtn, "field 'mHildeBtn'");
    view = finder.findRequiredView(source, R.id.hide_panel_background, "field 'mIvBackground'");
    target.mIvBackground = finder.castView(view, R.id.hide_panel_background, "field 'mIvBackground'");
    view = finder.findRequiredView(source, R.id.no_eye, "field 'mNoEye'");
    target.mNoEye = finder.castView(view, R.id.no_eye, "field 'mNoEye'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'mTvText'");
    target.mTvText = finder.castView(view, R.id.tvText, "field 'mTvText'");
    // The dimensions are read through the source's Context and converted to whole pixels by
    // getDimensionPixelSize.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    target.mMinWidth = res.getDimensionPixelSize(R.dimen.btn_delete_width_min);
    target.mMaxWidth = res.getDimensionPixelSize(R.dimen.btn_delete_max_width);
    target.mMaxHorizontalPadding = res.getDimensionPixelSize(R.dimen.btn_delete_left_right_padding_max);
    target.mMinHorizontalPadding = res.getDimensionPixelSize(R.dimen.btn_delete_left_right_padding_min);

    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GameRemovePanel> extends RemovePanel$$ViewBinder.InnerUnbinder<T> {

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The base class's fields are released first, then this subclass's.
      super.unbind(target);

      // Only the view fields are cleared; the five int dimensions keep their values after unbind.
      target.mHidePanelContainer = null;
      target.mHildeBtn = null;
      target.mIvBackground = null;
      target.mNoEye = null;
      target.mTvText = null;
    }
  }
}
