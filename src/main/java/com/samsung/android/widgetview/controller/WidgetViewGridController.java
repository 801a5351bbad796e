/*
 * Hosts a launcher page's widget grid and adapts a generic drag grid controller to it: items are
 * placed, moved and resized on cells, and the page model is kept in step. A RollbackGridHelper
 * holds a snapshot of item layout params taken when a drag starts, enters or a resize begins. Each
 * move or resize first rolls the grid back to that snapshot, then records which ids changed, so
 * displaced neighbours return to their place when the drag target changes. At finish, exit or
 * cancel, the changed items are either written to the model through WidgetViewController or rolled
 * back. Silhouettes are shown on the dragged view while it is on this grid.
 */
package com.samsung.android.widgetview.controller;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.apptray.SilhouetteFilter;
import com.samsung.android.baseview.resizer.IResizedViewListener;
import com.samsung.android.baseview.resizer.enumeration.ChangeFlag;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;
import com.samsung.android.core.drag.DragGridController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.core.grid.RollbackGridHelper;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.android.widgettray.WidgetTrayController;
import com.samsung.android.widgetview.view.AppWidgetView;
import com.samsung.android.widgetview.view.WidgetInnerPageLayout;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WidgetViewGridController extends DragGridController implements IResizedViewListener {

    private static final String TAG = WidgetViewGridController.class.getSimpleName();
    /**
     * Passed to setReorderThresholdTime in the constructor, in whatever time unit the base class
     * uses.
     */
    private static final int THRESHOLD_TIME = 100;

    private WidgetViewController mWidgetViewController;
    private RollbackGridHelper mRollbackGridHelper;
    /**
     * Set only by startResize and endResize, and read only by startResize to end an unfinished
     * resize before starting a new one.
     */
    private boolean mIsResizedMode;

    public WidgetViewGridController(int controllerId, WidgetViewController widgetViewController,
            WidgetInnerPageLayout appWidgetLayout) {
        super(controllerId, widgetViewController, appWidgetLayout, new InhomogeneousItemOrderingPolicy());
        setReorderThresholdTime(THRESHOLD_TIME);
        mIsResizedMode = false;
        mWidgetViewController = widgetViewController;
        // The rollback helper takes this controller, so its snapshots and rollbacks act on this
        // grid's items.
        mRollbackGridHelper = new RollbackGridHelper(this);
    }

    /**
     * Only items whose view is an AppWidgetView are switched; other item views are left as they
     * are.
     */
    public void setAppWidgetsEnabled(boolean enableFlag) {
        IdSparseArrayCollection<BaseGridItem> allItems = getItems();
        View tmp;
        for (BaseGridItem baseGridItem : allItems) {
            tmp = baseGridItem.getView();
            if (tmp instanceof AppWidgetView) {
                ((AppWidgetView) tmp).setAppWidgetEnabled(enableFlag);
            }
        }
    }

    public void startResize() {
        // Ending a resize that is still open first pushes its pending changes to the model, so
        // they are not lost when the snapshot is replaced.
        if (mIsResizedMode) {
            endResize();
        }

        mIsResizedMode = true;
        // The snapshot taken here is what later resize steps roll back to.
        mRollbackGridHelper.copyItemLayoutParams();
    }

    public void endResize() {
        mIsResizedMode = false;
        // Items changed since the last snapshot are written to the model; this is what keeps the
        // model in step after a resize.
        Set<BaseGridItem> updatedData = mRollbackGridHelper.getUpdatedItems();
        mWidgetViewController.updateModelItems(updatedData);
    }

    @Override
    public boolean onChangeSize(View v, ResizeBtnType btnType, ChangeFlag changeFlag) {
        boolean hasChanged = false;
        BaseGridItem baseGridItem = getModelByView(v);
        if (baseGridItem == null) {
            Log.e(TAG, "changeAppWidgetHeight: model is null!", new IllegalAccessException());
        } else {
            // koef moves each affected edge outward by one cell on INCREMENT and inward by one on
            // DECREMENT.
            int koef = (changeFlag == ChangeFlag.INCREMENT) ? 1 : -1;
            LayoutParamsView targetLp = baseGridItem.getLayoutParams().clone();
            // A left or top edge changes both position and span, so the opposite edge stays put:
            // column 3 with span 2 grows to column 2 with span 3, or shrinks to column 4 with span
            // 1.
            if (btnType.contain(ResizeBtnType.LEFT)) {
                targetLp.setColumn(targetLp.getColumn() - koef);
                targetLp.setSpanX(targetLp.getSpanX() + koef);
            }
            if (btnType.contain(ResizeBtnType.TOP)) {
                targetLp.setRow(targetLp.getRow() - koef);
                targetLp.setSpanY(targetLp.getSpanY() + koef);
            }
            // A right or bottom edge changes only the span, because the item's origin does not
            // move. Several flags in btnType each apply, so a corner button changes both axes.
            if (btnType.contain(ResizeBtnType.RIGHT)) {
                targetLp.setSpanX(targetLp.getSpanX() + koef);
            }
            if (btnType.contain(ResizeBtnType.BOTTOM)) {
                targetLp.setSpanY(targetLp.getSpanY() + koef);
            }

            // Changes go to a clone, so the item's own params change only if resizeAppWidget
            // accepts them.
            hasChanged = resizeAppWidget(baseGridItem.getId(), targetLp);
        }
        return hasChanged;
    }

    /**
     * Returns false and changes nothing here when the grid rejects the new size.
     */
    public boolean resizeAppWidget(int modelId, LayoutParamsView newLp) {
        boolean resultResize = true;
        if (resizeCellOnGrid(modelId, newLp)) {
            // Neighbours pushed by an earlier resize step are first put back where possible, so
            // each step starts from the snapshot instead of piling up displacements.
            mRollbackGridHelper.rollbackUpdatesIfPossible(modelId);
            Set<Integer> changedIds = new HashSet<>(getOrderingPolicy().getKeysUpdatePosition());
            // The resized item is added to the ids the ordering policy moved, so it is recorded
            // for the model and laid out together with its neighbours.
            changedIds.add(modelId);
            mRollbackGridHelper.addChangedIds(changedIds);
            applyItemChanges(changedIds, true, modelId);
        } else {
            resultResize = false;
        }

        return resultResize;
    }

    @Override
    public void onDragStarted(float rawX, float rawY, DragInfo dragInfo) {
        super.onDragStarted(rawX, rawY, dragInfo);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onDragStarted");
        // Snapshot taken after the base class starts the drag, so any later cell change can be
        // rolled back to the layout as it was when the drag began.
        mRollbackGridHelper.copyItemLayoutParams();
    }

    @Override
    protected void applyStartDrag(final View dragView) {
        // Widget views get the widget-specific silhouette; all other dragged views take the app
        // path.
        if (dragView instanceof AppWidgetView) { // for widget
            SilhouetteFilter.getInstance().showSilhouetteForWidget((AppWidgetView) dragView);
        } else { // for app
            showSilhouetteForApp(dragView);
        }
    }

    private void showSilhouetteForApp(final View dragView) {
        // A view that has not been laid out yet has zero width or height, so the silhouette waits
        // for its first pre-draw.
        if (dragView.getWidth() == 0 || dragView.getHeight() == 0) {
            dragView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so it runs once; returning true lets that frame
                    // draw.
                    dragView.getViewTreeObserver().removeOnPreDrawListener(this);
                    SilhouetteFilter.getInstance().showSilhouette(dragView, false);
                    return true;
                }
            });
        } else {
            SilhouetteFilter.getInstance().showSilhouette(dragView, false);
        }
    }

    @Override
    protected void applyEndDrag(View dragView) {
        // Hiding is skipped when no silhouette is showing.
        if (SilhouetteFilter.getInstance().isShowed()) {
            SilhouetteFilter.getInstance().hideSilhouette(dragView);
        }
    }

    @Override
    public void onDragEvent(float rawX, float rawY, DragInfo dragInfo, boolean isFirstEnter) {
        if (isFirstEnter) {
            final Object data = dragInfo.getData();
            // A new item dragged in from the tray has no view yet, so one is built here: a
            // placeholder image for a widget preview, or an app item view for an application.
            if (data == WidgetTrayController.NEW_ITEM) {
                View reqView = null;
                if (dragInfo.getViewType() == EViewType.WidgetPreviewItemView) {
                    reqView = new ImageView(getScreenLayout().getContext());
                    reqView.setBackgroundResource(R.drawable.page_view_main);
                } else if (dragInfo.getViewType() == EViewType.ApplicationItemView) {
                    reqView = mWidgetViewController.getViewDelegate().createAppItemView(getScreenLayout(), (AppModelItem) dragInfo.getModelItem());
                }

                if (reqView != null) {
                    dragInfo.setDraggableView(reqView);
                    // Clearing the data means later handling of this drag no longer sees the
                    // new-item marker.
                    dragInfo.setData(null);
                }
            }

            // The snapshot comes before the dragged item is added to this grid, so a later exit or
            // cancel can restore the neighbours.
            mRollbackGridHelper.copyItemLayoutParams();
        }
        super.onDragEvent(rawX, rawY, dragInfo, isFirstEnter);
        if (isFirstEnter) {
            // The item is added after the base class has handled the event, so it goes into the
            // cell getCurrentCell returns at that point.
            enterItem(dragInfo);
        }
    }

    private void enterItem(DragInfo dragInfo) {
        final LayoutParamsModel lpModel = dragInfo.getModelItem().getLayoutParams();
        // The layout params constructor takes the row span before the column span, matching the
        // other call sites.
        final LayoutParamsView lpView = new LayoutParamsView(getCurrentCell(), lpModel.getSpanY(), lpModel.getSpanX());
        final BaseGridItem gridItem = new BaseGridItem<>(dragInfo.getId(), dragInfo.getDraggableView(), lpView);
        // A failed add is logged with a stack trace, and any exception is caught and logged, so a
        // bad entry does not end the drag.
        try {
            if (addItem(gridItem, true)) {
                applyStartDrag(dragInfo.getDraggableView());
            } else {
                com.samsung.android.game.gamebox.util.Log.i(TAG, "enterItem: new item not add. ControllerId -> " + getId(), new IllegalAccessException());
            }
        } catch (Exception ex) {
            Log.e(TAG, "enterItem: controllerId -> " + getId(), ex);
        }
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        super.onDragExit(dragInfo);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onDragExit");
        // The temporary grid item is removed and forgotten by the rollback helper, so the rollback
        // does not bring it back.
        removeItem(dragInfo.getId());
        mRollbackGridHelper.removeItem(dragInfo.getId());
        // Neighbours it displaced return to their snapshot positions and are relaid out with
        // animation.
        mRollbackGridHelper.rollbackUpdates();
        Set<Integer> updatedKeys = new HashSet<>(getOrderingPolicy().getKeysUpdatePosition());
        applyItemChanges(updatedKeys, true, dragInfo.getId());
        applyEndDrag(dragInfo.getDraggableView());
    }

    @Override
    public void onDragFinished(float rawX, float rawY, DragInfo dragInfo) {
        super.onDragFinished(rawX, rawY, dragInfo);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onDragFinished");
        BaseGridItem gridItem = getItem(dragInfo.getId());
        // With container id -666 the item is written to this screen as a new model item: at the
        // cell its temporary grid item reached, or through writeItemToScreenWithEmptySpace when it
        // has no grid item here.
        if (dragInfo.getDragContainerId() == -666) {
            if (gridItem != null) {
                removeItem(gridItem.getId());
                final ModelItem modelItem = dragInfo.getModelItem();
                // The final cell is copied from the grid item into the model's layout params
                // before the write.
                modelItem.getLayoutParams().setCell(gridItem.getLayoutParams().getCell());
                mWidgetViewController.writeItemToScreen(getId(), dragInfo.getModelItem());
                mWidgetViewController.updateModelItems(mRollbackGridHelper.getUpdatedItems());
            } else {
                mWidgetViewController.writeItemToScreenWithEmptySpace(getId(), dragInfo.getModelItem());
            }
        } else {
            // Otherwise an item still on this grid updates the model, while one that left the grid
            // is restored on its original screen.
            if (gridItem != null) {
                mWidgetViewController.updateScreenForModelItem(getId(), dragInfo.getModelItem());
                mWidgetViewController.updateModelItems(mRollbackGridHelper.getUpdatedItems());
            } else {
                mWidgetViewController.restoreItemOnOriginalScreen(dragInfo);
            }
        }

        if(dragInfo.getViewType() == EViewType.WidgetItemView){
            // Widget items get a click after the drop.
            dragInfo.getDraggableView().performClick();
        }
    }

    @Override
    public void onDragCancel(float rawX, float rawY, DragInfo dragInfo) {
        super.onDragCancel(rawX, rawY, dragInfo);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onDragCancel");
        final int dragItemId = dragInfo.getId();
        // A drag that started on this grid goes back to its start cell.
        if (dragInfo.getDragContainerId() == getId()) {
            BaseGridItem itemOnGrid = getItem(dragItemId);
            if (itemOnGrid != null) { // for default drag item view
                moveCellOnGrid(dragItemId, getStartCell());
            } else { // for deck item view
                final LayoutParamsModel lpModel = dragInfo.getModelItem().getLayoutParams();
                final View willAddView = dragInfo.getDraggableView();
                final BaseGridItem baseGridItem = new BaseGridItem<>(dragItemId, willAddView,
                        new LayoutParamsView(getStartCell(), lpModel.getSpanY(), lpModel.getSpanX()));
                // A view can have only one parent, so it is detached before being added to this
                // screen's layout.
                if (willAddView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) willAddView.getParent()).removeView(willAddView);
                }
                // Added without animation, at the start cell with the model's spans.
                addItem(baseGridItem, false);
            }
        } else { // for another drag container id
            // A drag that came from another grid is removed, and the neighbours it displaced are
            // rolled back, as in onDragExit.
            removeItem(dragItemId);
            mRollbackGridHelper.removeItem(dragItemId);
            mRollbackGridHelper.rollbackUpdates();
            applyItemChanges(new HashSet<>(getOrderingPolicy().getKeysUpdatePosition()), true, dragItemId);
        }
    }

    @Override
    public void onDragFinishCaught(IDragContainer caughtTarget, DragInfo dragInfo) {
        super.onDragFinishCaught(caughtTarget, dragInfo);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onDragFinishCaught");
    }

    @Override
    public boolean addItem(BaseGridItem model, boolean isAnimate) {
        LayoutParamsView lpView = model.getLayoutParams();
        // The same params object is corrected in place, so the cell read next is already inside
        // the grid.
        correctLayoutParamsView(lpView.getCell(), lpView);
        Point cell = model.getLayoutParams().getCell();
        Point span = new Point(model.getLayoutParams().getSpanX(), model.getLayoutParams().getSpanY());
        // The ordering policy gets a clone, so later changes to the item's params do not change
        // the copy held by the grid model.
        boolean res = getOrderingPolicy().add(getGridModel(), model.getId(), model.getLayoutParams().clone());
        if (res) {
            FrameLayout.LayoutParams lp = getScreenLayout().createItemLayoutParams(cell, span);
            getScreenLayout().addView(model.getView(), lp);
            getBasicViews().put(model.getId(), model);

            List<Integer> updatedModels = getOrderingPolicy().getKeysUpdatePosition();
            // The new id joins the ids the policy moved, so it is recorded for rollback and laid
            // out with them.
            updatedModels.add(model.getId());
            mRollbackGridHelper.addChangedIds(updatedModels);
            applyItemChanges(new HashSet<>(updatedModels), isAnimate, -1);
        } else {
            Log.e(TAG, "addItem: " + model.getId() + ", lp = " + model.getLayoutParams() + " not added to " + getGridModel());
        }
        return res;
    }

    /**
     * Unlike addItem, this places the item exactly at its model cell, without bounds correction,
     * relayout of neighbours or rollback tracking; failure is only logged.
     */
    public void addItemSimple(View view, ModelItem modelItem) {
        ILayoutParams lpModel = modelItem.getLayoutParams();
        Point cell = lpModel.getCell();
        Point span = new Point(lpModel.getSpanX(), lpModel.getSpanY());
        BaseGridItem gridItem = new BaseGridItem<>(modelItem.getId(), view, new LayoutParamsView(cell, span.y, span.x));
        boolean res = getOrderingPolicy().add(getGridModel(), gridItem.getId(), gridItem.getLayoutParams().clone());
        if (res) {
            final BaseGridLayout screenLayout = getScreenLayout();
            final FrameLayout.LayoutParams lp = screenLayout.createItemLayoutParams(cell, span);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            screenLayout.addView(view, lp);
            // The item goes into getItems(), while addItem uses getBasicViews().
            getItems().put(gridItem.getId(), gridItem);
        } else {
            Log.e(TAG, "addItem: " + modelItem.getId() + ", lp = " + modelItem.getLayoutParams() + " not added to " + getGridModel());
        }
    }

    @Override
    protected boolean validatePosition(Point mActiveCellPoint, LayoutParamsView lpView, int dragItemId) {
        // Params are pulled back inside the grid before the base class checks the position.
        correctLayoutParamsView(mActiveCellPoint, lpView);
        return super.validatePosition(mActiveCellPoint, lpView, dragItemId);
    }

    private void correctLayoutParamsView(Point cell, LayoutParamsView lpView) {
        // An item overhanging the right or bottom edge is moved back so its far edge lies on the
        // border: in 4 columns, cell x 3 with span 2 reaches 5, so the column becomes 2.
        if ((cell.x + lpView.getSpanX()) > getGridModel().getColumnCount()) {
            lpView.setColumn(getGridModel().getColumnCount() - lpView.getSpanX());
        }
        if ((cell.y + lpView.getSpanY()) > getGridModel().getRowCount()) {
            lpView.setRow(getGridModel().getRowCount() - lpView.getSpanY());
        }
    }

    /**
     * Indexes into the array filled by getLocationOnScreen.
     */
    private static final short POS_X = 0;
    private static final short POS_Y = 1;
    @Override
    public void updateDragState(float rawX, float rawY, DragInfo dragInfo, EViewType dragViewType) {
        // Only widget drags are adjusted; other drags reach the base class with their raw
        // coordinates unchanged.
        if (dragInfo.getViewType() == EViewType.WidgetItemView || dragInfo.getViewType() == EViewType.WidgetPreviewItemView) {
            int[] location = new int[]{0, 0};
            getScreenLayout().getLocationOnScreen(location);
            final PointF localDown = dragInfo.getLocalDown();
            final PointF scaleFactor = WidgetInnerPageLayout.getModifyScaleValue();

            // Cell and layout sizes are scaled by the shared scale factor before being compared
            // with localDown and used as bounds.
            final float maxCellWidth = getScreenLayout().getCellWidth() * scaleFactor.x;
            final float maxCellHeight = getScreenLayout().getCellHeight() * scaleFactor.y;
            final float screenWidth = getScreenLayout().getWidth() * scaleFactor.x;
            final float screenHeight = getScreenLayout().getHeight() * scaleFactor.y;

            // With a scaled cell width of 100 and localDown.x of 250, koef is 2 and rawX moves
            // left by 200. It is then clamped to the layout's on-screen horizontal bounds. An
            // offset within the first cell leaves rawX as is.
            if(localDown.x > maxCellWidth){
                int koef = (int)(localDown.x/maxCellWidth);
                rawX = rawX - maxCellWidth*koef;
                rawX = correctCoordinates(rawX, location[POS_X], location[POS_X] + screenWidth);
            }

            if(localDown.y > maxCellHeight){
                int koef = (int)(localDown.y/maxCellHeight);
                rawY = rawY - maxCellHeight*koef;
                rawY = correctCoordinates(rawY, location[POS_Y], location[POS_Y] + screenHeight);
            }
        }

        // The drag info's own view type is passed on, not the dragViewType argument.
        super.updateDragState(rawX, rawY, dragInfo, dragInfo.getViewType());
    }

    /**
     * Clamps to the closed range: with bounds 100 and 500, 520 gives 500, 50 gives 100 and 300 is
     * returned as is.
     */
    private float correctCoordinates(float coordinate, float minCoordinate, float maxCoordinate){
        if(coordinate > maxCoordinate){
            return maxCoordinate;
        }

        if(coordinate < minCoordinate ){
            return minCoordinate;
        }

        return coordinate;
    }

    @Override
    protected boolean moveCell(int dragId, LayoutParamsView activeLp, LayoutParamsView startLp) {
        // The rollback comes first, so each move starts from the snapshot and neighbours pushed by
        // the previous target cell go back before the new move is worked out.
        mRollbackGridHelper.rollbackUpdates();
        boolean isMoveCell = super.moveCell(dragId, activeLp, startLp);
        if (isMoveCell) {
            List<Integer> updatedItems = getOrderingPolicy().getKeysUpdatePosition();
            // The dragged id joins the ids the policy moved, so the rollback helper tracks the
            // whole set for the next rollback or model update.
            updatedItems.add(dragId);
            mRollbackGridHelper.addChangedIds(updatedItems);
        }
        return isMoveCell;
    }
}
