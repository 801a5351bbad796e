/*
 * Holds one row's views and turns user actions into IAccessItemListener calls that carry the row's
 * adapter position. Both a switch toggle and a tap elsewhere on the row report a change. The
 * listener is attached by setListEventListener on bind and removed by recycle.
 */
package com.samsung.android.dialog.notification.access.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.access_row_icon)
    ImageView mIconView;
    @BindView(R.id.access_row_title)
    TextView mTitleView;
    @BindView(R.id.access_row_allow_button)
    SwitchCompat mAllowView;
    private IAccessItemListener mItemListener;

    public ItemViewHolder(final View container)
    {
        super(container);
        // The views are bound before the click listener is set and before any setter can use them.
        ButterKnife.bind(this, container);
        this.itemView.setOnClickListener(this);
    }

    public void setListEventListener(final IAccessItemListener itemListener)
    {
        mItemListener = itemListener;

        // A null listener also removes the switch's change listener, so later setChecked calls
        // report nothing.
        if (mItemListener == null)
        {
            mAllowView.setOnCheckedChangeListener(null);
            return;
        }

        mAllowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The position may be -1 while the row is not attached to a position; the adapter
                // drops those events.
                mItemListener.onItemClick(getAdapterPosition(), isChecked);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (mItemListener != null)
        {
            // A row tap asks for the opposite of the switch's current state without toggling the
            // switch itself. Example: a checked switch reports false.
            mItemListener.onItemClick(getAdapterPosition(), !mAllowView.isChecked());
        }
    }

    public ImageView getIconView()
    {
        return mIconView;
    }

    public void setTitle(String title)
    {
        mTitleView.setText(title);
    }

    public void setIsAllow(boolean isAllow)
    {
        mAllowView.setChecked(isAllow);
    }

    public void recycle()
    {
        // This also clears mItemListener, so a row tap on a recycled holder reports nothing.
        setListEventListener(null);
    }
}
