/*
 * Connects a YoutubeViewHolder to its channel icon, title, header and two video items, and wires
 * clicks on the header and on each video item to the holder's three click methods. Each clickable
 * view is stored both in a holder field and on the unbinder. unbind first removes the view's click
 * listener through the unbinder's reference and then nulls the holder field. The icon and title
 * are only nulled.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.cabinet.recyclerview.views.YoutubeVideoItem;
import com.samsung.sgi.app.launcher.R;

public class YoutubeViewHolder$$ViewBinder<T extends YoutubeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.youtube_row_channel_icon, "field 'mChannelIcon'");
    target.mChannelIcon = finder.castView(view, R.id.youtube_row_channel_icon, "field 'mChannelIcon'");
    view = finder.findRequiredView(source, R.id.youtube_row_channel_title, "field 'mChannelTitle'");
    target.mChannelTitle = finder.castView(view, R.id.youtube_row_channel_title, "field 'mChannelTitle'");
    // A missing view is reported with both the field and the click method it was needed for.
    view = finder.findRequiredView(source, R.id.youtube_left_video_item, "field 'mLeftVideoItem' and method 'onLeftVideoItemClick'");
    target.mLeftVideoItem = finder.castView(view, R.id.youtube_left_video_item, "field 'mLeftVideoItem'");
    // Kept on the unbinder so that unbind can detach the listener through its own reference,
    // separately from the holder field it nulls.
    unbinder.leftVideoItemView = view;
    // The left and right items call different holder methods, which pass video index 0 and 1 to
    // the controller.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftVideoItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.youtube_right_video_item, "field 'mRightVideoItem' and method 'onRightVideoItemClick'");
    target.mRightVideoItem = finder.castView(view, R.id.youtube_right_video_item, "field 'mRightVideoItem'");
    unbinder.rightVideoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightVideoItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.youtube_row_channel_header, "field 'mChannelHeader' and method 'onChannelClick'");
    target.mChannelHeader = finder.castView(view, R.id.youtube_row_channel_header, "field 'mChannelHeader'");
    unbinder.channelHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YoutubeViewHolder> implements Unbinder {
    private T target;

    View leftVideoItemView;

    View rightVideoItemView;

    View channelHeaderView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first sets target to null after clearing the holder's
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view loses its listener before the matching field is nulled, so the view no
     * longer calls back into this holder.
     */
    protected void unbind(T target) {
      target.mChannelIcon = null;
      target.mChannelTitle = null;
      leftVideoItemView.setOnClickListener(null);
      target.mLeftVideoItem = null;
      rightVideoItemView.setOnClickListener(null);
      target.mRightVideoItem = null;
      channelHeaderView.setOnClickListener(null);
      target.mChannelHeader = null;
    }
  }
}
