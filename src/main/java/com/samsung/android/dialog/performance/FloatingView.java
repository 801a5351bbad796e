/*
 * Floating toggle button with three status indicators beside it. Construction inflates the layout
 * and binds the children. A click on the check button reaches onButtonClick through the binder and
 * is passed to the listener set with setViewEventListener. The left indicator shows the mute
 * state, the middle one shows the game tool state and the right one shows the tuner mode. Each
 * icon setter picks its drawable from the other indicators' current visibility. So after
 * updateGameIndicatorVisibility changes which indicators are shown, the setters must run again for
 * the icons to match.
 */
package com.samsung.android.dialog.performance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.game.gamebox.GameTuner;
import com.samsung.sgi.app.launcher.R;

public class FloatingView extends RelativeLayout {
    @BindView(R.id.floating_check_button) CheckBox mFloatingButton;
    @BindView(R.id.left_indicator) ImageView mLeftIndicator;
    @BindView(R.id.middle_indicator) ImageView mMiddleIndicator;
    @BindView(R.id.right_indicator) ImageView mRightIndicator;

    /**
     * Receives click events; it stays null until setViewEventListener is called.
     */
    private IPerformanceEventListener mViewEventListener;

    public FloatingView(Context context) {
        super(context);
        init();
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.performance_floating_button, this);
        ButterKnife.bind(this);
    }

    public void setViewEventListener(IPerformanceEventListener viewListener) {
        mViewEventListener = viewListener;
    }

    @OnClick(R.id.floating_check_button)
    public void onButtonClick() {
        if (mViewEventListener != null) {
            mViewEventListener.onFloatingButtonClick();
        }
    }

    public boolean isChecked() {
        return mFloatingButton.isChecked();
    }

    public void setChecked(boolean value) {
        mFloatingButton.setChecked(value);
    }

    /**
     * Chooses among three drawable sets by how many of the middle and right indicators are
     * VISIBLE. Two visible uses the plain set, one visible uses the q2 set, and none uses the q1
     * set. Within a set, scheduled is checked last and overrides always. For example, always=true
     * and scheduled=true with only the right indicator visible gives
     * indicator_mute_on_scheduled_q2.
     */
    public void setMuteIndicatorIcon(boolean always, boolean scheduled) {
        int modeResource;

        if (mMiddleIndicator.getVisibility() == View.VISIBLE && mRightIndicator.getVisibility() == View.VISIBLE) {
            modeResource = R.drawable.indicator_mute_off;
            if (always) {
                modeResource = R.drawable.indicator_mute_on;
            }
            if (scheduled) {
                modeResource = R.drawable.indicator_mute_on_scheduled;
            }
        } else if (mMiddleIndicator.getVisibility() == View.VISIBLE || mRightIndicator.getVisibility() == View.VISIBLE) {
            modeResource = R.drawable.indicator_mute_off_q2;
            if (always) {
                modeResource = R.drawable.indicator_mute_on_q2;
            }
            if (scheduled) {
                modeResource = R.drawable.indicator_mute_on_scheduled_q2;
            }
        } else {
            modeResource = R.drawable.indicator_mute_off_q1;
            if (always) {
                modeResource = R.drawable.indicator_mute_on_q1;
            }
            if (scheduled) {
                modeResource = R.drawable.indicator_mute_on_scheduled_q1;
            }
        }

        mLeftIndicator.setImageResource(modeResource);
    }

    /**
     * Uses the plain drawables when the right indicator is VISIBLE and the q2 drawables otherwise.
     * true shows the options-on icon and false shows the tuner-off icon.
     */
    public void setGameToolIndicatorIcon(boolean value) {
        if (mRightIndicator.getVisibility() == View.VISIBLE) {
            if (value) {
                mMiddleIndicator.setImageResource(R.drawable.indicator_options_on);
            } else {
                mMiddleIndicator.setImageResource(R.drawable.indicator_tuner_off);
            }
        } else {
            if (value) {
                mMiddleIndicator.setImageResource(R.drawable.indicator_options_on_q2);
            } else {
                mMiddleIndicator.setImageResource(R.drawable.indicator_tuner_off_q2);
            }
        }
    }

    /**
     * A null descriptor leaves the right icon unchanged. Only GONE on the middle indicator selects
     * the q2 set, so INVISIBLE still uses the plain set.
     */
    public void setEnergyIndicatorIcon(GameTuner.ModeDescriptor descriptor) {
        if (descriptor != null) {
            // Stays 0 for any mode not named in the switch below, and that 0 is passed to
            // setImageResource as is.
            int modeResource = 0;
            if (mMiddleIndicator.getVisibility() == View.GONE) {
                switch (descriptor.getMode()) {
                    case MAXIMUM_QUALITY:
                        modeResource = R.drawable.indicator_tuner_maximum_q2;
                        break;
                    case BALANCED_QUALITY:
                        modeResource = R.drawable.indicator_tuner_balance_q2;
                        break;
                    case BALANCED_POWER_SAVING:
                        modeResource = R.drawable.indicator_tuner_balance_save_q2;
                        break;
                    case MAXIMUM_POWER_SAVING:
                        modeResource = R.drawable.indicator_tuner_max_save_q2;
                        break;
                    case SMART:
                        modeResource = R.drawable.indicator_tuner_smart_q2;
                        break;
                    case CUSTOM:
                        modeResource = R.drawable.indicator_tuner_custom_q2;
                        break;
                }
            } else {
                switch (descriptor.getMode()) {
                    case MAXIMUM_QUALITY:
                        modeResource = R.drawable.indicator_tuner_maximum;
                        break;
                    case BALANCED_QUALITY:
                        modeResource = R.drawable.indicator_tuner_balance;
                        break;
                    case BALANCED_POWER_SAVING:
                        modeResource = R.drawable.indicator_tuner_balance_save;
                        break;
                    case MAXIMUM_POWER_SAVING:
                        modeResource = R.drawable.indicator_tuner_max_save;
                        break;
                    case SMART:
                        modeResource = R.drawable.indicator_tuner_smart;
                        break;
                    case CUSTOM:
                        modeResource = R.drawable.indicator_tuner_custom;
                        break;
                }
            }

            mRightIndicator.setImageResource(modeResource);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, which the icon setters above test for when they choose a
     * drawable set.
     */
    public void updateGameIndicatorVisibility(boolean visibleTool, boolean visibleTuner){
        mMiddleIndicator.setVisibility(visibleTool ? View.VISIBLE : View.GONE);
        mRightIndicator.setVisibility(visibleTuner ? View.VISIBLE : View.GONE);
    }
}
