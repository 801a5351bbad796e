/*
 * Holds a child row with no bound views or behavior beyond what the base class gives.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;

public class TunerHintViewHolder extends ChildViewHolder {
    public TunerHintViewHolder(View itemView) {
        super(itemView);
    }
}
