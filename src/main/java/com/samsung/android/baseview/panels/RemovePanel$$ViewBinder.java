/*
 * Fills a RemovePanel's annotated fields and later clears them. bind looks up five required views
 * by resource id in the source, casts each to its field's type and assigns it, then reads five
 * pixel dimensions from the context's resources. It returns an unbinder that holds the target.
 * Calling unbind on that unbinder nulls the five view fields and leaves the dimension fields as
 * they are. It then drops its own reference, so a second unbind throws.
 */
package com.samsung.android.baseview.panels;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

// Generated code from Butter Knife. Do not modify!
public class RemovePanel$$ViewBinder<T extends RemovePanel> implements ViewBinder<T> {
  /**
   * The quoted field name passed with each id goes to the finder, which uses it to name the field
   * when the lookup or the cast fails.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.removePanelContainer, "field 'mRemovePanelContainer'");
    target.mRemovePanelContainer = finder.castView(view, R.id.removePanelContainer, "field 'mRemovePanelContainer'");
    view = (View) finder.findRequiredView(source, R.id.removeBtn, "field 'mLlRemoveBtn'");
    target.mLlRemoveBtn = finder.castView(view, R.id.removeBtn, "field 'mLlRemoveBtn'");
    view = (View) finder.findRequiredView(source, R.id.panel_background, "field 'mIvBackground'");
    target.mIvBackground = finder.castView(view, R.id.panel_background, "field 'mIvBackground'");
    view = (View) finder.findRequiredView(source, R.id.bucket, "field 'mIvBucket'");
    target.mIvBucket = finder.castView(view, R.id.bucket, "field 'mIvBucket'");
    view = (View) finder.findRequiredView(source, R.id.tvText, "field 'mTvText'");
    target.mTvText = finder.castView(view, R.id.tvText, "field 'mTvText'");
    // Dimensions come from the source's context; getDimensionPixelSize converts them to whole
    // pixels for the current display density.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    target.mMinWidth = res.getDimensionPixelSize(R.dimen.btn_delete_width_min);
    target.mMaxWidth = res.getDimensionPixelSize(R.dimen.btn_delete_max_width);
    target.mMaxHorizontalPadding = res.getDimensionPixelSize(R.dimen.btn_delete_left_right_padding_max);
    target.mMinHorizontalPadding = res.getDimensionPixelSize(R.dimen.btn_delete_left_right_padding_min);
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  public static class InnerUnbinder<T extends RemovePanel> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target serves as the already-unbound flag.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRemovePanelContainer = null;
      target.mLlRemoveBtn = null;
      target.mIvBackground = null;
      target.mIvBucket = null;
      target.mTvText = null;
    }
  }
}
