/*
 * A searchable list dialog with a games/apps tab header and a select-all switch. Tab taps and
 * switch changes go to the IAccessEventListener given by setEventListener and are dropped while
 * none is set. Its views are injected by the generated binder, and onFinishInflate attaches three
 * listeners to the switch that share the mTouch flag to decide which one reports a change.
 * updateHeaderView marks the active tab and label for a mode, then restores the full header and
 * scrolls the list to the top. updateAllContainer switches the collapsing toolbar between a tall
 * and a short height.
 */
package com.samsung.android.dialog.notification.access;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.android.dialog.compnent.view.BaseSearchViewDialog;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.windset.Utils;

public class NotificationAccessDialog extends BaseSearchViewDialog {

    /**
     * Stays null until setEventListener runs; every forwarding path checks it first.
     */
    private IAccessEventListener mViewEventListener;
    @BindView(R.id.access_header_tab_games)
    TextView mTabGames;
    @BindView(R.id.access_header_tab_apps)
    TextView mTabApps;

    @BindView(R.id.access_appbarlayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mToolBarLayout;
    @BindView(R.id.all_switcher_container)
    LinearLayout mAllContainer;
    @BindView(R.id.access_header_all_button_text)
    TextView mHeaderAllText;
    @BindView(R.id.access_header_all_button)
    SwitchCompat mHeaderAllButton;
    /**
     * Set on a touch of the "all" switch and cleared when that touch is cancelled or a checked
     * change is reported. A checked change with no touch before it is not reported from the change
     * listener.
     */
    private boolean mTouch;

    public NotificationAccessDialog(Context context)
    {
        super(context);
    }

    public NotificationAccessDialog(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NotificationAccessDialog(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public NotificationAccessDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passing null stops all forwarding of tab and switch events.
     */
    public void setEventListener(IAccessEventListener eventListener)
    {
        mViewEventListener = eventListener;
    }

    /**
     * Invoked through the debouncing click listener that the generated binder attaches to the
     * games tab.
     */
    @OnClick(R.id.access_header_tab_games)
    public void onGamesTabClick()
    {
        if (mViewEventListener != null)
        {
            mViewEventListener.onGamesTabClick();
        }
    }

    @OnClick(R.id.access_header_tab_apps)
    public void onAppsTabClick()
    {
        if (mViewEventListener != null)
        {
            mViewEventListener.onAppsTabClick();
        }
    }

    public SwitchCompat getHeaderAllButton()
    {
        return mHeaderAllButton;
    }

    @Override
    protected void onFinishInflate()
    {
        // mHeaderAllButton is used right below, so it must already be bound by the time
        // super.onFinishInflate returns.
        super.onFinishInflate();

        // Reports the switch state as it is after the click has toggled it. A tap is reported by
        // the checked-change listener instead, so clicks made while the switch is pressed are skipped.
        mHeaderAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (mViewEventListener != null && !mHeaderAllButton.isPressed())
                {
                    mViewEventListener.onSelectAllClick(mHeaderAllButton.isChecked());
                }
            }
        });

        // Any touch action other than cancel marks a touch in progress, and a cancel clears it, so
        // a gesture taken over by a scrolling parent is not reported. Returning false leaves the
        // event to the switch so it still toggles.
        mHeaderAllButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                mTouch = event.getActionMasked() != MotionEvent.ACTION_CANCEL;
                return false;
            }
        });
        mHeaderAllButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Example: a tap sends DOWN and UP, so mTouch is true and the toggle is reported
                // once. A setChecked call from code with no touch first finds mTouch false and is
                // ignored.
                if (mTouch && mViewEventListener != null)
                {
                    // The flag is cleared before the callback, so a setChecked made inside the
                    // callback is not reported again.
                    mTouch = false;
                    mViewEventListener.onSelectAllClick(isChecked);
                }
            }
        });
    }

    /**
     * The switch has no default case, so any other mode leaves the tab colors and label unchanged
     * but still restores the header and scrolls.
     */
    public void updateHeaderView(EViewMode mode)
    {
        switch (mode)
        {
            case Game:
                mTabGames.setTextColor(getContext().getResources().getColor(R.color.game_text_select_color));
                mTabApps.setTextColor(getContext().getResources().getColor(R.color.game_text_color));
                mHeaderAllText.setText(Utils.getResourceString(getResources(), R.string.game_extend_tile_notification_all_games));
                break;
            case Apps:
                mTabGames.setTextColor(getContext().getResources().getColor(R.color.game_text_color));
                mTabApps.setTextColor(getContext().getResources().getColor(R.color.game_text_select_color));
                mHeaderAllText.setText(Utils.getResourceString(getResources(), R.string.game_extend_tile_notification_all_apps));
                break;
        }
        // Each mode change brings back the select-all row and the tall header.
        updateAllContainer(true);
        getRecyclerView().scrollToPosition(0);
    }

    /**
     * The height is written into the existing layout params, and setExpanded(true) then opens the
     * app bar fully. The (int) cast truncates, so a dimension of 56.7 pixels becomes 56.
     */
    public void updateAllContainer(boolean showContainer)
    {
        if (showContainer)
        {
            mAllContainer.setVisibility(VISIBLE);
            mToolBarLayout.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.android_notifications_access_header_height);
        }
        else
        {
            mAllContainer.setVisibility(GONE);
            mToolBarLayout.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.android_notifications_access_header_short_height);
        }
        mAppBarLayout.setExpanded(true);
    }

}
