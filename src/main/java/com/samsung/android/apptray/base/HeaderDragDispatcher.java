/*
 * Extends page drag dispatching so that the app tray header is one more drag target beside the
 * pages, and passes page-level drag events on to the shared update helper. findDragContainer
 * hit-tests the header when the base lookup finds no page and tags it with container id -555;
 * getPageById maps that id back to the header controller, so the rest of the dispatch path handles
 * the header like any page. Starting a drag puts the header into Drag mode, and finishing or
 * cancelling puts it back into Edit mode. The header controller must be set before a drag starts,
 * and destroy drops it.
 */
package com.samsung.android.apptray.base;

import android.graphics.Point;

import com.samsung.android.apptray.AppTrayHeaderController;
import com.samsung.android.core.drag.DragGridController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.PageDragDispatcher;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.DragState;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

public class HeaderDragDispatcher extends PageDragDispatcher {

    private static final String TAG = HeaderDragDispatcher.class.getSimpleName();
    /**
     * Serves both as the hit-test area and as the drag container for id -555; set through
     * setHeaderController and cleared in destroy.
     */
    private AppTrayHeaderController mHeaderController;
    /**
     * Only stored and returned through the getter; nothing in this class invokes it.
     */
    private IOnLeftButtonDragHover onLeftButtonDragHover;

    public HeaderDragDispatcher(IApplicationController applicationController,
            BaseAppTrayUpdateHelper baseAppTrayUpdateHelper) {
        super(applicationController, baseAppTrayUpdateHelper);
    }

    public void setHeaderController(AppTrayHeaderController headerController) {
        mHeaderController = headerController;
    }

    @Override
    protected void dragStartOnPage(IDragContainer controller, float x, float y, DragInfo dragItem) {
        super.dragStartOnPage(controller, x, y, dragItem);
    }

    @Override
    protected int findDragContainer(float x, float y, DragInfo dragItem, int currentScreenId) {
        // The base lookup always runs first, and the header is tested only after it fails. For
        // example, a point over the header gives -555, while a point outside both keeps 999999.
        int currentScreen = super.findDragContainer(x, y, dragItem,
                currentScreenId);

        // No page found: check whether the point lies on the tray header.
        if (currentScreen == 999999 &&
                mHeaderController != null) {
            if (isContains(x, y, mHeaderController.getAppTrayHeader(), dragItem)) {
                // -555 is the container id this dispatcher reserves for the header; getPageById
                // and dragFinishOnPage both test for it.
                currentScreen = -555;
            }
        }

        return currentScreen;
    }

    @Override
    protected void dragEventOnPage(IDragContainer controller, float x, float y, DragInfo dragItem,
            boolean firstEnter) {

        if (firstEnter) {
            // Enter is reported only on the first event for a container, so the helper gets one
            // enter per visit; it pairs with dragExitFromPage in outsideTargetOnPage.
            getDragHelper().dragEnterToPage(getDragCurrentScreenId());
        }

        super.dragEventOnPage(controller, x, y, dragItem, firstEnter);

    }

    @Override
    public void onDragStarted(float x, float y, DragInfo dragInfo) {
        super.onDragStarted(x, y, dragInfo);
        // Runs after the base start handling; mHeaderController is used without a null check, so
        // it must already be set.
        mHeaderController.setHeaderMode(AppTrayHeaderController.EHeaderMode.Drag);
    }

    @Override
    protected void outsideTargetOnPage(IDragContainer controller, DragInfo dragItem) {
        super.outsideTargetOnPage(controller, dragItem);

        // Exit is reported after the base handling, with the screen id that is current at that
        // point.
        getDragHelper().dragExitFromPage(getDragCurrentScreenId());
    }

    @Override
    public void onDragFinished(float x, float y, DragInfo dragInfo) {
        super.onDragFinished(x, y, dragInfo);
        // Finish and cancel both restore Edit mode, so the header leaves Drag mode however the
        // drag ends.
        mHeaderController.setHeaderMode(AppTrayHeaderController.EHeaderMode.Edit);
    }

    @Override
    public void onDragCancel(float x, float y, DragInfo dragInfo) {
        super.onDragCancel(x, y, dragInfo);
        mHeaderController.setHeaderMode(AppTrayHeaderController.EHeaderMode.Edit);
    }

    @Override
    protected void dragFinishOnPage(IDragContainer controller, float x, float y, DragInfo dragItem) {
        // The state and cell are captured before super.dragFinishOnPage runs, and the cell is
        // copied into a new Point; for containers that are not DragGridController both stay null.
        DragState endState = null;
        Point endCell = null;
        if (controller instanceof DragGridController) {
            endState = ((DragGridController)controller).getCurrentDragState();
            endCell = new Point((((DragGridController)controller).getCurrentCell()));
        }

        super.dragFinishOnPage(controller, x, y, dragItem);
        // Drops onto the header container (-555) are not reported to the helper's dragFinish.
        if (controller.getId() != -555) {
            getDragHelper().dragFinish(controller, endCell, dragItem.getId(), endState);
        }
    }

    @Override
    protected void dragCancelOnPage(IDragContainer controller, float x, float y, DragInfo dragItem) {
        super.dragCancelOnPage(controller, x, y, dragItem);

        // The helper's cancel runs after the base cancel handling.
        getDragHelper().dragCancel();
    }

    @Override
    protected IDragContainer getPageById(int dragContainerId) {
        // Resolves the reserved header id to the header controller; any other id goes through the
        // base lookup.
        return dragContainerId == -555 ? mHeaderController :
                super.getPageById(dragContainerId);
    }

    @Override
    public void destroy() {
        super.destroy();
        mHeaderController = null;
    }

    /**
     * Get instance {@link BaseAppTrayUpdateHelper}.
     *
     * @return instance.
     */
    @Override
    protected BaseAppTrayUpdateHelper getDragHelper() {
        // Narrows the helper type; the constructor passes a BaseAppTrayUpdateHelper to the base
        // class.
        return (BaseAppTrayUpdateHelper) super.getDragHelper();
    }

    public void setOnLeftButtonDragHover(IOnLeftButtonDragHover listener) {
        onLeftButtonDragHover = listener;
    }

    public IOnLeftButtonDragHover getOnLeftButtonDragHover() {
        return onLeftButtonDragHover;
    }

    /**
     * Callback that receives a local id and a model item; this class only stores it and hands it
     * out.
     */
    public interface IOnLeftButtonDragHover {
        void onLeftButtonHover(int localId, ModelItem modelItem);
    }
}
