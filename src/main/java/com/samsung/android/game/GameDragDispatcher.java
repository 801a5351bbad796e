/*
 * Drag dispatcher for game pages that forwards the page-level drag events to GameUpdateHelper and
 * dims the dragged view. It adds a remove panel as an extra drop target, routed through the -777
 * id. On start it records the current page. When a drop is refused it scrolls back to that page,
 * and after a drop on another page it scrolls to the target page. Finished and cancelled drags
 * both end with a call to the game controller's handledForceDropItem.
 */
package com.samsung.android.game;

import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.PageDragDispatcher;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;

public class GameDragDispatcher extends PageDragDispatcher {
    private static final String TAG = GameDragDispatcher.class.getSimpleName();

    private static final float DRAGGING_ALPHA = 0.5f;

    private GameController mGameController;
    private RemoveItemController mRemoveController;

    /**
     * Pager index when the drag began, used by canBeDrop to return there when a drop is refused.
     */
    private int mStartDragScreen;

    public GameDragDispatcher(GameController gameController,
                              IApplicationController applicationController,
                              GameUpdateHelper updateHelper) {
        super(applicationController, updateHelper);

        mGameController = gameController;
    }

    @Override
    public void onDragStarted(float rawX, float rawY, DragInfo dragInfo) {
        super.onDragStarted(rawX, rawY, dragInfo);

        mStartDragScreen = mGameController.getAdapter().getCurrentIndex();

        // Set after the base start, so the dragged view is half transparent for the whole drag.
        dragInfo.getDragView().setAlpha(DRAGGING_ALPHA);
    }

    @Override
    protected void dragStartOnPage(IDragContainer page, float rawX, float rawY, DragInfo dragInfo) {
        super.dragStartOnPage(page, rawX, rawY, dragInfo);
        getDragHelper().startDragOnPage(page);
    }

    @Override
    protected int findDragContainer(float x, float y, DragInfo dragItem, int currentIndex) {
        // The remove panel is tested only when the base found no page and a remove controller has
        // been set. A hit on it returns -777, which getPageById turns into the remove controller.
        int dragTargetId = super.findDragContainer(x, y, dragItem, currentIndex);
        // 999999: no container found; -777: the remove panel
        if(dragTargetId == 999999 && mRemoveController != null) {
            if(isContains(x, y, mGameController.getRemovePanel(), dragItem)) {
                RemoveItemController removePage = mRemoveController;
                dragTargetId = -777;
            }
        }
        return dragTargetId;
    }

    @Override
    protected IDragContainer getPageById(int screenId) {
        return screenId == -777 ? mRemoveController : super.getPageById(screenId);
    }

    /**
     * When the page is being targeted, the helper gets the enter event with the current screen id
     * before the base handles the move.
     */
    @Override
    protected void dragEventOnPage(IDragContainer page, float x, float y, DragInfo item, boolean targeting) {
        if(targeting) {
            getDragHelper().dragEnterToPage(getDragCurrentScreenId(), item.getModelItem());
        }

        super.dragEventOnPage(page, x, y, item, targeting);
    }

    @Override
    public void onDragExit(DragInfo dragTarget) {
        super.onDragExit(dragTarget);
    }

    @Override
    protected void outsideTargetOnPage(IDragContainer page, DragInfo dragItem) {
        super.outsideTargetOnPage(page, dragItem);
        // The helper's exit runs after the base, using the screen id current at that point.
        getDragHelper().dragExitFromPage(getDragCurrentScreenId());
    }


    @Override
    public void onDragFinished(float rawX, float rawY, DragInfo dragInfo) {
        super.onDragFinished(rawX, rawY, dragInfo);
        // Runs on finish and on cancel alike.
        mGameController.handledForceDropItem();
    }

    @Override
    public void onDragCancel(float rawX, float rawY, DragInfo dragItem) {
        super.onDragCancel(rawX, rawY, dragItem);
        mGameController.handledForceDropItem();
    }

    /**
     * A refused drop animates the pager back to the page where the drag started, so the item is
     * seen returning to its origin.
     */
    @Override
    public boolean canBeDrop(float rawX, float rawY, DragInfo dragItem) {
        boolean res = super.canBeDrop(rawX, rawY, dragItem);

        if(!res) {
            mGameController.getViewPager().scrollToIndex(mStartDragScreen, true);
        }

        return res;
    }

    @Override
    protected void dragFinishOnPage(IDragContainer page, float rawX, float rawY, DragInfo dragItem) {
        super.dragFinishOnPage(page, rawX, rawY, dragItem);
        // After the helper has handled the drop, the pager moves to the drop page's id when that
        // differs from the current index. A null page skips the scroll.
        getDragHelper().dragFinish(page, dragItem);

        if(page != null) {
            int screenId = page.getId();
            if (mGameController.getAdapter().getCurrentIndex() != screenId) {
                mGameController.getViewPager().scrollToIndex(screenId, true);
            }
        }
    }

    @Override
    protected void dragCancelOnPage(IDragContainer page, float rawX, float rawY, DragInfo dragItem) {
        super.dragCancelOnPage(page, rawX, rawY, dragItem);
        // Without a page there is no screen id, so the helper is told only when a page is present.
        if(page != null) {
            getDragHelper().dragCancel(page.getId());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // References are cleared after the base teardown. Later use of the dispatcher needs them
        // set again.
        mGameController = null;
        mRemoveController = null;
    }

    @Override
    protected GameUpdateHelper getDragHelper() {
        return (GameUpdateHelper) super.getDragHelper();
    }

    /**
     * Also makes the drag helper the remove controller's event listener. A null argument throws
     * here. Until this is called, drags never target the remove panel.
     */
    public void setRemoveController(RemoveItemController removeController) {
        mRemoveController = removeController;
        mRemoveController.setRemoveEventListener(getDragHelper());
    }
}
