/*
 * Animates the cabinet header as the app bar collapses. The CoordinatorLayout calls
 * onDependentViewChanged whenever the AppBarLayout moves. The behavior turns the bar's vertical
 * offset into a scroll factor, where 0 means the bar is at y=0, and keeps the inverse as
 * mProgress. transfrom then pushes the icon scale, text and button positions, and button opacity
 * derived from that factor to CabinetHeaderLayout. Start positions are read from the child's views
 * on the first transform, and final positions come from dimension resources. CabinetView reads
 * getProgress and getCurrentHeight to decide how to route touches.
 */
package com.samsung.android.cabinet;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.sgi.app.launcher.R;

class CabinetHeaderBehavior extends CoordinatorLayout.Behavior<CabinetHeaderLayout> {

    private static final float START_SCALE_FACTOR = 1f;
    private static final float FINAL_SCALE_FACTOR = 0.7f;
    private static final String TAG = CabinetHeaderBehavior.class.getSimpleName();
    private final int mMinHeight;
    private final int mMaxHeight;
    /**
     * Divisor for the scroll factor: the distance the header shrinks from its full height down to
     * the toolbar height.
     */
    private final int mMaxScrollDistance;
    private Context mContext;
    private int mTextStartXPosition;
    private int mTextFinalXPosition;
    private int mTextStartYPosition;
    private int mTextFinalYPosition;
    private int mPlayButtonStartYPosition;
    private int mPlayButtonFinalYPosition;
    private int mButtonsContainerFinalYPosition;
    private int mButtonsContainerStartYPosition;
    /**
     * 1 when the bar sits at y=0, falling as it scrolls up; mPreviousProgress holds the value of
     * the last applied transform and starts at 0.
     */
    private float mProgress;
    private float mPreviousProgress;

    public CabinetHeaderBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMinHeight = mContext.getResources().getDimensionPixelSize(R.dimen.cabinet_toolbar_height);
        mMaxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.cabinet_header_height);
        mMaxScrollDistance = mMaxHeight - mMinHeight;
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final CabinetHeaderLayout child, final View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent,
                                          final CabinetHeaderLayout child,
                                          final View dependency) {

        // Example: header 300 px and toolbar 100 px give a distance of 200; the bar at y=-50 gives
        // a factor of 0.25 and progress 0.75.
        final float realScrollFactor = Math.abs(dependency.getY()) / (float) mMaxScrollDistance;

        mProgress = 1 - realScrollFactor;

        // Changes smaller than 0.001 skip the transform but still report true. Because
        // mPreviousProgress starts at 0, a first call at progress 0 is also skipped.
        if (Math.abs(mPreviousProgress - mProgress) < 0.001f) {
            return true;
        } else {
            transfrom(child, realScrollFactor);
            mPreviousProgress = mProgress;
            return true;
        }

    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Example: progress 0.75, distance 200, toolbar 100 gives 0.75*200+100 = 250 px.
     */
    public int getCurrentHeight() {
        return (int) (mProgress * mMaxScrollDistance) + mMinHeight;
    }

    private float clamp(float val, float min, float max) {
        return Math.max(min, Math.min(max, val));
    }

    /**
     * Each start or final value counts as unread while it is 0, so it is fetched once; a position
     * that really is 0 is fetched again on every call.
     */
    private void initProperties(final CabinetHeaderLayout childLayout) {
        if (mTextStartXPosition == 0) {
            mTextStartXPosition = (int) childLayout.findViewById(R.id.title_container).getX();
        }

        if (mTextFinalXPosition == 0) {
            mTextFinalXPosition = mContext.getResources().getDimensionPixelSize(R.dimen.cabinet_header_text_final_position_x);
        }

        if (mTextStartYPosition == 0) {
            mTextStartYPosition = (int) childLayout.findViewById(R.id.title_container).getY();
        }

        if (mTextFinalYPosition == 0) {
            mTextFinalYPosition = mContext.getResources().getDimensionPixelSize(R.dimen.cabinet_header_text_final_position_y);
        }

        if (mPlayButtonStartYPosition == 0) {
            mPlayButtonStartYPosition = (int) childLayout.findViewById(R.id.play_button).getY();
        }

        if (mPlayButtonFinalYPosition == 0) {
            mPlayButtonFinalYPosition = mContext.getResources().getDimensionPixelSize(R.dimen.cabinet_header_play_button_final_position_y);
        }

        if (mButtonsContainerStartYPosition == 0) {
            mButtonsContainerStartYPosition = (int) childLayout.findViewById(R.id.buttons_container).getY();
        }

        if (mButtonsContainerFinalYPosition == 0) {
            mButtonsContainerFinalYPosition = mContext.getResources().getDimensionPixelSize(R.dimen.cabinet_header_play_button_final_position_y);
        }
    }

    private void transfrom(final CabinetHeaderLayout childLayout, final float realScrollFactor) {
        initProperties(childLayout);

        /** Icon scale down transformations**/
        final float scaleFactor = START_SCALE_FACTOR - ((START_SCALE_FACTOR - FINAL_SCALE_FACTOR) * realScrollFactor);
        // Scale runs linearly from 1 at factor 0 to 0.7 at factor 1; at factor 0.25 it is
        // 1-0.3*0.25 = 0.925.
        childLayout.transfromIcon(scaleFactor);

        /** Text move to its final position transformations**/
        final float textDistanceXToSubtract = (mTextStartXPosition - mTextFinalXPosition) * realScrollFactor;
        final float textDistanceYToSubtract = (mTextStartYPosition - mTextFinalYPosition) * realScrollFactor;
        final float translateXY = mTextStartXPosition - textDistanceXToSubtract;
        final float translateXY0 = mTextStartYPosition - textDistanceYToSubtract;
        // Text moves linearly from its start to its final position; start x 100, final x 40,
        // factor 0.25 gives 100-60*0.25 = 85.
        childLayout.transfromText(translateXY, translateXY0);

        /** Play Button move to top transformations**/
        final float buttonDistanceYToSubtract = (mPlayButtonStartYPosition - mPlayButtonFinalYPosition) * realScrollFactor;
        childLayout.transfromPlayButton(mPlayButtonStartYPosition - buttonDistanceYToSubtract);
        /** buttons Container Transformations: Move to top and disappear buttons **/
        final float fasterKoef = clamp(1 - realScrollFactor * 2.5f, 0, 1);
        final float buttonsContainerDistanceYToSubtract = (mButtonsContainerStartYPosition - mButtonsContainerFinalYPosition) * realScrollFactor;
        childLayout.transformButtonsContainer(mButtonsContainerStartYPosition - buttonsContainerDistanceYToSubtract, fasterKoef);
    }

    /**
     * Applies a given factor directly, bypassing the 0.001 check and leaving mProgress and
     * mPreviousProgress unchanged.
     */
    public void reset(final CabinetHeaderLayout cabinetHeaderLayout, final float realScrollFactor) {
        transfrom(cabinetHeaderLayout, realScrollFactor);
    }

}
