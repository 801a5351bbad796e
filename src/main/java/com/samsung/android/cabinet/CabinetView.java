/*
 * Root view of the cabinet screen: a CoordinatorLayout with an app bar, the header, a
 * RecyclerView, a cover and a gradient background. After inflation it binds these views and takes
 * the CabinetHeaderBehavior attached to the header's layout params. Every touch first goes through
 * skipTouchForClosingCabinet. When a gesture starts inside the header while the header is fully
 * expanded and then moves vertically past the touch slop, the children get one cancel and the rest
 * of the gesture is withheld from them. Getters expose the parts to callers.
 */
package com.samsung.android.cabinet;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.game.GameCoverView;
import com.samsung.sgi.app.launcher.R;

public class CabinetView extends FrameLayout {

    /**
     * Scaled for screen density, this is the distance a finger must travel before the movement
     * counts as a drag.
     */
    private final float touchSlop;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.cabinet_header)
    CabinetHeaderLayout mCabinetHeaderLayout;
    @BindView(R.id.game_cover)
    GameCoverView mGameCover;
    @BindView(R.id.cabinet_gradient_bg)
    ImageView mGradientBg;
    @BindView(R.id.appbarlayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.cabinet_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    private CabinetHeaderBehavior mCabinetHeaderBehaviour;
    /**
     * These flags and mDownY persist across the events of one gesture and are reset on UP or
     * CANCEL.
     */
    private boolean wasSentCancelToChildren;
    private boolean isCaptureTouchInHeader;
    private float mDownY;

    public CabinetView(final Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CabinetView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Returning false tells the parent that this view did not handle the event, so its
        // children never see it.
        if (skipTouchForClosingCabinet(ev)) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        final CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) mCabinetHeaderLayout.getLayoutParams();
        // The header must have a CabinetHeaderBehavior in its layout params, because
        // skipTouchForClosingCabinet calls it on every touch event.
        mCabinetHeaderBehaviour = (CabinetHeaderBehavior) coordinatorLayoutParams.getBehavior();
    }

    private boolean skipTouchForClosingCabinet(final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        final int currentHeaderHeight = mCabinetHeaderBehaviour.getCurrentHeight();
        // getRawY is a screen coordinate, compared against the header's current height in pixels.
        final float y = motionEvent.getRawY();
        final float progress = mCabinetHeaderBehaviour.getProgress();

        if (action == MotionEvent.ACTION_DOWN && y < currentHeaderHeight) {
            isCaptureTouchInHeader = true;
            mDownY = y;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isCaptureTouchInHeader = false;
            wasSentCancelToChildren = false;
        }

        // progress of 1 or more means the header is fully expanded. Example: with a touch slop of
        // 8, a down at y 100 and a move to 110 differ by 10 and are withheld.
        if (isCaptureTouchInHeader && Math.abs(y - mDownY) > touchSlop && progress >= 1) {
            if (!wasSentCancelToChildren) {
                // A copy of the current event, turned into a CANCEL and sent through super, ends
                // the gesture in the children once; recycle returns the copy to the pool.
                final MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                wasSentCancelToChildren = true;
            }
            return true;
        } else {
            return false;
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public CabinetHeaderLayout getCabinetHeaderLayout() {
        return mCabinetHeaderLayout;
    }

    public GameCoverView getGameCover() {
        return mGameCover;
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    public ImageView getGradientBg() {
        return mGradientBg;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    public CabinetHeaderBehavior getCabinetHeaderBehaviour() {
        return mCabinetHeaderBehaviour;
    }

}
