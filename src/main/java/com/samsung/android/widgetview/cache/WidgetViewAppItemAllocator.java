/*
 * Allocates widget tray item views on demand. Each call inflates a fresh binding through the
 * factory with the controller's context. It then binds that binding to the one placeholder
 * AppModelItem created in the constructor.
 */
package com.samsung.android.widgetview.cache;

import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.windset.UIAllocator;

public class WidgetViewAppItemAllocator implements UIAllocator<WidgetViewBindingAdapter> {
    private WidgetViewFactoryBindingAdapter factoryBindAdapter;
    private IApplicationController applicationController;
    private AppModelItem modelItem;

    public WidgetViewAppItemAllocator(IApplicationController applicationController) {
        this.applicationController = applicationController;
        modelItem =  new AppModelItem();
        factoryBindAdapter = new WidgetViewFactoryBindingAdapter();
    }

    @Override
    public WidgetViewBindingAdapter allocate() {
        WidgetViewBindingAdapter bindingAdapter = factoryBindAdapter.createWidgetTrayBindingAdapter(applicationController.getContext());
        // Every adapter starts bound to the same shared placeholder item until apply gives it its
        // real model.
        bindingAdapter.getBinder().setModelItem(this.modelItem);
        return bindingAdapter;
    }
}
