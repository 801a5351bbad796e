/*
 * A row with a title, an optional description and a switch whose new state goes to the popup
 * listener together with the adapter position. A touch on the switch is reported from the
 * checked-change callback, and a click with no touch before it is reported from the click
 * listener; the shared mTouch flag keeps both paths from firing for one toggle. A click on the row
 * itself reports the opposite of the switch's state without toggling the switch.
 */
package com.samsung.android.dialog.performance.popup;

import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.samsung.sgi.app.launcher.R;

public class ButtonViewHolder extends TextViewHolder {

    @BindView(R.id.performance_popup_mute_button)
    SwitchCompat mCheckButton;

    /**
     * Set by any touch on the switch and cleared by the next switch click or by setButtonChecked;
     * while it is set, checked changes count as user actions.
     */
    private boolean mTouch;

    public ButtonViewHolder(View container) {
        super(container);

        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouch) {
                    // The checked change caused by this click was already reported.
                    mTouch = false;
                } else if (mListEventListener != null) {
                    mListEventListener.onPopupItemClick(getAdapterPosition(), mCheckButton.isChecked());
                }
            }
        });

        mCheckButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouch = true;
                // Returning false lets the switch still handle the touch and toggle.
                return false;
            }
        });

        mCheckButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTouch && mListEventListener != null) {
                    mListEventListener.onPopupItemClick(getAdapterPosition(), isChecked);
                }
            }
        });
    }

    public void setButtonChecked(boolean value) {
        // Cleared first so the checked change caused by binding a model is not sent back to the
        // listener as a user toggle.
        mTouch = false;
        mCheckButton.setChecked(value);
    }

    @Override
    public void onClick(View v) {
        if (mListEventListener != null) {
            mListEventListener.onPopupItemClick(getAdapterPosition(), !mCheckButton.isChecked());
        }
    }

    @Override
    public void setDescriptionText(String descriptionText) {
        super.setDescriptionText(descriptionText);

        // Empty and null descriptions get the shorter row height, matching the hidden description
        // line.
        if (descriptionText == null || descriptionText.isEmpty()) {
            itemView.getLayoutParams().height = (int) getContext().getResources()
                    .getDimension(R.dimen.android_mute_popup_item_height);
        } else {
            itemView.getLayoutParams().height = (int) getContext().getResources()
                    .getDimension(R.dimen.android_mute_popup_item_big_height);
        }
        // The height was changed on the existing layout params, which only take effect after a new
        // layout pass.
        itemView.requestLayout();
    }
}
