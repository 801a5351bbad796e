/*
 * Shows a panel with battery, storage and memory info buttons, contact and settings buttons, three
 * action buttons (mute, game tool, energy), a floating button and a popup. Once inflation
 * finishes, ButterKnife fills the annotated fields and wires the click handlers, which forward
 * events, with the clicked view's id where there is one, to the IPerformanceEventListener given to
 * setViewEventListener; with no listener set, clicks are ignored. The icon and visibility setters
 * change the panel's own button and then the matching indicator on the floating button, keeping
 * the two in step. Fields stay null until onFinishInflate, so every setter and getter needs the
 * view to be fully inflated.
 */
package com.samsung.android.dialog.performance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.game.gamebox.GameTuner;
import com.samsung.sgi.app.launcher.R;

public class PerformanceView extends RelativeLayout {

    /**
     * Package-private rather than private so the binder class can assign and clear them directly.
     */
    @BindView(R.id.performance_info_container) LinearLayout mInfoContainer;
    @BindView(R.id.performance_battery_info) ActionInfoButtonView mBatteryInfoButton;
    @BindView(R.id.performance_storage_info) ActionInfoButtonView mStorageInfoButton;
    @BindView(R.id.performance_memory_info) ActionInfoButtonView mMemoryInfoButton;
    @BindView(R.id.performance_contactus_button) ImageView mContactUsButton;
    @BindView(R.id.performance_settings_button) ImageView mSettingsButton;
    @BindView(R.id.performance_floating_button) FloatingView mFloatingButton;
    @BindView(R.id.performance_popup) PerformancePopupView mPerformancePopup;
    @BindView(R.id.performance_action_container) LinearLayout mActionContainer;
    @BindView(R.id.preference_mute_button) ImageView mMuteButton;
    @BindView(R.id.preference_game_tool_button) ImageView mGameToolButton;
    @BindView(R.id.preference_energy_button) ImageView mEnergyButton;

    /**
     * Stays null until setViewEventListener is called; each click handler checks for null before
     * forwarding.
     */
    private IPerformanceEventListener mViewEventListener;

    public PerformanceView(Context context) {
        super(context);
    }

    public PerformanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PerformanceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only once inflation finishes; the
        // constructors do no binding.
        ButterKnife.bind(this);
    }

    public void setViewEventListener(IPerformanceEventListener viewListener) {
        this.mViewEventListener = viewListener;
        // The floating button gets the same listener, so both report to one receiver; this
        // dereferences mFloatingButton and so needs binding to have run.
        this.mFloatingButton.setViewEventListener(viewListener);
    }

    @OnClick(R.id.performance_contactus_button)
    public void onButtonContactUsClick() {
        if (mViewEventListener != null) {
            mViewEventListener.onContactUsButtonClick();
        }
    }

    @OnClick(R.id.performance_settings_button)
    public void onButtonSettingsClick() {
        if (mViewEventListener != null) {
            mViewEventListener.onSettingsButtonClick();
        }
    }

    @OnClick({R.id.performance_battery_info, R.id.performance_storage_info, R.id.performance_memory_info})
    public void onInfoButtonClick(View button) {
        if (mViewEventListener != null) {
            // Only the id is passed on, so the listener picks the battery, storage or memory
            // action by comparing it with those resource ids.
            mViewEventListener.onInfoButtonClick(button.getId());
        }
    }

    @OnClick({R.id.preference_mute_button, R.id.preference_game_tool_button, R.id.preference_energy_button})
    public void onActionButtonClick(View button) {
        if (mViewEventListener != null) {
            mViewEventListener.onActionButtonClick(button.getId());
        }
    }

    /**
     * The three values go to setProgressValue unchanged; no range is checked here.
     */
    public void setInfoButtonsValue(int battery, int storage, int memory) {
        mBatteryInfoButton.setProgressValue(battery);
        mStorageInfoButton.setProgressValue(storage);
        mMemoryInfoButton.setProgressValue(memory);
    }

    /**
     * Later checks override earlier ones: scheduled beats enabled, which beats off. For example,
     * (false, true) shows the scheduled icon, (true, false) the enabled icon, and (false, false)
     * the off icon, while the floating button gets both raw flags.
     */
    public void setMuteButtonIcon(boolean muteModeEnable, boolean muteModeScheduleEnable) {
        int resId = R.drawable.icon_mute_off;
        if (muteModeEnable) {
            resId = R.drawable.icon_mute_enable;
        }
        if (muteModeScheduleEnable) {
            resId = R.drawable.icon_mute_enable_scheduled;
        }

        mMuteButton.setImageResource(resId);
        mFloatingButton.setMuteIndicatorIcon(muteModeEnable, muteModeScheduleEnable);
    }

    public void setGameToolButtonIcon(boolean enable) {
        if (enable) {
            mGameToolButton.setImageResource(R.drawable.icon_options_on);
        } else {
            mGameToolButton.setImageResource(R.drawable.icon_options_off);
        }
        mFloatingButton.setGameToolIndicatorIcon(enable);
    }

    public void setEnergyButtonIcon(GameTuner.ModeDescriptor descriptor) {
        // A null descriptor leaves both the panel button and the floating indicator unchanged.
        if (descriptor == null) {
            return;
        }
        // A mode that matches no case leaves resId at 0, and that 0 is passed to setImageResource
        // as is.
        int resId = 0;
        switch (descriptor.getMode()) {
            case MAXIMUM_QUALITY:
                resId = R.drawable.icon_tuner_maximum;
                break;
            case MAXIMUM_POWER_SAVING:
                resId = R.drawable.icon_tuner_max_save;
                break;
            case BALANCED_QUALITY:
                resId = R.drawable.icon_tuner_balance;
                break;
            case BALANCED_POWER_SAVING:
                resId = R.drawable.icon_tuner_balance_save;
                break;
            case SMART:
                resId = R.drawable.icon_tuner_smart;
                break;
            case CUSTOM:
                resId = R.drawable.icon_tuner_custom;
                break;
            default:
                break;
        }
        mEnergyButton.setImageResource(resId);
        mFloatingButton.setEnergyIndicatorIcon(descriptor);
    }

    public FloatingView getFloatingButton() {
        return this.mFloatingButton;
    }

    public PerformancePopupView getPerformancePopup() {
        return this.mPerformancePopup;
    }

    public LinearLayout getInfoContainer() {
        return mInfoContainer;
    }

    public LinearLayout getActionContainer() {
        return mActionContainer;
    }

    public ImageView getContactUsButton() {
        return mContactUsButton;
    }

    public ImageView getSettingsButton() {
        return mSettingsButton;
    }

    public ActionInfoButtonView getMemoryInfoButton() {
        return mMemoryInfoButton;
    }

    public ImageView getGameMuteButton() {
        return mMuteButton;
    }

    public ImageView getGameToolButton() {
        return mGameToolButton;
    }

    public ImageView getGameTunerButton() {
        return mEnergyButton;
    }

    public void reset() {
        // Puts the info container back to fully opaque and visible, undoing any change made to its
        // alpha or visibility, then resets the popup.
        getInfoContainer().setAlpha(1.0f);
        getInfoContainer().setVisibility(View.VISIBLE);
        getPerformancePopup().reset();
    }

    public void updateGameButtonVisibility(boolean toolVisibility, boolean tunerVisibility) {
        // GONE, not INVISIBLE, so a hidden button also gives up its space in the action container.
        mGameToolButton.setVisibility(toolVisibility ? View.VISIBLE : View.GONE);
        mEnergyButton.setVisibility(tunerVisibility ? View.VISIBLE : View.GONE);
        mFloatingButton.updateGameIndicatorVisibility(toolVisibility, tunerVisibility);
    }
 }
