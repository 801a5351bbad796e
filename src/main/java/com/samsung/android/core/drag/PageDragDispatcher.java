/*
 * Routes one drag gesture across a row of pages. On every move, getDragTarget checks whether the
 * pointer is in a left or right edge zone and, if so, queues delayed page scrolls on the
 * application handler. It then finds which of the current page or its two neighbours contains the
 * point and records that page as the current screen. Start, move, finish, cancel and caught
 * callbacks are forwarded to the page that the drag helper returns for the stored screen ids.
 * Three ids (from, current and previous) are the state these callbacks share; finish and cancel
 * reset them.
 */
package com.samsung.android.core.drag;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

@SuppressWarnings("ConstantConditions")
public class PageDragDispatcher implements IDragDispatcher, IDestroyable, IDragContainer {
    /**
     * Returned by findDragContainer when no page holds the point; it equals INVALID_SCREEN_ID, so
     * the result can be stored straight into dragCurrentScreenId.
     */
    public static final int INVALID_ID = 999999;
    /**
     * Tells the constructor to read the delay from the integer resource instead of using the
     * argument.
     */
    private static final int INVALID_SWITCH_TO_NEW_SCREEN_DELAY = -1;
    private static final String TAG = PageDragDispatcher.class.getSimpleName();
    private final Rect tempRect = new Rect();
    protected final int INVALID_SCREEN_ID = 999999;
    /**
     * Reused by isContains to hold each page's bounds, so a move event does not allocate a new
     * rectangle.
     */
    RectF out = new RectF();
    private RectF leftRectToGoScreen;
    private RectF rightRectToGoScreen;
    /**
     * Copied from the current screen in onDragStarted; finish and cancel compare against it to
     * tell a cross-page drag from a same-page one.
     */
    private int dragFromScreenId = INVALID_SCREEN_ID;
    private int dragCurrentScreenId = INVALID_SCREEN_ID;
    /**
     * Set by checkScreenId to the page the pointer last left; dragCancelContent uses it when the
     * current screen is the origin.
     */
    private int dragPreviousScreenId = INVALID_SCREEN_ID;
    /**
     * Holds only the most recently created scroll runnable; stopScrolling removes callbacks only
     * while this is non-null.
     */
    private Runnable mDragRunnable;
    private IDragHelper mDragHelper;
    private IApplicationController applicationController;
    private final long mSwitchToNewScreenDelay;
    /**
     * Raised when the pointer moves to another page, so the next onDragEvent reports a first entry
     * to that page.
     */
    private boolean isFirstEnterToDragContainer;
    private ScrollDirection scrollState = ScrollDirection.NONE;

    public PageDragDispatcher(IApplicationController applicationController, IDragHelper dragHelper) {
        this(applicationController, dragHelper, INVALID_SWITCH_TO_NEW_SCREEN_DELAY);
    }

    /**
     * The helper must be non-null. The controller is dereferenced here to read the delay and the
     * edge-zone rectangles from resources.
     */
    public PageDragDispatcher(IApplicationController applicationController, IDragHelper dragHelper, long switchToNewScreenDelay) {
        super();
        this.applicationController = applicationController;
        mDragHelper = dragHelper;
        Shall.beNotNull(mDragHelper);
        if (switchToNewScreenDelay == INVALID_SWITCH_TO_NEW_SCREEN_DELAY) {
            mSwitchToNewScreenDelay = applicationController.getContext().getResources().getInteger(R.integer.switch_to_new_screen_delay);
        } else {
            mSwitchToNewScreenDelay = switchToNewScreenDelay;
        }
        leftRectToGoScreen = new RectF(
                getDim(R.dimen.game_left_drag_rect_left),
                getDim(R.dimen.game_left_drag_rect_top),
                getDim(R.dimen.game_left_drag_rect_right),
                getDim(R.dimen.game_left_drag_rect_bottom));
        rightRectToGoScreen = new RectF(
                getDim(R.dimen.game_right_drag_rect_left),
                getDim(R.dimen.game_right_drag_rect_top),
                getDim(R.dimen.game_right_drag_rect_right),
                getDim(R.dimen.game_right_drag_rect_bottom));
    }

    public void setLeftRectToGoScreen(RectF leftRectToGoScreen) {
        this.leftRectToGoScreen = leftRectToGoScreen;
    }

    public void setRightRectToGoScreen(RectF rightRectToGoScreen) {
        this.rightRectToGoScreen = rightRectToGoScreen;
    }

    @Override
    public IDragContainer getDragTarget(float rawX, float rawY, DragInfo dragInfo) {
        final int currentIndex = mDragHelper.getCurrentIndex();

        IDragContainer result = this;
        if (leftRectToGoScreen.contains(rawX, rawY)) {
            scrollToLeft();
        } else if (rightRectToGoScreen.contains(rawX, rawY)) {
            scrollToRight();
        } else {
            stopScrolling();
        }
        final int resultIndex = findDragContainer(rawX, rawY, dragInfo, currentIndex);
        if (resultIndex == INVALID_ID) {
            result = null;
        }

        checkScreenId(dragInfo, resultIndex);
        return result;
    }

    public IApplicationController getApplicationController() {
        return applicationController;
    }

    /**
     * Tests the current page first, then its left and right neighbours. For example, with current
     * index 2 it tests pages 2, 1 and 3. Where bounds overlap, the current page wins.
     */
    protected int findDragContainer(float rawX, float rawY, DragInfo dragInfo, int currentIndex) {
        final int resultIndex;
        if (isContains(rawX, rawY, getViewByIndex(currentIndex), dragInfo)) {
            resultIndex = currentIndex;
        } else if (isContains(rawX, rawY, getViewByIndex(currentIndex - 1), dragInfo)) {
            resultIndex = currentIndex - 1;
        } else if (isContains(rawX, rawY, getViewByIndex(currentIndex + 1), dragInfo)) {
            resultIndex = currentIndex + 1;
        } else {
            resultIndex = INVALID_ID;
        }
        return resultIndex;
    }

    protected View getViewByIndex(int currentIndex) {
        final View result;
        final IDragContainer dragContainer = getPageById(currentIndex);
        result = dragContainer == null ? null : dragContainer.getDragViewContainer();
        return result;
    }

    /**
     * A null view means getPageById found no page, for example at index -1, so that page never
     * matches. Otherwise the bounds come from dragInfo and are compared with the raw coordinates.
     */
    protected boolean isContains(float rawX, float rawY, View view, DragInfo dragInfo) {
        final boolean result;
        if (view == null) {
            result = false;
        } else {
            view.getGlobalVisibleRect(tempRect);
            dragInfo.getDescendantRectRelativeToSelf(view, out);
            result = out.contains(rawX, rawY);
        }
        return result;
    }

    protected void resetDragState() {
        // In strict test mode, resetting when all three ids are already invalid throws, which
        // exposes a double reset; outside that mode the reset simply repeats.
        if (dragFromScreenId == INVALID_SCREEN_ID
                && dragCurrentScreenId == INVALID_SCREEN_ID
                && dragPreviousScreenId == INVALID_SCREEN_ID
                && ApplicationConfiguration.TestConfig.isStrictMode()) {
            throw new IllegalAccessError("dragFromScreenId == INVALID_SCREEN_ID resetDragState called twice");
        }
        dragFromScreenId = dragCurrentScreenId = dragPreviousScreenId = INVALID_SCREEN_ID;
        isFirstEnterToDragContainer = false;
    }

    @Override
    public int getId() {
        final int result;
        // Reports the id of the page under the pointer, or INVALID_ID when the pointer is over no
        // page.
        final IDragContainer dragContainer = getDragHelper().getDragContainer(getDragCurrentScreenId());
        result = dragContainer != null ? dragContainer.getId() : INVALID_ID;
        return result;
    }

    @Override
    public View getDragViewContainer() {
        // The dispatcher has no view of its own; the hit test uses each page's view instead.
        return null;
    }

    @Override
    public void onDragExit(DragInfo dragItem) {

    }

    @Override
    public boolean canBeDrop(float rawX, float rawY, DragInfo dragInfo) {
        boolean result = false;
        // A drop is possible only while the pointer is over a page and that page accepts the drop.
        if (dragCurrentScreenId != INVALID_SCREEN_ID) {
            IDragContainer gridController = getPageById(dragCurrentScreenId);
            if (gridController != null) {
                result = gridController.canBeDrop(rawX, rawY, dragInfo);
            }
        }
        return result;
    }

    protected float getDim(int id) {
        return Utils.getDimension(applicationController.getContext().getResources(), id);
    }

    protected IDragContainer getPageById(int screenId) {
        IDragHelper dragHelper = getDragHelper();
        return dragHelper.getDragContainer(screenId);
    }

    @Override
    public void onDragStarted(float rawX, float rawY, DragInfo dragItem) {
        // The origin is whatever checkScreenId stored last, so it stays invalid unless
        // getDragTarget ran before the drag started.
        dragFromScreenId = dragCurrentScreenId;
        final IDragContainer page = getPageById(dragFromScreenId);
        dragStartOnPage(page, rawX, rawY, dragItem);
    }

    protected void dragStartOnPage(IDragContainer dragController, float rawX, float rawY, DragInfo dragItem) {
        if (dragController != null) {
            dragController.onDragStarted(rawX, rawY, dragItem);
        }
    }

    @Override
    public void onDragEvent(float rawX, float rawY, DragInfo dragInfo, boolean firstEnterToParent) {
        final IDragContainer page = getPageById(dragCurrentScreenId);
        // Reduces to firstEnterToParent || isFirstEnterToDragContainer: true when the parent
        // reports the first entry or when the pointer has just changed page.
        final boolean isFirstEnterToPage = firstEnterToParent && !isFirstEnterToDragContainer || isFirstEnterToDragContainer;
        dragEventOnPage(page, rawX, rawY, dragInfo, isFirstEnterToPage);
        // Cleared so that only the first event after a page change is flagged.
        isFirstEnterToDragContainer = false;
    }

    protected void dragEventOnPage(IDragContainer page, float rawX, float rawY, DragInfo dragInfo, boolean firstEnterToParent) {
        if (page != null) {
            page.onDragEvent(rawX, rawY, dragInfo, firstEnterToParent);
        }
    }

    @Override
    public void onDragFinished(float rawX, float rawY, DragInfo dragInfo) {
        Log.i(TAG, "onDragFinished");
        // Pending scrolls are removed before the pages are told, so no queued scroll changes the
        // page after the drop.
        stopScrolling();
        dragFinishedContent(rawX, rawY, dragInfo);
        resetDragState();
    }

    @Override
    public void onDragCancel(float rawX, float rawY, DragInfo dragInfo) {
        Log.i(TAG, "onDragCancel y=" + rawY);
        stopScrolling();
        dragCancelContent(rawX, rawY, dragInfo);
        resetDragState();
    }

    /**
     * First cancels on the page the item moved to, if it differs from the origin, or else on the
     * previous page. It then rewinds the current screen to the origin and cancels there. For
     * example, from 1 and current 3 cancels on 3, then 1; from 1, current 1 and previous 2 cancels
     * on 2, then 1.
     */
    private void dragCancelContent(float rawX, float rawY, DragInfo dragItem) {
        IDragContainer page;
        if (dragCurrentScreenId != dragFromScreenId && dragCurrentScreenId != INVALID_SCREEN_ID) {
            page = getPageById(dragCurrentScreenId);
            dragCancelOnPage(page, rawX, rawY, dragItem);
        } else if (dragPreviousScreenId != dragFromScreenId && dragPreviousScreenId != INVALID_SCREEN_ID) {
            page = getPageById(dragPreviousScreenId);
            dragCancelOnPage(page, rawX, rawY, dragItem);
        }

        dragCurrentScreenId = dragFromScreenId;
        page = getPageById(dragFromScreenId);
        dragCancelOnPage(page, rawX, rawY, dragItem);
    }

    protected void dragCancelOnPage(IDragContainer page, float rawX, float rawY, DragInfo dragItem) {
        if (page != null) {
            page.onDragCancel(rawX, rawY, dragItem);
        }
    }

    private void dragFinishedContent(final float rawX, final float rawY, final DragInfo dragItem) {
        final IDragContainer currentPage = getPageById(dragCurrentScreenId);
        // On a cross-page drop, the origin page gets onDragFinishCaught with the current page as
        // target before the current page gets onDragFinished. With an invalid origin, only the
        // current page is finished.
        if (!(dragFromScreenId == dragCurrentScreenId || dragFromScreenId == INVALID_SCREEN_ID)) {
            IDragContainer page = getPageById(dragFromScreenId);
            dragFinishCaughtOnPage(page, currentPage, dragItem);
        }
        dragFinishOnPage(currentPage, rawX, rawY, dragItem);
    }

    protected void dragFinishOnPage(IDragContainer page, final float rawX, final float rawY, final DragInfo dragItem) {
        if (page != null) {
            page.onDragFinished(rawX, rawY, dragItem);
        }
    }

    @Override
    public void onDragFinishCaught(final IDragContainer dragTarget, final DragInfo dragInfo) {
        if (dragFromScreenId != INVALID_SCREEN_ID && dragFromScreenId != dragCurrentScreenId) {
            final IDragContainer page = getPageById(dragFromScreenId);
            final IDragContainer page1;
            if (dragCurrentScreenId != INVALID_SCREEN_ID) {
                page1 = getPageById(dragCurrentScreenId);
            } else {
                page1 = dragTarget;
            }
            dragFinishCaughtOnPage(page, page1, dragInfo);
        }

        if (dragCurrentScreenId == INVALID_SCREEN_ID || dragTarget != this) {
            resetDragState();
        }
    }

    protected void dragFinishCaughtOnPage(IDragContainer page, final IDragContainer dragTarget, final DragInfo dragInfo) {
        if (page != null) {
            page.onDragFinishCaught(dragTarget, dragInfo);
        }
    }

    protected Handler getHandler() {
        // Null after destroy, which turns postToHandler and stopScrolling into no-ops.
        return applicationController == null ? null : applicationController.getHandler();
    }

    /**
     * Removes all pending page scroll callbacks from the handler and resets the scroll state.
     */
    public void stopScrolling() {
        final Handler handler = getHandler();
        // Only the scroll runnables posted with this dispatcher as token are removed from the
        // shared handler.
        if (handler != null && mDragRunnable != null && isPageScrollingInProgress() != ScrollDirection.NONE) {
            handler.removeCallbacksAndMessages(this);
            setPageScrollingInProgress(ScrollDirection.NONE);
        }
    }

    /**
     * Sets the state to RIGHT and makes a new runnable on each call, so each queued scroll is a
     * separate callback.
     */
    private Runnable dragItemToRightScreen() {
        setPageScrollingInProgress(ScrollDirection.RIGHT);
        mDragRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start dragItemToRightScreen");
                mDragHelper.scrollRight(true);
            }
        };
        return mDragRunnable;
    }

    private Runnable dragItemToLeftScreen() {
        setPageScrollingInProgress(ScrollDirection.LEFT);
        mDragRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start dragItemToLeftScreen");
                mDragHelper.scrollLeft(true);
            }
        };
        return mDragRunnable;
    }

    protected void scrollToLeft() {
        // A pending scroll in the opposite direction is dropped first. While a left scroll is
        // already queued, nothing new is added, so repeated move events in the zone do not stack.
        // It queues one left scroll per page to the left: at index 3, runnables fire at 1x, 2x and
        // 3x the delay. At index 0 the loop runs zero times and the state stays NONE.
        if (isPageScrollingInProgress() == ScrollDirection.RIGHT) {
            stopScrolling();
        }

        if (isPageScrollingInProgress() == ScrollDirection.NONE) {
            for (int i = 1; i <= mDragHelper.getCurrentIndex(); i++) {
                Runnable runnable = dragItemToLeftScreen();
                postToHandler(runnable, mSwitchToNewScreenDelay * i);
            }
        }
    }

    /**
     * Mirrors scrollToLeft. On the last page no runnable is queued and the state stays NONE.
     */
    protected void scrollToRight() {
        if (isPageScrollingInProgress() == ScrollDirection.LEFT) {
            stopScrolling();
        }
        if (isPageScrollingInProgress() == ScrollDirection.NONE) {
            // With 5 pages and index 1 this gives 3, so scrolls are queued at 1x to 3x the delay.
            final int pagesToRight = mDragHelper.getPageCount() - mDragHelper.getCurrentIndex() - 1;
            for (int i = 1; i <= pagesToRight; i++) {
                Runnable runnable = dragItemToRightScreen();
                postToHandler(runnable, mSwitchToNewScreenDelay * i);
            }
        }
    }

    protected void postToHandler(Runnable runnable, long delay) {
        final Handler handler = getHandler();
        if (handler != null) {
            // Using this as the token lets stopScrolling remove exactly these posts; the delay is
            // counted from the current uptime.
            handler.postAtTime(runnable, this, SystemClock.uptimeMillis() + delay);
        }
    }

    /**
     * When the pointer leaves a valid page for another index, the old page gets onDragExit and
     * becomes the previous screen. Coming from an invalid id sends no exit. The index is stored in
     * every case.
     */
    protected void checkScreenId(DragInfo dragItem, int currentIndex) {
        if (currentIndex != dragCurrentScreenId && dragCurrentScreenId != INVALID_SCREEN_ID) {
            dragPreviousScreenId = dragCurrentScreenId;

            IDragContainer dragContainer = getPageById(dragCurrentScreenId);
            outsideTargetOnPage(dragContainer, dragItem);

            isFirstEnterToDragContainer = true;
        }
        dragCurrentScreenId = currentIndex;
    }

    protected void outsideTargetOnPage(IDragContainer dragContainer, DragInfo dragItem) {
        if (dragContainer != null) {
            dragContainer.onDragExit(dragItem);
        }
    }

    protected ScrollDirection isPageScrollingInProgress() {
        return scrollState;
    }

    protected void setPageScrollingInProgress(ScrollDirection isDispatchInProgress) {
        Log.i("PZ", "isDispatchInProgress = " + isDispatchInProgress);
        scrollState = isDispatchInProgress;
    }

    @Override
    public void destroy() {
        mDragHelper = null;
        stopScrolling();
        mDragRunnable = null;
        applicationController = null;
    }

    protected int getDragCurrentScreenId() {
        return dragCurrentScreenId;
    }

    protected int getDragPreviousScreenId() {
        return dragPreviousScreenId;
    }

    protected IDragHelper getDragHelper() {
        return mDragHelper;
    }

    private enum ScrollDirection {
        RIGHT, LEFT, NONE
    }
}
