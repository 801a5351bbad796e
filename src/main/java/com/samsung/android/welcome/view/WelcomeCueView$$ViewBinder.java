/*
 * Binds WelcomeCueView's WebView field to the web_view_cue view found under the given source and
 * returns an Unbinder that later clears that field. The lookup is required, so a missing view
 * fails the bind, and each Unbinder clears its target once.
 */
package com.samsung.android.welcome.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class WelcomeCueView$$ViewBinder<T extends WelcomeCueView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookup and returned as is; overriding createUnbinder lets a subclass
    // clear extra fields too.
    WelcomeCueView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_view_cue, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view_cue, "field 'mWebView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simplifies the view unbinding code for subclasses. Override {@link #unbind(T)} with your
   * subclass {@code T}'s view binding code.
   */
  protected static class InnerUnbinder<T extends WelcomeCueView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mWebView = null;
    }
  }
}
