/*
 * Connects BookmarkDialogController's @BindView fields and @OnClick handlers to views for
 * ButterKnife. bind looks up each required view, casts it into the controller's field, and sets
 * debouncing click listeners that call the forward, back, done and add handlers. The four button
 * views go into InnerUnbinder, whose unbind clears the fields and detaches the listeners. It may
 * run only once.
 */
package com.samsung.android.dialog.bookmark;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class BookmarkDialogController$$ViewBinder<T extends BookmarkDialogController> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.web_browser_scrollable_web_view, "field 'mScrollableWebView'");
    target.mScrollableWebView = finder.castView(view, R.id.web_browser_scrollable_web_view, "field 'mScrollableWebView'");
    view = finder.findRequiredView(source, R.id.web_browser_url_text, "field 'mUrlText'");
    target.mUrlText = finder.castView(view, R.id.web_browser_url_text, "field 'mUrlText'");
    view = finder.findRequiredView(source, R.id.web_browser_progress_bar, "field 'mWebProgressBar'");
    target.mWebProgressBar = finder.castView(view, R.id.web_browser_progress_bar, "field 'mWebProgressBar'");
    view = finder.findRequiredView(source, R.id.web_browser_bottom_layer, "field 'mBottomLayer'");
    target.mBottomLayer = finder.castView(view, R.id.web_browser_bottom_layer, "field 'mBottomLayer'");
    view = finder.findRequiredView(source, R.id.web_browser_forward_button, "method 'onForwardBtnClick'");
    unbinder.forwardButton = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onForwardBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.web_browser_back_button, "method 'onBackBtnClick'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.web_browser_done_button, "method 'onDoneBtnClick'");
    unbinder.doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDoneBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.web_browser_add_button, "method 'onAddBtnClick'");
    unbinder.addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddBtnClick();
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the four clickable views because unbind must remove their listeners, while the bound
   * fields are cleared through the target.
   */
  protected static class InnerUnbinder<T extends BookmarkDialogController> implements Unbinder {
    private T target;

    View forwardButton;

    View backButton;

    View doneButton;

    View addButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching stale
      // views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mScrollableWebView = null;
      target.mUrlText = null;
      target.mWebProgressBar = null;
      target.mBottomLayer = null;

      forwardButton.setOnClickListener(null);
      backButton.setOnClickListener(null);
      doneButton.setOnClickListener(null);
      addButton.setOnClickListener(null);
    }
  }
}
