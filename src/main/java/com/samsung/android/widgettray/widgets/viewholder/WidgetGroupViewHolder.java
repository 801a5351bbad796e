/*
 * Holds one group title row of the widget tray list, built from a binding adapter whose view
 * becomes the row's item view; the adapter is kept public so callers can bind a WidgetGroup into
 * that row.
 */
package com.samsung.android.widgettray.widgets.viewholder;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.cabinet.recyclerview.viewholders.base.GroupViewHolder;
import com.samsung.android.widgettray.widgets.model.WidgetGroup;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayGroupTitleItemBinding;

public class WidgetGroupViewHolder extends GroupViewHolder {
    public BindingAdapter<WidgetGroup, WidgetTrayGroupTitleItemBinding> mBindingAdapter;

    public WidgetGroupViewHolder(BindingAdapter<WidgetGroup, WidgetTrayGroupTitleItemBinding> adapter) {
        super(adapter.getView());
        mBindingAdapter = adapter;
    }

    @Override
    protected void expand() {

    }

    @Override
    protected void collapse() {

    }

}
