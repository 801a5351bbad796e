/*
 * Drag update helper that also keeps the page-contain model it was built with, so subclasses can
 * reach both the page adapter and that model through getModel.
 */
package com.samsung.android.core.base;

import android.support.annotation.NonNull;

import com.samsung.android.apptray.base.BasePageAdapter;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;

public class BaseModelUpdater<A extends BasePageAdapter> extends BaseDragUpdateHelper<A> {
    /**
     * Set once in the constructor and never changed.
     */
    private PageContainModel mPageContainModel;

    public BaseModelUpdater(@NonNull A pageAdapter, @NonNull PageContainModel pageContainModel, @NonNull IApplicationController applicationController) {
        super(pageAdapter, applicationController);
        mPageContainModel = pageContainModel;
    }

    protected PageContainModel getModel() {
        return mPageContainModel;
    }
}
