/*
 * Wires a FloatingView to its layout. bind finds three indicator images and the floating check
 * button by id, casts each one into the target's field, and attaches a debouncing click listener
 * to the button that calls the target's onButtonClick. The unbinder keeps the button view so
 * unbind can remove that listener. It then nulls every bound field.
 */
package com.samsung.android.dialog.performance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class FloatingView$$ViewBinder<T extends FloatingView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.left_indicator, "field 'mLeftIndicator'");
    target.mLeftIndicator = finder.castView(view, R.id.left_indicator, "field 'mLeftIndicator'");
    view = finder.findRequiredView(source, R.id.middle_indicator, "field 'mMiddleIndicator'");
    target.mMiddleIndicator = finder.castView(view, R.id.middle_indicator, "field 'mMiddleIndicator'");
    view = finder.findRequiredView(source, R.id.right_indicator, "field 'mRightIndicator'");
    target.mRightIndicator = finder.castView(view, R.id.right_indicator, "field 'mRightIndicator'");
    // The description names both the field and the click method, because this single lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.floating_check_button, "field 'mFloatingButton' and method 'onButtonClick'");
    target.mFloatingButton = finder.castView(view, R.id.floating_check_button, "field 'mFloatingButton'");
    // Kept on the unbinder, since unbind must clear the click listener from this exact view.
    unbinder.floatingButtonView = view;
    // DebouncingOnClickListener forwards a click to doClick and drops further clicks posted in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FloatingView> implements Unbinder {
    private T target;

    View floatingButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, because target is nulled below after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLeftIndicator = null;
      target.mMiddleIndicator = null;
      target.mRightIndicator = null;
      // Removing the listener releases the anonymous listener, which holds the target.
      floatingButtonView.setOnClickListener(null);
      target.mFloatingButton = null;
    }
  }
}
