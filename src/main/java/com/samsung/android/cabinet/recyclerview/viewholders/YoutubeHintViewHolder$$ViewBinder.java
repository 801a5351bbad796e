/*
 * Connects the add-channel button in a YoutubeHintViewHolder's layout to the holder's
 * onButtonClick method, and returns a handle that later removes that click listener. The button
 * reference lives on the unbinder because the holder keeps no field for it, and unbind needs it to
 * detach the listener.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class YoutubeHintViewHolder$$ViewBinder<T extends YoutubeHintViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A layout without this id fails here with a message that names onButtonClick.
    view = finder.findRequiredView(source, R.id.add_youtube_channel_button, "method 'onButtonClick'");
    unbinder.addYoutubeChannelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YoutubeHintViewHolder> implements Unbinder {
    private T target;

    View addYoutubeChannelButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the listener is removed, because the holder has no bound fields to clear.
     */
    protected void unbind(T target) {
      addYoutubeChannelButton.setOnClickListener(null);
    }
  }
}
