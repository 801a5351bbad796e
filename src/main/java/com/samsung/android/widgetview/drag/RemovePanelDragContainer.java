/*
 * Acts as a drag target that wraps a RemovePanel. It expands the panel when a drag enters and
 * collapses it on finish, cancel or exit. On a finished drop it reports the item, together with
 * the current Mode, to the listener. setMode switches the panel's label and icon between delete
 * and cancel, and destroy drops the panel and listener references.
 */
package com.samsung.android.widgetview.drag;

import com.samsung.android.baseview.panels.RemovePanel;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.SimpleDragContainer;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.IDestroyable;

public class RemovePanelDragContainer extends SimpleDragContainer implements IDestroyable {

    private static final String TAG = RemovePanelDragContainer.class.getSimpleName();

    private RemovePanel mRemovePanel;
    private IRemovePanelListener mListener;
    private Mode mCurrMode;

    public RemovePanelDragContainer(int containerId, RemovePanel removePanel, IRemovePanelListener mListener) {
        super(containerId, removePanel);
        this.mRemovePanel = removePanel;
        this.mListener = mListener;
        // setMode ignores a mode that is already set, so an initial setMode(REMOVE) leaves the
        // panel untouched.
        mCurrMode = Mode.REMOVE;
    }

    public void setMode(Mode mode) {
        if (mode != mCurrMode) {
            mCurrMode = mode;
            int textResId;
            int imageResId;
            if(mode == Mode.REMOVE) {
                textResId = R.string.delete;
                imageResId = R.drawable.bin_white;
            } else {
                textResId = R.string.cancel_search;
                imageResId = R.drawable.game_cabinet_bookmark_cancel;
            }

            mRemovePanel.getTvText().setText(textResId);
            mRemovePanel.getIvBucket().setImageResource(imageResId);
        }
    }

    @Override
    public void onDragEvent(float rawX, float rawY, DragInfo item, boolean hasEnter) {
        // The panel expands only when a drag enters. Events that carry no entry do not change it.
        if (hasEnter) {
            mRemovePanel.expandRemovePanel();
        }
    }

    @Override
    public void onDragFinished(float rawX, float rawY, DragInfo item) {
        // The panel collapses first, and the listener then receives the mode in force at drop
        // time.
        mRemovePanel.collapseRemovePanel();
        if(mListener != null){
            mListener.onRemoveItem(mCurrMode, item);
        }
    }

    @Override
    public void onDragCancel(float rawX, float rawY, DragInfo item) {
        mRemovePanel.collapseRemovePanel();
    }

    @Override
    public void onDragExit(DragInfo item) {
        mRemovePanel.collapseRemovePanel();
    }

    @Override
    public boolean canBeDrop(float rawX, float rawY, DragInfo item) {
        // Any drop at any point is accepted.
        return true;
    }

    @Override
    public void destroy() {
        // After this call the drag methods must not be invoked, because they use mRemovePanel.
        mRemovePanel = null;
        mListener = null;
    }

    public interface IRemovePanelListener {
        void onRemoveItem(Mode currMode, DragInfo item);
    }

    public enum Mode {
        REMOVE(),
        CANCEL();
    }
}
