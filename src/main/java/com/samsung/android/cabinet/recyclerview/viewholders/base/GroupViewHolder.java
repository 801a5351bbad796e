package com.samsung.android.cabinet.recyclerview.viewholders.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.cabinet.recyclerview.listeners.OnGroupClickListener;

/**
 * Holder for a group header row. A subclass makes the row clickable with
 * itemView.setOnClickListener(this); a click then toggles the group and plays expand or collapse.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnGroupClickListener mListener;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION: the row is being removed or not laid out yet
        if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            // true means the group was expanded and is now collapsed
            if (mListener.onGroupClick(getAdapterPosition())) {
                collapse();
            } else {
                expand();
            }
        }
    }

    protected void expand() {
    }

    protected void collapse() {
    }
}
