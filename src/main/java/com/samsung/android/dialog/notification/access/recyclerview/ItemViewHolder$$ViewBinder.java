/*
 * Looks up a row's icon, title and allow switch in the source view and stores them into the
 * holder's fields. It returns an unbinder that later nulls those fields. Unlike the dialog binder,
 * it has no parent binder and attaches no listeners.
 */
package com.samsung.android.dialog.notification.access.recyclerview;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class ItemViewHolder$$ViewBinder<T extends ItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ItemViewHolder$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.access_row_icon, "field 'mIconView'");
    target.mIconView = finder.castView(view, R.id.access_row_icon, "field 'mIconView'");
    view = finder.findRequiredView(source, R.id.access_row_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.access_row_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.access_row_allow_button, "field 'mAllowView'");
    target.mAllowView = finder.castView(view, R.id.access_row_allow_button, "field 'mAllowView'");
    return unbinder;
  }

  /**
   * Kept as a separate hook so a subclass can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ItemViewHolder> implements Unbinder {
    /**
     * Set to null after the first unbind, which marks the bindings as released.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching a holder that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses override this to clear more fields; the final unbind() makes sure it runs at most
     * once.
     */
    protected void unbind(T target) {
      target.mIconView = null;
      target.mTitleView = null;
      target.mAllowView = null;
    }
  }
}
