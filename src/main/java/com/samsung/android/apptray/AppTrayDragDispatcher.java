/*
 * findDragContainer first asks the base dispatcher for a page. In Normal mode it then rejects page
 * 0, and when nothing matched it falls back to the favorites grid. scrollToLeft stops at index 1
 * in Normal mode, so a drag never scrolls onto page 0. The owner must keep setMode and
 * setFavoritesGridController current, and destroy drops the grid reference.
 */
package com.samsung.android.apptray;

import com.samsung.android.apptray.base.HeaderDragDispatcher;
import com.samsung.android.apptray.favorites.FavoritesGridController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

/**
 * App tray dispatcher: adds the favorites grid (id -1) as a target. In Normal mode page 0 is the
 * zero page, which is neither a drop nor a scroll target.
 */
public class AppTrayDragDispatcher extends HeaderDragDispatcher {
    private FavoritesGridController mFavoritesGridController;
    private EViewMode mMode = EViewMode.Normal;

    public AppTrayDragDispatcher(IApplicationController applicationController, AppTrayUpdateHelper helper) {
        super(applicationController, helper);
    }

    public void setFavoritesGridController(FavoritesGridController favoritesGridController) {
        mFavoritesGridController = favoritesGridController;
    }

    public void setMode(EViewMode mode) {
        mMode = mode;
    }

    @Override
    protected int findDragContainer(float x, float y, DragInfo dragItem, int currentScreenId) {
        int result = super.findDragContainer(x, y, dragItem, currentScreenId);
        // Result 0 is page 0: Normal mode turns it into no target, while other modes keep it as a
        // drop target.
        if (result == 0 && mMode == EViewMode.Normal) {
            result = INVALID_ID;
        }
        // The grid is tried only after the pages gave no target, so a page under the point wins
        // over the grid. With no grid set, INVALID_ID is returned.
        if (result == INVALID_ID && mFavoritesGridController != null
                && isContains(x, y, mFavoritesGridController.getDragViewContainer(), dragItem)) {
            result = mFavoritesGridController.getId();
        }
        return result;
    }

    @Override
    protected void scrollToLeft() {
        // In Normal mode, index 1 is the first page a drag may reach. For example, a drag held at
        // the left edge while on index 1 stops scrolling instead of moving to 0.
        if (mMode == EViewMode.Normal && getDragHelper().getCurrentIndex() <= 1) {
            stopScrolling();
        } else {
            super.scrollToLeft();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mFavoritesGridController = null;
    }
}
