/*
 * Binds the header row's four views and two pixel sizes into a HeaderViewHolder, wires the action
 * button's click to the holder, and returns an unbinder that later undoes this. bind looks up each
 * view by id in the source, casts it to the field's type and stores it on the target. The
 * dimensions come from the source context's resources. The returned InnerUnbinder keeps the action
 * button view so unbind can detach its listener, and unbind may run only once.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cabinet_list_header_icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.cabinet_list_header_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.cabinet_list_header_collapse_button, "field 'mExpandCollapseButton'");
    target.mExpandCollapseButton = (ImageButton) finder.castView(view, R.id.cabinet_list_header_collapse_button, "field 'mExpandCollapseButton'");
    // The description names both the field and the click method, so the error for a missing view
    // points at both uses.
    view = finder.findRequiredView(source, R.id.cabinet_list_header_action_button, "field 'mActionButton' and method 'onActionButtonClick'");
    target.mActionButton = (Button) finder.castView(view, R.id.cabinet_list_header_action_button, "field 'mActionButton'");
    // Kept on the unbinder because unbind clears the target's fields and still needs this view to
    // remove the listener.
    unbinder.actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onActionButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cabinet_list_header_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.cabinet_list_header_title, "field 'mTitle'");
    Resources res = finder.getContext(source).getResources();
    target.mTitleWidth = res.getDimensionPixelSize(R.dimen.cabinet_list_header_item_title_width);
    target.mTitleCropWidth = res.getDimensionPixelSize(R.dimen.cabinet_list_header_item_title_crop_width);
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can supply its own unbinder type that carries extra views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HeaderViewHolder> implements Unbinder {
    private T target;
    View actionButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mIcon = null;
      target.mExpandCollapseButton = null;
      actionButtonView.setOnClickListener(null);
      target.mActionButton = null;
      target.mTitle = null;
    }
  }
}
