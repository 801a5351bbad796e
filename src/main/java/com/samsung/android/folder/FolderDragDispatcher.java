/*
 * Extends the header drag dispatcher to close the folder when a drag stays outside it. Each hit
 * test that yields index 999999 posts this runnable once, delayed by CLOSE_DELAY, and any other
 * index cancels a pending one. When it runs, the dragged item's id goes to the listener; a
 * canceled drag removes the pending run and tells the listener.
 */
package com.samsung.android.folder;

import com.samsung.android.apptray.base.HeaderDragDispatcher;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.windset.Utils;

public class FolderDragDispatcher extends HeaderDragDispatcher implements Runnable {
    private static final String TAG = FolderDragDispatcher.class.getSimpleName();
    /**
     * Delay read from resources through Utils when the dispatcher is built.
     */
    private final int CLOSE_DELAY = Utils.getInteger(getApplicationController().getContext().getResources(), R.dimen.folder_delay_close);
    /**
     * Stops the runnable from being posted again while a drag stays outside.
     */
    private boolean isPosted;
    private IDragFolderEvent mIDragOutsideListener;
    private int itemId;

    public FolderDragDispatcher(IApplicationController application, FolderHelper helper) {
        super(application, helper);
    }

    @Override
    protected int findDragContainer(float rawX, float rawY, DragInfo item, int center) {
        int index = super.findDragContainer(rawX, rawY, item, center);
        if (index == 999999) {
            postOutsideEvent();
        } else {
            clearPostedOutsideEvent();
        }
        return index;
    }

    @Override
    protected void dragStartOnPage(IDragContainer from, float rawX, float rawY, DragInfo item) {
        super.dragStartOnPage(from, rawX, rawY, item);
        // Remembers the dragged item's id for run and resets the posted flag for the new drag.
        itemId = item.getId();
        isPosted = false;
    }

    private void postOutsideEvent() {
        if(!isPosted) {
            isPosted = true;
            getApplicationController().getHandler().postDelayed(this, CLOSE_DELAY);
        }
    }

    private void clearPostedOutsideEvent() {
        if(isPosted) {
            getApplicationController().getHandler().removeCallbacks(this);
            isPosted = false;
        }
    }

    @Override
    public void run() {
        if (mIDragOutsideListener != null) {
            mIDragOutsideListener.onOutside(itemId);
        }
    }

    public void setDragOutsideListener(IDragFolderEvent IDragOutsideListener) {
        mIDragOutsideListener = IDragOutsideListener;
    }

    @Override
    public void onDragCancel(float rawX, float rawY, DragInfo item) {
        super.onDragCancel(rawX, rawY, item);
        clearPostedOutsideEvent();
        if(mIDragOutsideListener != null) {
            mIDragOutsideListener.onDragCanceled();
        }
    }

    public interface IDragFolderEvent {
        void onOutside(int itemId);
        void onDragCanceled();
    }
}
