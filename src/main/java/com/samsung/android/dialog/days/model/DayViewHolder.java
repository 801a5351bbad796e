/*
 * Shows one day row, a title and a switch, in a RecyclerView and reports user taps to an
 * IDayListEventListener as the row's adapter position plus the requested checked state. The fields
 * are bound in the constructor, and setListEventListener must be called or taps are silently
 * dropped. An mTouch flag is set by a touch on the switch and cleared by the click that follows or
 * by setChecked. It decides which of the switch's callbacks reports a change, so a tap on the
 * switch is reported once.
 */
package com.samsung.android.dialog.days.model;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.dialog.days.IDayListEventListener;
import com.samsung.sgi.app.launcher.R;

public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.days_dialog_item_text)
    TextView mTitle;
    @BindView(R.id.days_dialog_item_checked)
    SwitchCompat mChecked;
    private boolean mTouch;

    private IDayListEventListener mListEventListener;

    public DayViewHolder(final View container) {
        super(container);
        ButterKnife.bind(this, container);
        itemView.setOnClickListener(this);
        // A click on the switch reports the state after the switch has toggled, unless the check
        // change has already reported it.
        mChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouch) {
                    mTouch = false;
                } else if (mListEventListener != null){
                    // A click not preceded by a touch event is reported only here, with the state
                    // the switch has after toggling.
                    mListEventListener.onRowItemClick(DayViewHolder.this.getAdapterPosition(), mChecked.isChecked());
                }
            }
        });
        mChecked.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouch = true;
                // Returning false leaves the event unconsumed, so the switch still toggles and
                // fires its own listeners.
                return false;
            }
        });
        mChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only touch-driven changes are reported, so setChecked during binding does not
                // echo back. The click that follows a tap clears the flag.
                if (mTouch) {
                    if (mListEventListener != null) {
                        mListEventListener.onRowItemClick(DayViewHolder.this.getAdapterPosition(), isChecked);
                    }
                }
            }
        });
    }

    public void setListEventListener(IDayListEventListener listEventListener) {
        this.mListEventListener = listEventListener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setChecked(boolean isChecked) {
        // The flag is cleared before setChecked because the check-change listener reads it
        // synchronously during that call.
        mTouch = false;
        mChecked.setChecked(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (mListEventListener != null){
            // A tap on the row outside the switch does not toggle the switch; it reports the
            // inverse of the current state, so a switch showing off sends true. The view stays
            // unchanged until setChecked is called.
            mListEventListener.onRowItemClick(getAdapterPosition(), !mChecked.isChecked());
        }
    }
}
