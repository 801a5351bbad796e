/*
 * Wires a WidgetViewViewDelegate to an inflated view tree: bind looks up each required view by id,
 * casts it into the delegate's field, attaches debounced click listeners that call the delegate's
 * button handlers, and reads the status bar height from resources. The returned unbinder remembers
 * the two clickable views so that unbinding can null the fields and detach those listeners; it can
 * be used once.
 */
package com.samsung.android.widgetview;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.baseview.panels.RemovePanel;
import com.samsung.android.baseview.panels.TopPanel;
import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.sgi.app.launcher.R;

public class WidgetViewViewDelegate$$ViewBinder<T extends WidgetViewViewDelegate> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent and castView fails when the type does not
    // match; the quoted string names the target in that error.
    view = (View) finder.findRequiredView(source, R.id.vpAppWidgets, "field 'mPager'");
    target.mPager = (Pager) finder.castView(view, R.id.vpAppWidgets, "field 'mPager'");
    view = (View) finder.findRequiredView(source, R.id.piIndicator, "field 'mPageIndicator'");
    target.mPageIndicator = (GamePageIndicator) finder.castView(view, R.id.piIndicator, "field 'mPageIndicator'");
    view = (View) finder.findRequiredView(source, R.id.topPanel, "field 'mTopPanel'");
    target.mTopPanel = (TopPanel) finder.castView(view, R.id.topPanel, "field 'mTopPanel'");
    view = (View) finder.findRequiredView(source, R.id.removePanel, "field 'mRemovePanel'");
    target.mRemovePanel = (RemovePanel) finder.castView(view, R.id.removePanel, "field 'mRemovePanel'");
    view = (View) finder.findRequiredView(source, R.id.rfvResizer, "field 'mResizer'");
    target.mResizer = (ResizeFrameView) finder.castView(view, R.id.rfvResizer, "field 'mResizer'");
    view = (View) finder.findRequiredView(source, R.id.llEmptyScene, "field 'mEmptyScene'");
    target.mEmptyScene = (LinearLayout) finder.castView(view, R.id.llEmptyScene, "field 'mEmptyScene'");
    view = (View) finder.findRequiredView(source, R.id.rlMainScene, "field 'mMainScene'");
    target.mMainScene = (RelativeLayout) finder.castView(view, R.id.rlMainScene, "field 'mMainScene'");
    view = (View) finder.findRequiredView(source, R.id.btnAppList, "method 'onBtnAppListClick'");
    // Stored so that unbind can remove this listener later.
    unbinder.appListView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after a previous one, so a fast
    // double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAppListClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnWidgetList, "method 'onBtnWidgetListClick'");
    unbinder.widgetListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnWidgetListClick();
      }
    });
    // The dimension is read through the source's context, and getDimensionPixelSize rounds it to
    // whole pixels.
    Resources res = finder.getContext(source).getResources();
    target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Undoes one bind call; holds the target until unbind clears it.
   */
  protected static class InnerUnbinder<T extends WidgetViewViewDelegate> implements Unbinder {
    private T target;

    View appListView;

    View widgetListView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, so each unbinder can be used only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can extend this to clear more bindings; here only the fields set by bind and the
     * two click listeners are cleared.
     */
    protected void unbind(T target) {
      target.mPager = null;
      target.mPageIndicator = null;
      target.mTopPanel = null;
      target.mRemovePanel = null;
      target.mResizer = null;
      target.mEmptyScene = null;
      target.mMainScene = null;

      // These views were saved during bind; removing their listeners drops the listeners'
      // references to the target.
      appListView.setOnClickListener(null);
      widgetListView.setOnClickListener(null);
    }
  }
}
