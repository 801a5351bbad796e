/*
 * Resizes the frame from its top-left or bottom-right corner. The drag delta collapses both axes
 * into one signed value, so height and width move together, with width scaled by the frame's
 * aspect ratio. At the top-left corner the margins move so that the opposite corner stays put. The
 * snap animator runs a height animation and a width animation together and shifts the matching
 * margin in the same way.
 */
package com.samsung.android.baseview.resizer.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;

public class LeftRightDiagonalResizeHelper extends BaseResizeHelper {
    public LeftRightDiagonalResizeHelper(ResizeBtnType resizeBtnType, ResizeFrameView resizeFrame, ImageView dotView) {
        super(resizeBtnType, resizeFrame, dotView);
    }

    /**
     * Only TOP_LEFT and BOTTOM_RIGHT change anything; other types return the copy unchanged. With
     * ratio 2 and delta (-10, -10) on TOP_LEFT: leftMargin - 20, topMargin - 10, height + 10,
     * width + 20, so the bottom-right corner stays where it was.
     */
    @NonNull
    @Override
    public FrameLayout.LayoutParams updateResizeViewLayoutParams(FrameLayout.LayoutParams newlayoutParams, Point deltaValue) {
        float aspectRatio = getResizeFrame().getAspectRatio();

        // + : increase, - : decrease
        if (getResizeBtnType() == ResizeBtnType.TOP_LEFT) {
            newlayoutParams.leftMargin = newlayoutParams.leftMargin + (int) (deltaValue.x * aspectRatio);
            newlayoutParams.topMargin = newlayoutParams.topMargin + deltaValue.y;
            newlayoutParams.height = newlayoutParams.height - deltaValue.y;
            newlayoutParams.width = newlayoutParams.width - (int) (deltaValue.x * aspectRatio);
        } else if (getResizeBtnType() == ResizeBtnType.BOTTOM_RIGHT) {
            newlayoutParams.height = newlayoutParams.height + deltaValue.y;
            newlayoutParams.width = newlayoutParams.width + (int) (deltaValue.x * aspectRatio);
        }
        return newlayoutParams;
    }

    /**
     * Both components get the larger signed movement. A drag of x -30, y -10 yields (-10, -10), so
     * the smaller outward pull on the top-left corner wins, while at the bottom-right the larger
     * pull wins.
     */
    @NonNull
    @Override
    public Point calculateDeltaValue(final MotionEvent firstEvent, final MotionEvent currEvent) {
        int deltaX = (int) (currEvent.getRawX() - firstEvent.getRawX());
        int deltaY = (int) (currEvent.getRawY() - firstEvent.getRawY());

        // 이동 중 더 큰값을 채택
        int max = Math.max(deltaY, deltaX);

        return new Point(max, max);
    }

    /**
     * Arguments arrive height first but go to the constructor width first; any type other than
     * TOP_LEFT is pinned to the bottom-right corner.
     */
    @Override
    public FrameLayout.LayoutParams createDotLayoutParams(int height, int width) {
        FrameLayout.LayoutParams layoutParams = getResizeBtnType() == ResizeBtnType.TOP_LEFT
                ? new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT)
                : new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.RIGHT);

        return layoutParams;
    }

    @NonNull
    @Override
    public Animator createAutocompleteFrameAnimator() {
        final ResizeFrameView frameView = getResizeFrame();
        ViewGroup.MarginLayoutParams adaptedLp = frameView.getAdaptedTargetViewLayoutParams();

        // The two animators write separate fields of the same layout params, height and topMargin
        // versus width and leftMargin, so they can run together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createVerticalAnimator(frameView, frameView.getHeight(), adaptedLp.height),
                createHorizontalAnimator(frameView, frameView.getWidth(), adaptedLp.width));

        return animatorSet;
    }

    public Animator createVerticalAnimator(final View target, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                if (getResizeBtnType() == ResizeBtnType.TOP_LEFT) {
                    // Moving topMargin by the opposite of the height change keeps the bottom edge
                    // fixed for the top-left corner.
                    final int delta = (int) animation.getAnimatedValue() - lp.height;
                    lp.topMargin -= delta;
                }
                lp.height = (int) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        return animator;
    }

    private Animator createHorizontalAnimator(final View target, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                if (getResizeBtnType() == ResizeBtnType.TOP_LEFT) {
                    // The same idea on the x axis: for TOP_LEFT the left margin absorbs the width
                    // change, so the right edge stays fixed.
                    final int delta = (int) animation.getAnimatedValue() - lp.width;
                    lp.leftMargin -= delta;
                }
                lp.width = (int) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        return animator;
    }
}
