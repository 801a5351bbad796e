/*
 * Binds the access dialog's header views once the superclass binder has bound its own, storing
 * each looked-up view into the dialog's fields. The games and apps tab views also get debouncing
 * click listeners that call the dialog's matching tab handler. The inner unbinder keeps both tab
 * views so it can detach their listeners later. Unbinding first runs the superclass unbind and
 * then nulls every field set here, so bind must have run on the same dialog before unbind.
 */
package com.samsung.android.dialog.notification.access;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.samsung.android.dialog.compnent.view.BaseSearchViewDialog$$ViewBinder;
import com.samsung.sgi.app.launcher.R;

public class NotificationAccessDialog$$ViewBinder<T extends NotificationAccessDialog> extends BaseSearchViewDialog$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only if the superclass bind builds its unbinder through the createUnbinder
    // override below, which yields this file's InnerUnbinder with the tab view slots.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.access_header_tab_games, "field 'mTabGames' and method 'onGamesTabClick'");
    target.mTabGames = finder.castView(view, R.id.access_header_tab_games, "field 'mTabGames'");
    // Keeping the view here lets unbind remove the click listener even though the mTabGames field
    // is nulled at the same time.
    unbinder.gamesTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGamesTabClick();
      }
    });
    view = finder.findRequiredView(source, R.id.access_header_tab_apps, "field 'mTabApps' and method 'onAppsTabClick'");
    target.mTabApps = finder.castView(view, R.id.access_header_tab_apps, "field 'mTabApps'");
    unbinder.appsTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppsTabClick();
      }
    });
    // These five views get no listeners, so unbind only has to null their fields.
    view = finder.findRequiredView(source, R.id.access_appbarlayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.access_appbarlayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mToolBarLayout'");
    target.mToolBarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'mToolBarLayout'");
    view = finder.findRequiredView(source, R.id.all_switcher_container, "field 'mAllContainer'");
    target.mAllContainer = finder.castView(view, R.id.all_switcher_container, "field 'mAllContainer'");
    view = finder.findRequiredView(source, R.id.access_header_all_button_text, "field 'mHeaderAllText'");
    target.mHeaderAllText = finder.castView(view, R.id.access_header_all_button_text, "field 'mHeaderAllText'");
    view = finder.findRequiredView(source, R.id.access_header_all_button, "field 'mHeaderAllButton'");
    target.mHeaderAllButton = finder.castView(view, R.id.access_header_all_button, "field 'mHeaderAllButton'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Adds two tab views to the superclass unbinder; both are filled by bind and read only by
   * unbind.
   */
  protected static class InnerUnbinder<T extends NotificationAccessDialog> extends BaseSearchViewDialog$$ViewBinder.InnerUnbinder<T> {
    View gamesTabView;
    View appsTabView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The superclass bindings are released first, then the ones added here.
      super.unbind(target);
      // Listeners are detached through the stored views rather than the target fields, which are
      // cleared on the following lines.
      gamesTabView.setOnClickListener(null);
      target.mTabGames = null;
      appsTabView.setOnClickListener(null);
      target.mTabApps = null;
      target.mAppBarLayout = null;
      target.mToolBarLayout = null;
      target.mAllContainer = null;
      target.mHeaderAllText = null;
      target.mHeaderAllButton = null;
    }
  }
}
