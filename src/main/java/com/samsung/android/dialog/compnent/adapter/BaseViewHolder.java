/*
 * Row holder that pairs an item view with its ViewApplier and initialises the applier on that view
 * when it is built, so later binds reuse that setup.
 */
package com.samsung.android.dialog.compnent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<V extends ViewApplier> extends RecyclerView.ViewHolder {
    private final V mViewApplier;


    public BaseViewHolder(View view,V aViewApplier) {
        super(view);
        mViewApplier = aViewApplier;
        mViewApplier.init(view);
    }

    public V getViewApplier() {
        return mViewApplier;
    }
}
