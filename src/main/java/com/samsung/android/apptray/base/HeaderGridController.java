/*
 * A drag-aware grid that keeps its items in step with drags that enter, leave, finish or are
 * cancelled, and shows a silhouette on the dragged view. When a drag first enters,
 * handleFirstEnter puts the item at the current cell. If the drag comes from container -555, a
 * view is built from the drag's model item. Otherwise the drag's own view or a new view from the
 * page model is used. Each insertion registers a one-shot pre-draw listener that applies the
 * silhouette just before the view draws. Exit removes the item, cancel puts it back at its start
 * cell or removes it, and each removal re-applies positions.
 */
package com.samsung.android.apptray.base;

import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.samsung.android.apptray.AppTrayItemView;
import com.samsung.android.apptray.FolderHighlight;
import com.samsung.android.apptray.SilhouetteFilter;
import com.samsung.android.core.drag.DragGridController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.baseview.DragState;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.IOrderingPolicy;

import java.util.List;

public class HeaderGridController extends DragGridController<View> {

    private static final String TAG = HeaderGridController.class.getSimpleName();

    /**
     * The one-shot listener from the latest insertion; it becomes null when it fires or when the
     * drag finishes.
     */
    protected ViewTreeObserver.OnPreDrawListener mDrawListener;

    public HeaderGridController(int id, BaseAppsFolderPageController baseController,
            BaseGridLayout screenLayout, IOrderingPolicy policy) {
        super(id, baseController, screenLayout, policy);
    }

    @Override
    protected void applyStartDrag(View view) {
        boolean isUninstalable = false;
        // The uninstallable flag is read only from AppTrayItemView; any other view gets the
        // silhouette with false.
        if (view instanceof AppTrayItemView) {
            isUninstalable = ((AppTrayItemView)view).isUninstallable();
        }
        SilhouetteFilter.getInstance().showSilhouette(view, isUninstalable);
    }

    @Override
    protected void applyEndDrag(View view) {
        // Hides only while a silhouette is showing, so a second end call does nothing.
        if (SilhouetteFilter.getInstance().isShowed()) {
            SilhouetteFilter.getInstance().hideSilhouette(view);
        }
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        super.onDragExit(dragInfo);

        // After the base exit handling, the dragged item is taken off this grid and its silhouette
        // is hidden.
        processDragExit(dragInfo);
    }

    protected void processDragExit(DragInfo dragInfo) {
        BaseGridItem<View> item = removeItem(dragInfo.getId());

        if (item != null) {
            applyEndDrag(item.getView());
        }
    }

    @Override
    public void onDragStarted(float x, float y, DragInfo dragInfo) {
        super.onDragStarted(x, y, dragInfo);
        // Stores the page model's entry for the dragged id in the drag params, after the base
        // start handling.
        dragInfo.getDragParams()
                .setModelItem(getBaseController().getPageContainModel().getModel(dragInfo.getId()));
    }

    @Override
    public void onDragFinished(float x, float y, DragInfo dragInfo) {
        // If this grid holds no item for the dragged id, it is inserted now through the same path
        // as a first entry, so the finish always acts on an item placed here.
        if(getItem(dragInfo.getId()) == null) {
            Log.e(TAG, "onDragFinished: handleFirstEnter");
            handleFirstEnter(x, y, dragInfo);
        }
        // A drop that comes from container -555 also adds its model item to the page model under
        // this grid's id, before the base finish runs.
        if (dragInfo.getDragContainerId() == -555) {
            ModelItem modelItem = dragInfo.getModelItem();
            if (modelItem != null) {
                PageContainModel appTrayModel = getBaseController().getPageContainModel();
                appTrayModel.addItem(modelItem, getId());
            }
        }

        // A listener that has not fired yet is unregistered and forgotten before the drop
        // completes.
        if (mDrawListener != null) {
            getScreenLayout().getViewTreeObserver().removeOnPreDrawListener(mDrawListener);
            mDrawListener = null;
        }

        super.onDragFinished(x, y, dragInfo);
    }

    // Adds the dragged item to this grid when the drag first enters it.
    @Override
    public void onDragEvent(float x, float y, DragInfo dragInfo, boolean first) {
        super.onDragEvent(x, y, dragInfo, first);

        // Runs after the base event handling, so handleFirstEnter reads the current cell as
        // updated for this event.
        if (first) {
            handleFirstEnter(x, y, dragInfo);
        }
    }

    protected void handleFirstEnter(float x, float y, DragInfo dragInfo) {
        // Items from container -555 are created from their model item; items from any other
        // container go through addItem(DragInfo, Point).
        if (dragInfo.getDragContainerId() == -555) {
            ModelItem modelItem = dragInfo.getModelItem();
            if (modelItem != null) {
                addItemFromOutSide(modelItem, getCurrentCell());
            }
        } else {
            boolean resultAdd = addItem(dragInfo, getCurrentCell());
            if (!resultAdd) {
                Utils.Ooops("wtf");
            }
        }
    }

    @Override
    public void onDragCancel(float x, float y, DragInfo dragInfo) {
        // Grid state is restored before the base cancel handling runs.
        processDragCancel(dragInfo);
        super.onDragCancel(x, y, dragInfo);
    }

    protected void processDragCancel(DragInfo dragInfo) {
        int id = dragInfo.getId();
        // Only a drag that started on this grid puts its item back. If the item is still here it
        // moves to the start cell; if it left earlier, the draggable view is re-added there as a
        // 1x1 item. A drag from elsewhere is removed.
        if(dragInfo.getDragContainerId() == getId()) {
            BaseGridItem<View> pair = getItem(id);

            if (pair != null) {
                boolean res = moveCellOnGrid(id, getStartCell());

                if (!res) {
                    Log.e(TAG, "processDragCancel: " +getGridModel());
                }
            } else {
                View willAddView = dragInfo.getDraggableView();

                BaseGridItem<View> item = new BaseGridItem<>(id, willAddView,
                    new LayoutParamsView(getStartCell(), 1, 1));

                // The view is detached from its old parent first, because ViewGroup.addView throws
                // if the child already has a parent.
                if(willAddView.getParent() instanceof ViewGroup) {
                    ((ViewGroup)(willAddView.getParent())).removeView(willAddView);
                }

                addItem(item, true);
            }
        } else {
            removeItem(id);
        }
    }

    @Override
    public BaseGridItem<View> removeItem(int id) {

        IOrderingPolicy orderingPolicy = getOrderingPolicy();
        if (orderingPolicy != null) {
            List<Integer> list = orderingPolicy.getKeysUpdatePosition();
            if (list != null) {
                list.size();
            }
        }

        BaseGridItem<View> res = super.removeItem(id);
        // Every removal, including those from exit and cancel, re-applies positions to the
        // remaining items.
        applyPosition(true);
        return res;
    }

    @Override
    public boolean canBeDrop(float x, float y, DragInfo dragInfo) {
        boolean result = super.canBeDrop(x, y, dragInfo);
        // getItemId takes the row (y) before the column (x); -1 means the current cell is empty.
        int colId = getItemId(getCurrentCell().y, getCurrentCell().x);
        if (colId != -1 && dragInfo.getId() != colId) {
            // Over another item in MakeFolder state, a drop is allowed only while the folder
            // highlight shows. For example, with cell id 7, dragged id 3 and the highlight hidden,
            // the result is false.
            if (getCurrentDragState() == DragState.MakeFolder) {
                if (!FolderHighlight.getInstance().isShowed()) {
                    result = false;
                }
            }
        }
        return result;
    }

    protected boolean addItem(DragInfo dragInfo, Point willInsertCell) {

        int pageId = dragInfo.getId();
        View willAddView = null;

        boolean result = false;
        // A drag from this grid reuses its draggable view; a drag from elsewhere gets a new view
        // built from the page model, with its layout type set to AppTray first.
        if (dragInfo.getDragContainerId() == getId()) {
            willAddView = dragInfo.getDraggableView();

        } else {
            PageContainModel appTrayModel = getBaseController().getPageContainModel();
            if (appTrayModel != null) {
                ModelItem mi = appTrayModel.getModel(pageId);
                mi.setLayoutType(ELayoutType.AppTray);
                willAddView = getBaseController().createView(mi);
            }
        }

        if (willAddView != null) {
            // Only a view with no parent is inserted; otherwise nothing is added and the result
            // stays false.
            if (willAddView.getParent() == null) {

                final View addedView = willAddView;
                result = addItem(BaseGridItem.create(pageId, willAddView, willInsertCell), true);

                // Fires once: it removes itself, applies the silhouette and returns false, which
                // cancels that draw pass.
                mDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        addedView.getViewTreeObserver().removeOnPreDrawListener(this);
                        applyStartDrag(addedView);
                        mDrawListener = null;
                        return false;
                    }
                };

                willAddView.getViewTreeObserver().addOnPreDrawListener(mDrawListener);

                // Pending position-update keys in the ordering policy are cleared after each
                // insertion.
                getOrderingPolicy().getKeysUpdatePosition().clear();
            }
        }
        return result;
    }

    protected boolean addItemFromOutSide(ModelItem mi, Point willInsertCell) {

        boolean result = false;

        mi.setLayoutType(ELayoutType.AppTray);
        // Unlike addItem, this always builds a new view from the model item and does not check for
        // a parent before inserting it.
        final View v = getBaseController().createView(mi);
        result = addItem(BaseGridItem.create(mi.getId(), v, willInsertCell), true);

        mDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                v.getViewTreeObserver().removeOnPreDrawListener(this);
                applyStartDrag(v);
                mDrawListener = null;
                return false;
            }
        };

        v.getViewTreeObserver().addOnPreDrawListener(mDrawListener);
        getOrderingPolicy().getKeysUpdatePosition().clear();

        return result;
    }

    @Override
    protected BaseAppsFolderPageController getBaseController() {
        // Narrows the type; the constructor takes a BaseAppsFolderPageController.
        return (BaseAppsFolderPageController) super.getBaseController();
    }

}
