/*
 * Binding adapter for a widget tray app item. apply hands the given AppModelItem to the generated
 * binding so the inflated layout shows that item.
 */
package com.samsung.android.widgetview.cache;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.databinding.WidgetViewAppItemBinding;

public class WidgetViewBindingAdapter extends BindingAdapter<AppModelItem, WidgetViewAppItemBinding> {
    public WidgetViewBindingAdapter(WidgetViewAppItemBinding binder) {
        super(binder);
    }

    @Override
    public void apply(AppModelItem model) {
        getBinder().setModelItem(model);
    }
}
