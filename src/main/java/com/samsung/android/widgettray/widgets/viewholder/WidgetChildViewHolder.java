/*
 * Holds one child row of the widget tray list: the binding adapter's view becomes the row's item
 * view, and the adapter stays reachable so callers can bind a WidgetPreviewModelItem into that
 * row.
 */
package com.samsung.android.widgettray.widgets.viewholder;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayChildItemBinding;

public class WidgetChildViewHolder extends ChildViewHolder {

    public BindingAdapter<WidgetPreviewModelItem, WidgetTrayChildItemBinding > mBindingAdapter;

    public WidgetChildViewHolder(BindingAdapter<WidgetPreviewModelItem, WidgetTrayChildItemBinding> adapter) {
        super(adapter.getView());
        mBindingAdapter = adapter;
    }
}
