/*
 * Binds the views of a CabinetHeaderLayout into its package-visible fields by id and wires three
 * click listeners, then returns an unbinder that undoes both. Each lookup uses findRequiredView,
 * which throws when the id is missing, and castView checks the view against the field's type. The
 * quoted field descriptions appear only in those failure messages. Clicks go through
 * DebouncingOnClickListener, which suppresses rapid repeat clicks before they reach the target's
 * click methods.
 */
package com.samsung.android.cabinet;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.baseview.button.RoundButton;
import com.samsung.sgi.app.launcher.R;

public class CabinetHeaderLayout$$ViewBinder<T extends CabinetHeaderLayout> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cabinet_game_icon, "field 'mGameIcon'");
    target.mGameIcon = finder.castView(view, R.id.cabinet_game_icon, "field 'mGameIcon'");
    view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onPlayButtonClick'");
    target.mPlayButton = finder.castView(view, R.id.play_button, "field 'mPlayButton'");
    // The raw view is kept so that unbind can still clear its listener after the typed field has
    // been nulled.
    unbinder.playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // Calls the layout's own handler, which forwards to its event listener only when one is
        // set.
        target.onPlayButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttons_container, "field 'mButtonsContainer'");
    target.mButtonsContainer = finder.castView(view, R.id.buttons_container, "field 'mButtonsContainer'");
    view = finder.findRequiredView(source, R.id.cabinet_game_title, "field 'mGameTitle'");
    target.mGameTitle = finder.castView(view, R.id.cabinet_game_title, "field 'mGameTitle'");
    view = finder.findRequiredView(source, R.id.game_played_time, "field 'mGamePlayedTime'");
    target.mGamePlayedTime = finder.castView(view, R.id.game_played_time, "field 'mGamePlayedTime'");
    view = finder.findRequiredView(source, R.id.game_played_time_with_icon, "field 'mGamePlayedTimeWithIcon'");
    // The field is typed as a plain View, so it needs no cast.
    target.mGamePlayedTimeWithIcon = view;
    view = finder.findRequiredView(source, R.id.details_button, "field 'mDetailsButton' and method 'onDetailsButtonClick'");
    target.mDetailsButton = finder.castView(view, R.id.details_button, "field 'mDetailsButton'");
    unbinder.detailsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDetailsButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.googleplay_button, "field 'mGoogleplayButton' and method 'onGooglePlayButtonClick'");
    target.mGoogleplayButton = finder.castView(view, R.id.googleplay_button, "field 'mGoogleplayButton'");
    unbinder.googleplayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onGooglePlayButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.googleplay_button_container, "field 'mGoogleplayButtonContainer'");
    target.mGoogleplayButtonContainer = finder.castView(view, R.id.googleplay_button_container, "field 'mGoogleplayButtonContainer'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass of this binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until the first unbind. A second call finds target null and throws.
   */
  protected static class InnerUnbinder<T extends CabinetHeaderLayout> implements Unbinder {
    private T target;

    View playButtonView;

    View detailsButtonView;

    View googleplayButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the stored views rather than through the target's fields,
     * because those fields are set to null here.
     */
    protected void unbind(T target) {
      target.mGameIcon = null;
      target.mTitleContainer = null;
      playButtonView.setOnClickListener(null);
      target.mPlayButton = null;
      target.mButtonsContainer = null;
      target.mGameTitle = null;
      target.mGamePlayedTime = null;
      target.mGamePlayedTimeWithIcon = null;
      detailsButtonView.setOnClickListener(null);
      target.mDetailsButton = null;
      googleplayButtonView.setOnClickListener(null);
      target.mGoogleplayButton = null;
      target.mGoogleplayButtonContainer = null;
    }
  }
}
