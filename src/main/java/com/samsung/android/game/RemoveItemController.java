/*
 * Serves as the drag container for the GameRemovePanel. It expands the remove or hide area under
 * the drag point and reports the chosen action to a RemoveEventLisneter. Because canBeDrop always
 * returns false, the panel never accepts a drop; the outcome is decided in onDragCancel from the
 * coordinates it receives. The PanelAnimationListener instances share the isAnimated flag, which
 * makes onDragEvent skip new panel animations while one is running.
 */
package com.samsung.android.game;

import android.animation.Animator;
import android.graphics.RectF;
import android.view.View;

import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class RemoveItemController implements IDragContainer {

    /**
     * Fixed negative id that getId reports for this container.
     */
    public static final int CONTAINER_ID = -777;
    private static final String TAG = RemoveItemController.class.getSimpleName();
    private final GameRemovePanel mRemovePanel;
    private RemoveEventLisneter mRemoveEventListener;
    private boolean isAnimated = false;
    private IApplicationController mApplicationController;
    private View mCurrentView;


    public RemoveItemController(IApplicationController applicationController, GameRemovePanel removePanel) {
        mRemovePanel = removePanel;
        mApplicationController = applicationController;
    }

    public void setRemoveEventListener(RemoveEventLisneter listener) {
        this.mRemoveEventListener = listener;
    }

    @Override
    public int getId() {
        return CONTAINER_ID;
    }

    @Override
    public View getDragViewContainer() {
        return mRemovePanel;
    }

    @Override
    public boolean canBeDrop(float x, float y, DragInfo dragInfo) {
        return false;
    }

    public View getView() {
        return mRemovePanel;
    }

    @Override
    public void onDragStarted(float x, float y, DragInfo dragInfo) {
    }


    // With the hide function enabled, the left half of the panel removes and the right half hides
    public boolean isRemove(float x, float y) {
        // The rectangle is built from getLocationOnScreen, so x and y must be screen coordinates.
        // For example, a panel at x=100 that is 400 wide spans 100 to 300 when hiding is enabled
        // and 100 to 500 when it is not.
        int[] location = new int[2];

        mRemovePanel.getLocationOnScreen(location);

        float firstHalfPanelXRange;
        if (mRemovePanel.isHiddenFunctionEnabled()) {
            firstHalfPanelXRange = mRemovePanel.getWidth() / 2.0F;
        } else {
            firstHalfPanelXRange = mRemovePanel.getWidth();
        }
        RectF rectR = new RectF(location[0], location[1], location[0] + firstHalfPanelXRange,
                (location[1] + mRemovePanel.getHeight()));
        return rectR.contains(x, y);
    }

    public boolean isHide(float x, float y) {
        if (mRemovePanel.isHiddenFunctionEnabled()) {
            int[] location = new int[2];

            mRemovePanel.getLocationOnScreen(location);
            // With the same panel, the hide area spans 300 to 500, and because RectF.contains
            // excludes the right edge, x=300 counts as hide rather than remove.
            RectF rectH = new RectF((location[0] + mRemovePanel.getWidth() / 2), location[1],
                    location[0] + mRemovePanel.getWidth(),
                    (location[1] + mRemovePanel.getHeight()));
            return rectH.contains(x, y);
        }
        // With hiding disabled, the whole panel counts as remove, so this area is always empty.
        return false;
    }

    @Override
    public void onDragEvent(float x, float y, DragInfo dragInfo, boolean ok) {
        // Moves made while any panel animation runs are ignored, so the panels only catch up on
        // the first event after the animation ends or is cancelled.
        if (!isAnimated) {
            if (isRemove(x, y)) {
                mRemovePanel.expandRemovePanel(new PanelAnimationListener());
            } else {
                mRemovePanel.collapseRemovePanel(new PanelAnimationListener());
            }
            if (isHide(x, y)) {
                mRemovePanel.expandHidePanel(new PanelAnimationListener());
            } else {
                mRemovePanel.collapseHidePanel(new PanelAnimationListener());
            }
        }
    }

    @Override
    public void onDragFinishCaught(IDragContainer target, DragInfo dragInfo) {
    }

    @Override
    public void onDragFinished(float x, float y, DragInfo dragInfo) {

    }

    @Override
    public void onDragCancel(float x, float y, DragInfo dragInfo) {
        // Without a listener, nothing happens at all: the panels are not collapsed and the mode is
        // not changed.
        if (mRemoveEventListener != null) {
            // Remove is tested first; a point outside both areas triggers no callback but still
            // collapses the panels and returns to Edit mode.
            if (isRemove(x, y)) {
                mRemoveEventListener.onRemoveItem(dragInfo);
            } else if (isHide(x, y)) {
                mRemoveEventListener.onHideItem(dragInfo);
            }
            mCurrentView = dragInfo.getDraggableView();
            mRemovePanel.collapseRemovePanel(new PanelAnimationListener());
            mRemovePanel.collapseHidePanel(new PanelAnimationListener());
            // Every cancel that reaches this point switches the navigator back to Edit mode.
            mApplicationController.getNavigator().changeMode(EViewMode.Edit);
        }
    }


    @Override
    public void onDragExit(DragInfo dragInfo) {
        // Both panels collapse on exit whatever the value of isAnimated.
        mRemovePanel.collapseRemovePanel(new PanelAnimationListener());
        mRemovePanel.collapseHidePanel(new PanelAnimationListener());
    }

    /**
     * Start sets the shared isAnimated flag and end or cancel clears it; repeat events are
     * ignored.
     */
    class PanelAnimationListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

            isAnimated = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimated = false;
        }


        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimated = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

}
