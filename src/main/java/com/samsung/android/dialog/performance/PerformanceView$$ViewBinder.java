/*
 * Wires PerformanceView's layout children into its fields and routes clicks on eight of them to
 * the view's handler methods. bind looks each view up in source by resource id, casts it to the
 * field's type, and for each clickable view records it in an InnerUnbinder and attaches a
 * DebouncingOnClickListener that calls the target's handler. The three info buttons share one
 * handler and the three action buttons share another, and both receive the clicked view so they
 * can tell the buttons apart by id. The returned InnerUnbinder holds the target until unbind runs
 * once; it removes the listeners and nulls the fields.
 */
package com.samsung.android.dialog.performance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class PerformanceView$$ViewBinder<T extends PerformanceView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it right after its
    // listener is attached; unbind later clears listeners through these stored views, because it
    // nulls the target's fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the field, when the id is not under source, so a layout
    // missing any of these ids stops binding at that step with only the earlier fields set.
    view = finder.findRequiredView(source, R.id.performance_info_container, "field 'mInfoContainer'");
    // castView converts to the field's declared type, here LinearLayout, and raises an exception
    // naming the field when the view is of another type.
    target.mInfoContainer = finder.castView(view, R.id.performance_info_container, "field 'mInfoContainer'");
    view = finder.findRequiredView(source, R.id.performance_battery_info, "field 'mBatteryInfoButton' and method 'onInfoButtonClick'");
    target.mBatteryInfoButton = finder.castView(view, R.id.performance_battery_info, "field 'mBatteryInfoButton'");
    // The view is stored so unbind can remove this listener even after the target's field has been
    // nulled.
    unbinder.batteryInfoView = view;
    // The listener passes the clicked view p0 on, so battery, storage and memory all go to the
    // single onInfoButtonClick and are told apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.performance_storage_info, "field 'mStorageInfoButton' and method 'onInfoButtonClick'");
    target.mStorageInfoButton = finder.castView(view, R.id.performance_storage_info, "field 'mStorageInfoButton'");
    unbinder.storageInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.performance_memory_info, "field 'mMemoryInfoButton' and method 'onInfoButtonClick'");
    target.mMemoryInfoButton = finder.castView(view, R.id.performance_memory_info, "field 'mMemoryInfoButton'");
    unbinder.memoryInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.performance_contactus_button, "field 'mContactUsButton' and method 'onButtonContactUsClick'");
    target.mContactUsButton = finder.castView(view, R.id.performance_contactus_button, "field 'mContactUsButton'");
    unbinder.contactUsView = view;
    // onButtonContactUsClick takes no argument, so the clicked view is dropped here, as it is for
    // settings below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonContactUsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.performance_settings_button, "field 'mSettingsButton' and method 'onButtonSettingsClick'");
    target.mSettingsButton = finder.castView(view, R.id.performance_settings_button, "field 'mSettingsButton'");
    unbinder.settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSettingsClick();
      }
    });
    // The floating button, popup and action container get no listener and are not stored in the
    // unbinder; unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.performance_floating_button, "field 'mFloatingButton'");
    target.mFloatingButton = finder.castView(view, R.id.performance_floating_button, "field 'mFloatingButton'");
    view = finder.findRequiredView(source, R.id.performance_popup, "field 'mPerformancePopup'");
    target.mPerformancePopup = finder.castView(view, R.id.performance_popup, "field 'mPerformancePopup'");
    view = finder.findRequiredView(source, R.id.performance_action_container, "field 'mActionContainer'");
    target.mActionContainer = finder.castView(view, R.id.performance_action_container, "field 'mActionContainer'");
    view = finder.findRequiredView(source, R.id.preference_mute_button, "field 'mMuteButton' and method 'onActionButtonClick'");
    target.mMuteButton = finder.castView(view, R.id.preference_mute_button, "field 'mMuteButton'");
    unbinder.muteView = view;
    // Mute, game tool and energy share onActionButtonClick in the same way as the info buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preference_game_tool_button, "field 'mGameToolButton' and method 'onActionButtonClick'");
    target.mGameToolButton = finder.castView(view, R.id.preference_game_tool_button, "field 'mGameToolButton'");
    unbinder.gameToolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preference_energy_button, "field 'mEnergyButton' and method 'onActionButtonClick'");
    target.mEnergyButton = finder.castView(view, R.id.preference_energy_button, "field 'mEnergyButton'");
    unbinder.energyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder with extra cleanup in
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PerformanceView> implements Unbinder {
    /**
     * Non-null from construction until the first unbind, so it also marks whether the bindings are
     * still live.
     */
    private T target;

    /**
     * Each of these holds a view with a click listener, filled in by bind before it returns.
     */
    View batteryInfoView;

    View storageInfoView;

    View memoryInfoView;

    View contactUsView;

    View settingsView;

    View muteView;

    View gameToolView;

    View energyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of writing to a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the cleanup has run, so any later call hits the check above.
      target = null;
    }

    /**
     * Removing each listener keeps later clicks from reaching the target; views bound without a
     * listener only have their field nulled.
     */
    protected void unbind(T target) {
      target.mInfoContainer = null;

      batteryInfoView.setOnClickListener(null);
      target.mBatteryInfoButton = null;

      storageInfoView.setOnClickListener(null);
      target.mStorageInfoButton = null;

      memoryInfoView.setOnClickListener(null);
      target.mMemoryInfoButton = null;

      contactUsView.setOnClickListener(null);
      target.mContactUsButton = null;

      settingsView.setOnClickListener(null);
      target.mSettingsButton = null;
      target.mFloatingButton = null;
      target.mPerformancePopup = null;
      target.mActionContainer = null;

      muteView.setOnClickListener(null);
      target.mMuteButton = null;

      gameToolView.setOnClickListener(null);
      target.mGameToolButton = null;

      energyView.setOnClickListener(null);
      target.mEnergyButton = null;
    }
  }
}
