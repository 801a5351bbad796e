/*
 * Connects the go_to_browser_button in a BookmarkHintViewHolder layout to the holder's
 * onBrowderButtonClick method through a click listener. It returns an unbinder that remembers the
 * button so it can detach that listener, once.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class BookmarkHintViewHolder$$ViewBinder<T extends BookmarkHintViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.go_to_browser_button, "method 'onBrowderButtonClick'");
    // The button is kept on the unbinder because unbind has to reach it again to remove the
    // listener.
    unbinder.view = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before doClick forwards to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.onBrowderButtonClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BookmarkHintViewHolder> implements Unbinder {
    private T target;

    View view;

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
      view.setOnClickListener(null);
    }
  }
}
