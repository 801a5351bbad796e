/*
 * ButterKnife binder for YoutubeView that builds on the ConnectionView binder. bind first lets the
 * parent bind its own views and return the unbinder. It then looks up the six YoutubeView views by
 * id, and a missing view fails with the quoted field name. Views are cast where the field's type
 * needs it. The inner unbinder runs the parent's unbind and then nulls the same six fields.
 */
package com.samsung.android.dialog.youtube;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.samsung.android.baseview.button.RoundButton;
import com.samsung.android.dialog.compnent.view.ConnectionView$$ViewBinder;
import com.samsung.sgi.app.launcher.R;

public class YoutubeView$$ViewBinder<T extends com.samsung.android.dialog.youtube.YoutubeView> extends ConnectionView$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = ((InnerUnbinder) (super.bind(finder, target, source)));
    View view;
    view = (View) finder.findRequiredView(source, R.id.id_no_subscription, "field 'noSubscription'");
    // noSubscription and mNoAccount are plain View fields, so they need no castView step.
    target.noSubscription = (View) view;
    view = (View) finder.findRequiredView(source, R.id.id_no_subscription_button, "field 'button'");
    target.button = (Button) finder.castView(view, R.id.id_no_subscription_button, "field 'button'");
    view = (View) finder.findRequiredView(source, R.id.llSearchResult, "field 'mSearchResult'");
    target.mSearchResult = (LinearLayout) finder.castView(view, R.id.llSearchResult, "field 'mSearchResult'");
    view = (View) finder.findRequiredView(source, R.id.button_go_to_youtube, "field 'mGoToYoutube'");
    target.mGoToYoutube = (Button) finder.castView(view, R.id.button_go_to_youtube, "field 'mGoToYoutube'");
    view = (View) finder.findRequiredView(source, R.id.no_account, "field 'mNoAccount'");
    target.mNoAccount = (View) view;
    view = (View) finder.findRequiredView(source, R.id.add_access_button, "field 'mAllowAccount'");
    target.mAllowAccount = (RoundButton) finder.castView(view, R.id.add_access_button, "field 'mAllowAccount'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Returns this class's InnerUnbinder, so unbinding also clears the YouTube-specific fields.
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.samsung.android.dialog.youtube.YoutubeView> extends ConnectionView$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are released first, then the six fields bound in bind.
      super.unbind(target);
      target.noSubscription = null;
      target.button = null;
      target.mSearchResult = null;
      target.mGoToYoutube = null;
      target.mNoAccount = null;
      target.mAllowAccount = null;
    }
  }
}
