/*
 * Grid controller for app tray pages that adds folder-highlight handling on top of
 * HeaderGridController's drag behaviour. Each drag exit, catch, cancel, finish, cell change and
 * reorder runs the parent's handling first and then clears the shared FolderHighlight singleton.
 * makeFolder is the only path here that shows the highlight, tinting the target cell's view. A
 * dragged item whose model has a container id other than -1 is handled specially: on first enter
 * it is inserted at the current cell through addItemFromOutSide, and when the drag finishes it is
 * added to the page model under this controller's id.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.graphics.Point;

import com.samsung.android.apptray.base.BaseAppsFolderPageController;
import com.samsung.android.apptray.base.HeaderGridController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.windset.grid.ordering.IOrderingPolicy;

public class AppTrayBaseGridController extends HeaderGridController {
    private static final String TAG = AppTrayBaseGridController.class.getSimpleName();

    public AppTrayBaseGridController(int id, BaseAppsFolderPageController baseController, BaseGridLayout gridLayout, IOrderingPolicy policy) {
        super(id, baseController, gridLayout, policy);

        setDisableFolderState(false);
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        super.onDragExit(dragInfo);
        hideHighlight();
    }

    @Override
    public void onDragFinishCaught(IDragContainer from, DragInfo dragInfo) {
        super.onDragFinishCaught(from, dragInfo);
        hideHighlight();
    }

    @Override
    public void onDragCancel(float x, float y, DragInfo dragInfo) {
        super.onDragCancel(x, y, dragInfo);
        hideHighlight();
    }

    @Override
    public void onDragFinished(float x, float y, DragInfo dragInfo) {
        super.onDragFinished(x, y, dragInfo);
        // The parent finishes the drop first. Then an item that came out of a folder is registered
        // in the page model under this grid's id.
        if (isMovedFormFolder(dragInfo)) {
            ModelItem modelItem = dragInfo.getModelItem();
            if (modelItem != null) {
                PageContainModel pageContainModel = getBaseController().getPageContainModel();
                pageContainModel.addItem(modelItem, getId());
            }
        }
        hideHighlight();
    }

    @Override
    public void changeCell(Point fromCell, Point toCell) {
        super.changeCell(fromCell, toCell);
        hideHighlight();
    }

    @Override
    public void makeReorder(Point toCell) {
        super.makeReorder(toCell);
        hideHighlight();
    }

    @Override
    protected void handleFirstEnter(float rawX, float rawY, DragInfo dragInfo) {
        // An item from a folder bypasses the parent's first-enter handling and is placed straight
        // into the cell the drag is over.
        if (isMovedFormFolder(dragInfo)) {
            ModelItem modelItem = dragInfo.getModelItem();
            addItemFromOutSide(modelItem, getCurrentCell());
        } else {
            super.handleFirstEnter(rawX, rawY, dragInfo);
        }
    }

    /**
     * Returns true only for a non-null model item whose container id is not -1. For example,
     * container id 5 gives true, while -1 or a missing model item gives false.
     */
    public boolean isMovedFormFolder(DragInfo dragInfo) {
        return dragInfo.getModelItem() != null && dragInfo.getModelItem().getContainerId() != -1;
    }

    @Override
    public void makeFolder(Point toCell) {
        super.makeFolder(toCell);
        hideHighlight();
        // The target is looked up only after super.makeFolder has run, so it reflects whatever the
        // parent did to the cell.
        BaseGridItem makeFolderTarget = getItemByCell(toCell);
        DragInfo currentDragInfo = getBaseController().getApplicationController()
                .getDragController().getCurrentDragInfo();
        // The highlight is shown only when all of these hold: a target item exists, a drag is in
        // progress, the target is not the dragged item itself, and the dragged item is not a
        // folder.
        if (makeFolderTarget != null && currentDragInfo != null
                && makeFolderTarget.getId() != currentDragInfo.getId()
                && currentDragInfo.getModelItem() != null
                /** Nested folders not supported */
                && currentDragInfo.getModelItem().getType() != EModelItemType.Folder) {
            ModelItem targetModelItem = getBaseController().getPageContainModel().getModel(makeFolderTarget.getId());
            if (targetModelItem != null) {
                Context context = makeFolderTarget.getView().getContext();
                int color;
                // A null component name is taken to mean a folder. This relies on every such model
                // item being a FolderModelItem, or the cast below fails.
                if (targetModelItem.getComponentName() == null) {
                    // the target is a folder
                    FolderModelItem folderModelItem = (FolderModelItem) targetModelItem;
                    color = folderModelItem.getColor();
                } else {
                    // the target is an application
                    color = FolderModelItem.getDefaultColor(context);
                }
                FolderHighlight.getInstance().showHighlight(makeFolderTarget.getView(), color);
            }
        }
    }

    /**
     * Every path that ends or moves a drag calls this, so no highlight stays on a cell after the
     * drag leaves it.
     */
    private void hideHighlight() {
        FolderHighlight.getInstance().hideHighlight();
    }
}
