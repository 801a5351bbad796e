/*
 * Base RecyclerView holder for child rows; it adds nothing beyond wrapping the given item view.
 */
package com.samsung.android.cabinet.recyclerview.viewholders.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
