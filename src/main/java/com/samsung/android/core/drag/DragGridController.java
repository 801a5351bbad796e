/*
 * Turns drag events over a grid layout into a drag state and, after a delay, a move of the dragged
 * item. Each onDragEvent goes through updateDragState, which turns the point into a cell clamped
 * to the grid. It then picks OutSide beyond the grid, MakeFolder over the centre half of another
 * item's cell when folders are enabled, or MakeReorder otherwise. A reorder is not applied at
 * once: a runnable posted on the layout moves the item after the threshold time, and a change of
 * cell or state cancels and reposts it. onDragStarted seeds the current cell from the item's grid
 * position; exit, finish, cancel and destroy clear any pending reorder.
 */
package com.samsung.android.core.drag;

import android.graphics.Point;
import android.view.View;

import com.samsung.android.core.grid.BaseGridController;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.baseview.DragState;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.windset.grid.ordering.IOrderingPolicy;

/**
 * Grid controller that takes drags: tracks the cell under the drag point and turns it into a
 * drag state. Over another item's centre (folders enabled) the state is MakeFolder; elsewhere
 * MakeReorder, which moves the dragged item once the point has stayed on one cell for the
 * reorder threshold time. Outside the grid the state is OutSide.
 */
public class DragGridController<V extends View> extends BaseGridController<V>
        implements IDragContainer, IDragGridStateListener {

    /**
     * Milliseconds the drag point must rest on one cell before the posted reorder moves the item.
     */
    private static final int DEFAULT_REORDER_THRESHOLD_TIME = 150;

    private final BaseController mBaseController;
    /**
     * Cell pitch, cell size plus gap: cell n starts at margin + n * pitch. Set once, when the
     * constructor calls initDragComponents.
     */
    protected float cellWidthOffset;
    protected float cellHeightOffset;
    private final Point mCurrentCell = new Point();
    private final Point mStartCell = new Point();
    /**
     * Cell of the latest folder or reorder decision; a repeat update with the same cell and state
     * leaves the pending reorder running.
     */
    private final Point mReorderCell = new Point();
    private DragState mDragState = DragState.None;
    /**
     * Folder targets stay off until setDisableFolderState(false) is called.
     */
    private boolean mDisableFolderState = true;
    private int mReorderThresholdTime = DEFAULT_REORDER_THRESHOLD_TIME;
    private int mDragId = DragInfo.INVALID_ID;
    /**
     * True from posting mReorderRunnable until it runs or is cancelled; cancelReorder uses it to
     * skip removeCallbacks.
     */
    private boolean mReorderPending;

    private final Runnable mReorderRunnable = new Runnable() {
        @Override
        public void run() {
            mReorderPending = false;
            // Copies mReorderCell, so moving or changing the target does not alter the Point
            // handed to makeReorder.
            makeReorder(new Point(mReorderCell));
        }
    };

    public DragGridController(int id, BaseController baseController, BaseGridLayout screenLayout,
            IOrderingPolicy policy) {
        super(id, screenLayout, policy);
        mBaseController = baseController;
        initDragComponents();
    }

    protected BaseController getBaseController() {
        return mBaseController;
    }

    protected void initDragComponents() {
        BaseGridLayout layout = getScreenLayout();
        cellWidthOffset = layout.getCellWidth() + layout.getOffsetX();
        cellHeightOffset = layout.getCellHeight() + layout.getOffsetY();
    }

    protected void applyStartDrag(V view) {
    }

    protected void applyEndDrag(V view) {
    }

    public Point getCurrentCell() {
        return mCurrentCell;
    }

    public Point getStartCell() {
        return mStartCell;
    }

    public DragState getCurrentDragState() {
        return mDragState;
    }

    public void setDisableFolderState(boolean disable) {
        mDisableFolderState = disable;
    }

    public void setReorderThresholdTime(int ms) {
        mReorderThresholdTime = ms;
    }

    /** Maps a grid-local point to a (column, row) cell; the result may lie outside the grid. */
    protected Point calculateCell(int locX, int locY, boolean forWidget) {
        BaseGridLayout layout = getScreenLayout();
        // floor, not truncation, sends points left of or above the margin to -1. Example: margin
        // 10, width 100, offsetX 20 gives a pitch of 120; locX 250 gives floor(240/120) = 2 and
        // locX 5 gives -1.
        return new Point((int) Math.floor((locX - layout.getMarginLeft()) / cellWidthOffset),
                (int) Math.floor((locY - layout.getMarginTop()) / cellHeightOffset));
    }

    public void updateDragState(float rawX, float rawY, DragInfo dragInfo, EViewType dragViewType) {
        mDragId = dragInfo.getId();
        BaseGridLayout layout = getScreenLayout();
        float[] loc = dragInfo.localCoordinates(layout, rawX, rawY);
        float x = loc[0];
        float y = loc[1];
        boolean forWidget = dragViewType == EViewType.WidgetItemView
                || dragViewType == EViewType.WidgetPreviewItemView;
        Point cell = calculateCell((int) x, (int) y, forWidget);
        int columns = getGridModel().getColumnCount();
        int rows = getGridModel().getRowCount();
        // Outside is decided before clamping; the clamp keeps mCurrentCell a real cell, so with 5
        // columns, x = 7 becomes 4.
        boolean outside = cell.x < 0 || cell.y < 0 || cell.x >= columns || cell.y >= rows;
        cell.set(Math.max(0, Math.min(cell.x, columns - 1)), Math.max(0, Math.min(cell.y, rows - 1)));

        if (!cell.equals(mCurrentCell)) {
            Point from = new Point(mCurrentCell);
            mCurrentCell.set(cell.x, cell.y);
            // Fresh copies are passed, so changeCell cannot alter mCurrentCell.
            changeCell(from, new Point(cell));
        }

        if (outside) {
            if (mDragState != DragState.OutSide) {
                // makeOutSide also cancels a pending reorder; further events outside the grid do
                // nothing more.
                makeOutSide();
            }
            return;
        }

        int key = getGridModel().getKeyAtPosition(cell);
        // The centre half of another item's cell makes a folder; its edges reorder.
        float inCellX = x - layout.getMarginLeft() - cell.x * cellWidthOffset;
        float inCellY = y - layout.getMarginTop() - cell.y * cellHeightOffset;
        // With a cell width of 100, the point is central only when |inCellX - 50| < 25, that is
        // between 25 and 75, and likewise for height.
        boolean overCentre = Math.abs(inCellX - layout.getCellWidth() / 2) < layout.getCellWidth() / 4
                && Math.abs(inCellY - layout.getCellHeight() / 2) < layout.getCellHeight() / 4;
        // Key -1 is treated as an empty cell; widgets and the item's own cell always fall through
        // to reorder.
        if (!mDisableFolderState && !forWidget && key != -1 && key != mDragId && overCentre) {
            cancelReorder();
            if (mDragState != DragState.MakeFolder || !cell.equals(mReorderCell)) {
                mReorderCell.set(cell.x, cell.y);
                makeFolder(new Point(cell));
            }
        } else if (mDragState != DragState.MakeReorder || !cell.equals(mReorderCell)) {
            mDragState = DragState.MakeReorder;
            mReorderCell.set(cell.x, cell.y);
            cancelReorder();
            mReorderPending = true;
            layout.postDelayed(mReorderRunnable, mReorderThresholdTime);
        }
    }

    private void cancelReorder() {
        if (mReorderPending && getScreenLayout() != null) {
            getScreenLayout().removeCallbacks(mReorderRunnable);
        }
        mReorderPending = false;
    }

    private void resetDragState() {
        cancelReorder();
        mDragState = DragState.None;
    }

    private void endDrag(DragInfo dragInfo) {
        resetDragState();
        BaseGridItem<V> item = getItem(dragInfo.getId());
        if (item != null) {
            applyEndDrag(item.getView());
        }
    }

    @Override
    public View getDragViewContainer() {
        return getScreenLayout();
    }

    @Override
    public void onDragStarted(float x, float y, DragInfo dragInfo) {
        mDragId = dragInfo.getId();
        // If the item has no grid position, the start cell keeps its value from the previous drag.
        Point start = getPositionAtGrid(mDragId);
        if (start != null) {
            mStartCell.set(start.x, start.y);
        }
        mCurrentCell.set(mStartCell.x, mStartCell.y);
        resetDragState();
        BaseGridItem<V> item = getItem(mDragId);
        if (item != null) {
            applyStartDrag(item.getView());
        }
    }

    @Override
    public void onDragEvent(float x, float y, DragInfo dragInfo, boolean needSendEnter) {
        updateDragState(x, y, dragInfo, dragInfo.getViewType());
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        resetDragState();
    }

    @Override
    public void onDragFinished(float x, float y, DragInfo dragInfo) {
        endDrag(dragInfo);
    }

    @Override
    public void onDragFinishCaught(IDragContainer containerTo, DragInfo dragInfo) {
        resetDragState();
    }

    @Override
    public void onDragCancel(float x, float y, DragInfo dragInfo) {
        endDrag(dragInfo);
    }

    @Override
    public boolean canBeDrop(float x, float y, DragInfo dragInfo) {
        // Only items already in this grid are accepted as drops.
        return getItem(dragInfo.getId()) != null;
    }

    @Override
    public void makeFolder(Point to) {
        mDragState = DragState.MakeFolder;
    }

    @Override
    public void makeReorder(Point to) {
        mDragState = DragState.MakeReorder;
        // Only after a successful move is the collection from getKeysUpdatePosition cleared.
        if (getItem(mDragId) != null && moveCellOnGrid(mDragId, to)) {
            getOrderingPolicy().getKeysUpdatePosition().clear();
        }
    }

    @Override
    public void changeCell(Point from, Point to) {
    }

    @Override
    public void makeOutSide() {
        // Clears any pending reorder first; resetDragState sets None, which is then replaced by
        // OutSide.
        resetDragState();
        mDragState = DragState.OutSide;
    }

    @Override
    public void destroy() {
        // Cancels before super.destroy() so the posted runnable cannot move an item after
        // teardown.
        cancelReorder();
        super.destroy();
    }
}
