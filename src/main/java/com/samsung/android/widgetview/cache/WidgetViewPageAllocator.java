/*
 * Allocator that builds a new, empty WidgetPageLayout on each allocate call, using the application
 * controller's context. This class keeps and reuses none of the pages it returns.
 */
package com.samsung.android.widgetview.cache;

import com.samsung.android.widgetview.view.WidgetPageLayout;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.windset.UIAllocator;

public class WidgetViewPageAllocator implements UIAllocator<WidgetPageLayout> {
    private IApplicationController applicationController;

    public WidgetViewPageAllocator(IApplicationController applicationController) {
        this.applicationController = applicationController;
    }

    @Override
    public WidgetPageLayout allocate() {
        // The controller is read only here, so it must be non-null when allocate first runs.
        WidgetPageLayout newPage = new WidgetPageLayout(applicationController.getContext());
        return newPage;
    }
}
