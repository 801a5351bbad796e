/*
 * Holds the state of one drag, shared between the controller and the containers it calls: the
 * params, the dragged view, the drag view, the ids, the grab point and an optional data object.
 * The controller fills it in startDrag and clears it when the drag ends, so a single instance
 * serves every drag. It also maps points between the drag root and its descendants through
 * DragUtils, writing into one reused buffer.
 */
package com.samsung.android.core.drag;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

public class DragInfo {
    private static final String TAG = DragInfo.class.getSimpleName();
    /**
     * Sentinel for id and container id before a drag starts and after clear.
     */
    public static final int INVALID_ID = -52377649;
    private Object data;
    private int id;
    private View draggableView;
    private int dragContainerId;
    private DraggableView dragView;
    private final PointF localDown = new PointF();
    /**
     * Reused buffer that localCoordinates returns and getDescendantRectRelativeToSelf overwrites;
     * callers should copy its values before the next call.
     */
    private float[] coordinates;

    private View dragRoot;
    private DragParams mDragParams;

    public DragInfo() {
        id = INVALID_ID;
        dragContainerId = INVALID_ID;
        coordinates = new float[2];
    }

    public EViewType getViewType(){
        return mDragParams != null ? mDragParams.getViewType() : null;
    }

    public DraggableView getDragView() {
        return dragView;
    }

    /**
     * The package-private setters let code in the drag package fill these fields, while outside
     * code can only read them.
     */
    void setDragView(DraggableView dragView) {
        this.dragView = dragView;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public View getDraggableView() {
        return draggableView;
    }

    public void setDraggableView(View view) {
        this.draggableView = view;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDragContainerId() {
        return dragContainerId;
    }

    void setDragContainerId(int id) {
        this.dragContainerId = id;
    }

    /**
     * Turns a point relative to the drag root into one relative to descendant. With no root set,
     * as before a drag or after clear, x and y are not stored and the buffer keeps its previous
     * contents.
     */
    public float[] localCoordinates(View descendant, float x, float y) {
        if (dragRoot != null) {
            coordinates[0] = x;
            coordinates[1] = y;
            DragUtils.getCoordsSelf(descendant, dragRoot, coordinates);
        }
        return coordinates;
    }

    /**
     * Maps the descendant's origin into root coordinates and sizes the rect by the accumulated
     * scale. For example, an origin at (100, 50), scale 0.5 and a measured size of 200x100 give
     * (100, 50, 200, 100). A drag root must be set.
     */
    public PointF getDescendantRectRelativeToSelf(View descendant, RectF r) {
        coordinates[0] = 0;
        coordinates[1] = 0;
        PointF scale = DragUtils.getCoordsToParent(descendant, dragRoot, coordinates);

        r.set(coordinates[0], coordinates[1], coordinates[0] + scale.x * descendant.getMeasuredWidth(),
            coordinates[1] + scale.y * descendant.getMeasuredHeight());
        return scale;
    }

    void setDragRoot(View dragRoot) {
        this.dragRoot = dragRoot;
    }

    public ModelItem getModelItem() {
        return mDragParams != null ? mDragParams.getModelItem() : null;
    }

    public DragParams getDragParams() {
        return mDragParams;
    }

    public void setDragParams(DragParams dragParams) {
        mDragParams = dragParams;
    }

    public PointF getLocalDown() {
        return localDown;
    }

    void setLocalDown(float x, float y) {
        localDown.set(x, y);
    }

    /**
     * Recycles the DragParams bitmap. localDown is not reset here.
     */
    void clear() {
        draggableView = null;
        data = null;
        dragView = null;
        id = DragInfo.INVALID_ID;
        dragContainerId = INVALID_ID;
        dragRoot = null;
        if (mDragParams != null)
            mDragParams.clear();
        mDragParams = null;
    }
}
