/*
 * Adds drag support to the update helper by forwarding page index, page count and scrolling to a
 * page adapter, and by exposing each page's grid controller as a drag container. The adapter is
 * held until destroy, which runs the base cleanup and then drops it.
 */
package com.samsung.android.core.base;

import android.support.annotation.NonNull;

import com.samsung.android.apptray.base.BasePageAdapter;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragHelper;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;

public class BaseDragUpdateHelper<A extends BasePageAdapter> extends BaseUpdateHelper implements IDragHelper {
    private A mPageAdapter;

    public BaseDragUpdateHelper(@NonNull A pageAdapter, @NonNull IApplicationController applicationController) {
        super(applicationController);
        mPageAdapter = pageAdapter;
    }

    @NonNull
    protected A getPageAdapter() {
        return mPageAdapter;
    }

    @Override
    public int getCurrentIndex() {
        return mPageAdapter.getCurrentIndex();
    }

    @Override
    public int getPageCount() {
        return mPageAdapter.getCount();
    }

    @Override
    public void scrollLeft(final boolean animation) {
        mPageAdapter.scrollLeft(animation);
    }

    @Override
    public void scrollRight(final boolean animation) {
        mPageAdapter.scrollRight(animation);
    }


    @Override
    public IDragContainer getDragContainer(int screenIndex) {
        // The page controller is cast to IDragContainer, so a page whose controller does not
        // implement it makes this throw ClassCastException.
        IDragContainer container = (IDragContainer) mPageAdapter.getPageController(screenIndex);
        return container;
    }

    protected BaseGridController getGridController(int screenIndex) {
        return mPageAdapter.getPageController(screenIndex);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this every adapter-backed method throws NullPointerException, so the helper must
        // not be used once destroyed.
        mPageAdapter = null;
    }
}
