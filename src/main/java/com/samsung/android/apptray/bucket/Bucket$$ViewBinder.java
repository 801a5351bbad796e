/*
 * Binds the recycler view and action button of a Bucket from their resource ids into its
 * package-private fields, and returns an unbinder that clears them again. bind looks each view up
 * as required, so a missing id fails at bind time. The unbinder holds the target until unbind,
 * which nulls both fields and then refuses a second call.
 */
package com.samsung.android.apptray.bucket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class Bucket$$ViewBinder<T extends Bucket> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups so that subclasses can override createUnbinder to
    // return their own InnerUnbinder.
    Bucket$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.apptray_bucket_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.apptray_bucket_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.apptray_bucket_action_button, "field 'mActionButton'");
    target.mActionButton = finder.castView(view, R.id.apptray_bucket_action_button, "field 'mActionButton'");
    return unbinder;
  }

  protected Bucket$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new Bucket$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends Bucket> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mActionButton = null;
    }
  }
}
