/*
 * A tuner mode row whose indicator shows a per-item icon when checked and a fixed check-box-off
 * drawable otherwise. A row click reports the opposite of the last checked state to the listener.
 */
package com.samsung.android.dialog.performance.popup;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.sgi.app.launcher.R;

public class TunerModeViewHolder extends TextViewHolder {

    @BindView(R.id.performance_popup_mode_indicator)
    ImageView mIndicator;

    private int mCheckedResource;
    private boolean mChecked;

    public TunerModeViewHolder(View container) {
        super(container);

    }

    public void setIconIndicator(int iconResource) {
        // Only stored; the image changes on the next setChecked(true).
        mCheckedResource = iconResource;
    }

    public void setChecked(boolean value) {
        mChecked = value;

        if (value) {
            BaseViewHelper.load(mIndicator, mCheckedResource);
        } else {
            BaseViewHelper.load(mIndicator, R.drawable.icon_check_box_off);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListEventListener != null) {
            // Uses the cached mChecked rather than the image, so the value sent is the negation of
            // the last setChecked call.
            mListEventListener.onPopupItemClick(getAdapterPosition(), !mChecked);
        }
    }

}
