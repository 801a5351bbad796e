/*
 * Adds the remove panel as one more drop target for page dragging. When the base lookup finds no
 * page under the pointer, the panel is hit-tested. getPageById turns the panel's id into the panel
 * container. After every drop or cancel, the scene switches to Edit mode once the base handling
 * finishes.
 */
package com.samsung.android.widgetview.drag;

import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.PageDragDispatcher;
import com.samsung.android.widgetview.controller.WidgetViewController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class WidgetViewDragDispatcher extends PageDragDispatcher {

    private static final String TAG = WidgetViewDragDispatcher.class.getSimpleName();
    WidgetViewController mSceneController;

    public WidgetViewDragDispatcher(WidgetViewController mSceneController
            , WidgetViewDragUpdateHelper updateHelper) {
        super(mSceneController.getApplicationController(), updateHelper, 800L);
        this.mSceneController = mSceneController;
    }

    @Override
    protected int findDragContainer(float rawX, float rawY, DragInfo dragInfo, int containerId) {
        int resultId = super.findDragContainer(rawX, rawY, dragInfo, containerId);
        // 999999: no page container was found under the pointer
        if(resultId == 999999){
            // The panel is consulted only after no page matches, so pages always take precedence.
            // The panel may be absent (null).
            RemovePanelDragContainer container = mSceneController.getRemovePanelDragContainer();
            if (container != null && isContains(rawX, rawY, container.getDragViewContainer(), dragInfo)) {
                resultId = container.getId();
            }
        }
        return resultId;
    }

    @Override
    protected IDragContainer getPageById(int pageId) {
        RemovePanelDragContainer panelDragContainer = mSceneController.getRemovePanelDragContainer();
        // The panel id is checked before the base page lookup.
        if(panelDragContainer != null && panelDragContainer.getId() == pageId){
            return panelDragContainer;
        }
        return super.getPageById(pageId);
    }

    @Override
    public void onDragCancel(float rawX, float rawY, DragInfo dragInfo) {
        // Base cancel handling runs first, then the scene returns to Edit mode. onDragFinished
        // follows the same order.
        super.onDragCancel(rawX, rawY, dragInfo);
        switchToEditMode();
    }

    @Override
    public void onDragFinished(float rawX, float rawY, DragInfo dragInfo) {
        super.onDragFinished(rawX, rawY, dragInfo);
        switchToEditMode();
    }

    private void switchToEditMode() {
        mSceneController.switchToMode(EViewMode.Edit);
    }
}
