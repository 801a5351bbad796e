/*
 * Abstract holder that ties one inflated ViewDataBinding to a model type M. Subclasses push a
 * model into the binding in apply, and destroy releases it.
 */
package com.samsung.android.baseview.bind;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class BindingAdapter<M, B extends ViewDataBinding> {

  private final B binder;

  public BindingAdapter(@NonNull B binder) {
    this.binder = binder;
  }

  public View getView() {
    return this.binder.getRoot();
  }

  public B getBinder() {
    return binder;
  }

  public void destroy() {
    // clears the binding variable with id 1
    binder.setVariable(1, null);
    binder.unbind();
  }

  public abstract void apply(M model);
}
