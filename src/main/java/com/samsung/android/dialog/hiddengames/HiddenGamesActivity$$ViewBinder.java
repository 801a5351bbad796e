/*
 * Binds the hidden-games screen's views into the activity's fields by resource id and wires the
 * clear-all button's click to onClearAllClick; the returned unbinder later nulls those fields and
 * detaches the listener. bind must run after the layout has been set, because every view is looked
 * up as required in source and a missing one fails the bind. The unbinder keeps the target only
 * until unbind, so a second unbind call throws.
 */
package com.samsung.android.dialog.hiddengames;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class HiddenGamesActivity$$ViewBinder<T extends HiddenGamesActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.blur_layer, "field 'mBlurLayer'");
    target.mBlurLayer = finder.castView(view, R.id.blur_layer, "field 'mBlurLayer'");
    view = finder.findRequiredView(source, R.id.hidden_game_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.hidden_game_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.hidden_game_no_items_text, "field 'mNoItemsTitle'");
    target.mNoItemsTitle = finder.castView(view, R.id.hidden_game_no_items_text, "field 'mNoItemsTitle'");
    // The clear-all view is stored both in the activity field and in the unbinder, so its click
    // listener can still be removed after the field is nulled.
    view = finder.findRequiredView(source, R.id.hidden_list_clear_all, "field 'mClearAllButton' and method 'onClearAllClick'");
    target.mClearAllButton = finder.castView(view, R.id.hidden_list_clear_all, "field 'mClearAllButton'");
    unbinder.clearAllView = view;
    // ButterKnife's DebouncingOnClickListener suppresses repeated clicks that arrive in quick
    // succession, so rapid taps on clear-all reach onClearAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearAllClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HiddenGamesActivity> implements Unbinder {
     View clearAllView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first unbind, this check rejects any later call
      // instead of writing into a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mContainer = null;
      target.mBlurLayer = null;
      target.mRecyclerView = null;
      target.mNoItemsTitle = null;
      // Removing the listener drops the anonymous listener's reference to the activity held by the
      // button.
      clearAllView.setOnClickListener(null);
      target.mClearAllButton = null;
    }
  }
}
