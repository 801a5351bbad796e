/*
 * Turns a raw touch stream into a drag-and-drop session between containers. onTouch records the
 * down point, blocks starts during multi-touch, forwards moves and routes release or cancel.
 * startDrag must follow a down event, because it asks the root dispatcher for the source container
 * at that recorded point. During a drag, a DraggableView snapshot sits in the root view group and
 * follows the finger, and the dispatcher is asked on each move which container lies under it. One
 * DragInfo instance is reused for every drag and is cleared, with its params bitmap recycled, when
 * the session ends.
 */
package com.samsung.android.core.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.sgi.app.launcher.windset.Utils;

public class AndroidDragController {
    private static final String TAG = AndroidDragController.class.getSimpleName();
    /**
     * Resolves which container lies under a point; startDrag refuses to run while it is null.
     */
    private IDragDispatcher mDragDispatcher;
    /**
     * Set when a second pointer appears before a drag starts; it blocks startDrag until the next
     * up or cancel event clears it.
     */
    private boolean mDragNotAllow;

    /**
     * Raw coordinates of the last down event; startDrag uses them as the grab point, since it
     * takes no position of its own.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Container where the drag began; it always gets cancel callbacks, and it gets the catch
     * notice when another container takes the drop.
     */
    private IDragContainer mFromSource;
    /**
     * Container under the pointer at the last move, or null when there was none.
     */
    private IDragContainer mToSource;
    /**
     * Last non-null container seen during moves; dragCancel falls back to it when the current
     * target can't take the drop.
     */
    private IDragContainer mLastSource;

    private ViewGroup root;
    private DraggableView dragView;
    private boolean isDragging = false;
    private final DragInfo dragInfo = new DragInfo();

    public AndroidDragController() {
    }

    public void setRootDragDispatcher(IDragDispatcher dragDispatcher) {
        mDragDispatcher = dragDispatcher;
    }

    public void setRoot(ViewGroup root) {
        this.root = root;
    }

    /**
     * Ends the session: detaches the drag view and clears the shared DragInfo, which also recycles
     * the params bitmap. mDragNotAllow is left for onTouch to clear.
     */
    private void resetState() {
        mToSource = null;
        mLastSource = null;
        mFromSource = null;
        isDragging = false;
        root.removeView(dragView);
        dragInfo.clear();
    }

    public boolean onTouch(MotionEvent ev) {
        int action = ev.getAction();

        // A multi-touch gesture can't start a drag, but a drag that is already running continues.
        if ((ev.getPointerCount() > 1) && !isDragging) {
            mDragNotAllow = true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging)
                    onMove(ev.getRawX(), ev.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                // Returns true explicitly because dragFinished resets isDragging, so falling
                // through would report false for the event that ended the drag.
                if (isDragging) {
                    dragFinished(ev.getRawX(), ev.getRawY());
                    mDragNotAllow = false;
                    return true;
                } else
                    mDragNotAllow = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    dragCancel(ev.getRawX(), ev.getRawY());
                    mDragNotAllow = false;
                    return true;
                } else
                    mDragNotAllow = false;
                break;
        }
        // True while a drag runs, so the caller can consume the event.
        return isDragging;
    }

    @Nullable
    public DragInfo startDrag(@NonNull Bitmap b, @NonNull View item, int id) {
        return startDrag(b, item, id, 0);
    }

    @Nullable
    public DragInfo startDrag(@NonNull View v, int id, int durationVibro) {
        // Snapshots the view's current drawing at its laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        DragInfo dragInfo = startDrag(b, v, id, durationVibro);
        b.recycle();
        return dragInfo;
    }

    @Nullable
    public DragInfo startDrag(@NonNull Bitmap b, @NonNull View item, int id, int durationVibro) {
        DragParams dragParams = new DragParams(id, b, item);
        dragParams.setDurationVibro(durationVibro);
        return startDrag(dragParams);
    }

    @Nullable
    public DragInfo startDrag(@NonNull DragParams params) {
        DragInfo dragInfo = null;
        View item = params.getItem();
        // A refused start returns null and leaves dragInfo untouched.
        if (isDragging || mDragDispatcher == null || mDragNotAllow || item == null) {
            Log.e(TAG,
                "onDrag is RUNNING, dispatcher = " + mDragDispatcher + ", dragNotAllow = " + mDragNotAllow + " item = "
                    + item);
            return dragInfo;
        }

        float x = mDownX;
        float y = mDownY;

        dragInfo = this.dragInfo;

        dragInfo.setDragParams(params);
        dragInfo.setDraggableView(item);
        dragInfo.setDragRoot(root);
        dragInfo.setId(params.getId());

        mFromSource = mDragDispatcher.getDragTarget(x, y, this.dragInfo);

        // 999999 is treated the same as having no container: the shared info is cleared, which
        // recycles the params bitmap, and null is returned.
        int fromId = mFromSource != null ? mFromSource.getId() : 999999;
        if (mFromSource == null || fromId == 999999) {
            dragInfo.clear();
            return null;
        }
        dragInfo.setDragContainerId(fromId);

        // Grab point in the item's own coordinates. For example, a down 40 px right of and 20 px
        // below the item's origin gives shift (40, 20); with scale (0.5, 0.5), localDown becomes
        // (20, 10).
        int[] shift = getViewShift(item);
        PointF scale = params.getScale();
        dragInfo.setLocalDown(scale.x * shift[0], scale.y * shift[1]);

        Bitmap b = params.getBitmap();
        // Centering puts the bitmap's middle under the finger, for example (60, 40) for a 120x80
        // bitmap; otherwise the grabbed point stays under it.
        if (params.isCenteringShift()) {
            dragView = new DraggableView(root.getContext(), b, b.getWidth() / 2, b.getHeight() / 2, 0, 0, b.getWidth()
                , b.getHeight());
        } else {
            dragView = new DraggableView(root.getContext(), b, shift[0], shift[1], 0, 0, b.getWidth(), b.getHeight());
        }

        dragInfo.setDragView(dragView);

        mFromSource.onDragStarted(x, y, dragInfo);

        isDragging = true;
        // Source and target start equal, so the first move over the source sends no enter.
        mToSource = mFromSource;
        mLastSource = mFromSource;

        Utils.vibro(root.getContext(), params.getDurationVibro());

        // The view is positioned before it is attached, so it is already at the finger when added.
        dragView.changePosition((int)x, (int)y);
        root.addView(dragView);

        // Scaling comes after placement because the pivot is computed through the view's current
        // translation.
        applyScale(dragView, scale.x, scale.y);
        return dragInfo;
    }

    /**
     * Pivots at the down point expressed in the drag view's own coordinates, so the scaled
     * snapshot shrinks or grows around the finger rather than around its top-left corner.
     */
    private void applyScale(View view, float scaleX, float scaleY) {
        float[] loc = dragInfo.localCoordinates(view, mDownX, mDownY);
        view.setPivotX(loc[0]);
        view.setPivotY(loc[1]);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    private int[] getViewShift(@NonNull View item) {
        int[] shift = new int[2];
        float[] loc = dragInfo.localCoordinates(item, mDownX, mDownY);
        shift[0] = (int)loc[0];
        shift[1] = (int)loc[1];
        return shift;
    }

    /**
     * When the container under the pointer changes, the old one gets an exit and the new one gets
     * needSend true, so it can treat the event as an enter. Over no container, mToSource becomes
     * null while mLastSource keeps the last real one. The result is always true, and onTouch
     * ignores it.
     */
    private boolean onMove(float x, float y) {
        boolean needSend = false;
        IDragContainer dragTarget = mDragDispatcher.getDragTarget(x, y, dragInfo);
        if (mToSource != dragTarget) {
            if (mToSource != null) {
                mToSource.onDragExit(dragInfo);
            }

            needSend = true;
        }

        mToSource = dragTarget;
        if (dragTarget != null) {
            dragTarget.onDragEvent(x, y, dragInfo, needSend);
        }
        if (mLastSource != dragTarget && dragTarget != null) {
            mLastSource = dragTarget;
        }


        dragView.changePosition((int)x, (int)y);

        return true;
    }

    /**
     * Looks up the container at the release point. A drop happens only if canBeDrop accepts it,
     * and the source hears onDragFinishCaught first when the drop lands elsewhere; any other case
     * becomes a cancel.
     */
    private void dragFinished(float x, float y) {

        mToSource = mDragDispatcher.getDragTarget(x, y, dragInfo);
        if (mToSource != null && mToSource.canBeDrop(x, y, dragInfo)) {
            if (mFromSource != mToSource) {
                mFromSource.onDragFinishCaught(mToSource, dragInfo);
            }
            mToSource.onDragFinished(x, y, dragInfo);
        } else {
            dragCancel(x, y);
        }
        resetState();
    }

    public boolean isDragging() {
        return isDragging;
    }

    /**
     * The source always gets onDragCancel. One more notice goes to the current target if it would
     * accept a drop and isn't the source, or else to the last visited container if that differs
     * from the source, so no container is told twice.
     */
    private void dragCancel(float x, float y) {

        mFromSource.onDragCancel(x, y, dragInfo);
        if (mToSource != null && mToSource.canBeDrop(x, y, dragInfo) && mToSource != mFromSource) {
            mToSource.onDragCancel(x, y, dragInfo);
        } else {
            if (mLastSource != null && mLastSource != mFromSource)
                mLastSource.onDragCancel(x, y, dragInfo);
        }
        resetState();
    }

    /**
     * Returns the shared instance, which is reused and cleared after every drag, so fields read
     * later may already be reset.
     */
    public DragInfo getCurrentDragInfo() {
        return dragInfo;
    }

    /**
     * Lets outside code abort a running drag at a given raw point; it does nothing when idle.
     */
    public void cancelDrag(float rawX, float rawY) {
        if (isDragging)
            dragCancel(rawX, rawY);
    }
}
