/*
 * Wires a BackgroundViewHolder to its layout. bind looks up six required views by id in the
 * source, casts each to its widget type and stores it in the holder's package-visible fields. It
 * then returns an unbinder that later nulls those same six fields. bind must run before the holder
 * touches any of these fields, and the returned unbinder may be used once.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.game.GameCoverView;
import com.samsung.sgi.app.launcher.R;

public class BackgroundViewHolder$$ViewBinder<T extends BackgroundViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails here with a message
    // naming the field, rather than leaving a null for later code to trip on; the cast that
    // follows fails the same way on a wrong widget type.
    view = finder.findRequiredView(source, R.id.cabinet_list_background_game_cover_container, "field 'mCoverContainer'");
    target.mCoverContainer = finder.<FrameLayout>castView(view, R.id.cabinet_list_background_game_cover_container, "field 'mCoverContainer'");
    view = finder.findRequiredView(source, R.id.cabinet_list_background_game_cover, "field 'mCoverImage'");
    target.mCoverImage = finder.<GameCoverView>castView(view, R.id.cabinet_list_background_game_cover, "field 'mCoverImage'");
    view = finder.findRequiredView(source, R.id.cabinet_list_background_game_icon, "field 'mIconImage'");
    target.mIconImage = finder.<ImageView>castView(view, R.id.cabinet_list_background_game_icon, "field 'mIconImage'");
    view = finder.findRequiredView(source, R.id.cabinet_list_background_game_title, "field 'mGameTitle'");
    target.mGameTitle = finder.<TextView>castView(view, R.id.cabinet_list_background_game_title, "field 'mGameTitle'");
    view = finder.findRequiredView(source, R.id.cabinet_list_switchbutton_icon_view, "field 'mSwitchIconView'");
    target.mSwitchIconView = finder.<SwitchCompat>castView(view, R.id.cabinet_list_switchbutton_icon_view, "field 'mSwitchIconView'");
    view = finder.findRequiredView(source, R.id.cabinet_list_switchbutton_inscription_view, "field 'mSwitchInscriptionView'");
    target.mSwitchInscriptionView = finder.<SwitchCompat>castView(view, R.id.cabinet_list_switchbutton_inscription_view, "field 'mSwitchInscriptionView'");
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass of the holder can return an unbinder that clears extra
   * fields too.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BackgroundViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mCoverContainer = null;
      target.mCoverImage = null;
      target.mIconImage = null;
      target.mGameTitle = null;
      target.mSwitchIconView = null;
      target.mSwitchInscriptionView = null;
    }
  }
}
