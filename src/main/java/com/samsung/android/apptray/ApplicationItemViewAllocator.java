/*
 * Supplies binding adapters for application items. Each allocate call asks the controller's
 * factory for an Application adapter for the controller's context, applies the one stored
 * AppModelItem to it and returns it.
 */
package com.samsung.android.apptray;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.windset.UIAllocator;

public class ApplicationItemViewAllocator implements UIAllocator<BindingAdapter> {

    private AppModelItem baseModelItem;
    private IApplicationController mApplicationController;

    public ApplicationItemViewAllocator(IApplicationController applicationController) {
        mApplicationController = applicationController;
        // Made once in the constructor, so every adapter this allocator returns is applied with
        // this same instance.
        baseModelItem = new AppModelItem();
    }

    @Override
    public BindingAdapter allocate() {
        final BindingAdapter bindAdapter = mApplicationController.getFactoryBindAdapter()
                .getBindAdapter(mApplicationController.getContext(), EModelItemType.Application);
        bindAdapter.apply(baseModelItem);
        return bindAdapter;
    }
}
