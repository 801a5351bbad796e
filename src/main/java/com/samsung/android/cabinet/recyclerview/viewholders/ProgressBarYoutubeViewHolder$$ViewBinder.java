/*
 * Looks up the required progress bar view in the source, stores it on a
 * ProgressBarYoutubeViewHolder and returns an unbinder that nulls the field again. The field is a
 * plain View, so no cast is made. The unbinder throws IllegalStateException if unbind is called a
 * second time.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class ProgressBarYoutubeViewHolder$$ViewBinder<T extends ProgressBarYoutubeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ProgressBarYoutubeViewHolder> implements Unbinder {
    private T target;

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
      target.mProgressBar = null;
    }
  }
}
