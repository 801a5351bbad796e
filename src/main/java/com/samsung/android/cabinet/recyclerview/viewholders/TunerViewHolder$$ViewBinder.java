/*
 * Connects a TunerViewHolder to the two seek bars and two labels in its item layout, and returns a
 * handle that later disconnects them. bind looks up each view by resource id, casts it to the
 * field's type and stores it on the holder. The returned InnerUnbinder keeps the holder and, on
 * its single unbind call, clears the same four fields.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class TunerViewHolder$$ViewBinder<T extends TunerViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that names the given field when the id is absent from
    // the layout, so binding stops here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.resolution_seekbar, "field 'mResolutionSeekBar'");
    target.mResolutionSeekBar = finder.castView(view, R.id.resolution_seekbar, "field 'mResolutionSeekBar'");
    view = finder.findRequiredView(source, R.id.framerate_seekbar, "field 'mFrameRateSeekBar'");
    target.mFrameRateSeekBar = finder.castView(view, R.id.framerate_seekbar, "field 'mFrameRateSeekBar'");
    view = finder.findRequiredView(source, R.id.framerate_text_view, "field 'mFrameRateTextView'");
    target.mFrameRateTextView = finder.castView(view, R.id.framerate_text_view, "field 'mFrameRateTextView'");
    view = finder.findRequiredView(source, R.id.resolution_text_view, "field 'mResolutionTextView'");
    target.mResolutionTextView = finder.castView(view, R.id.resolution_text_view, "field 'mResolutionTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TunerViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mResolutionSeekBar = null;
      target.mFrameRateSeekBar = null;
      target.mFrameRateTextView = null;
      target.mResolutionTextView = null;
    }
  }
}
