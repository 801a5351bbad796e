/*
 * Extends the YouTube binder with click handling for the left and right video items of a
 * related-videos row. bind runs the parent binding first, then attaches a debouncing click
 * listener to each item. It stores both views on the unbinder so they can be detached later.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.samsung.sgi.app.launcher.R;

public class RelatedYoutubeViewHolder$$ViewBinder<T extends RelatedYoutubeViewHolder> extends YoutubeViewHolder$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The parent's bind gets its unbinder from the createUnbinder override below, so the object is
    // this class's InnerUnbinder and the cast holds.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.youtube_left_video_item, "method 'onLeftVideoItemClick'");
    unbinder.leftVideoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLeftVideoItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.youtube_right_video_item, "method 'onRightVideoItemClick'");
    unbinder.rightVideoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRightVideoItemClick();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RelatedYoutubeViewHolder> extends YoutubeViewHolder$$ViewBinder.InnerUnbinder<T> {
    View leftVideoItemView;
    View rightVideoItemView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then both item listeners are removed.
      super.unbind(target);
      leftVideoItemView.setOnClickListener(null);
      rightVideoItemView.setOnClickListener(null);
    }
  }
}
