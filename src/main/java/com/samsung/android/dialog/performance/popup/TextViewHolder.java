/*
 * A row with a title and a description that is hidden when empty, plus a setter that enables or
 * disables the whole row.
 */
package com.samsung.android.dialog.performance.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.samsung.sgi.app.launcher.R;

public class TextViewHolder extends HeaderViewHolder {

    @BindView(R.id.performance_popup_mute_description)
    TextView mDescription;

    public TextViewHolder(View container) {
        super(container);
    }

    public void setDescriptionText(String descriptionText) {
        if (descriptionText == null || descriptionText.isEmpty()) {
            // GONE rather than INVISIBLE, so an empty description takes no space.
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setText(descriptionText);
        }
    }

    public void setEnable(boolean value) {
        mTitle.setEnabled(value);
        mDescription.setEnabled(value);
        // Disabling itemView also stops the inherited row click from reaching onClick.
        itemView.setEnabled(value);
    }
}
