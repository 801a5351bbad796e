/*
 * Resizes the frame from its top-right or bottom-left corner. The drag delta flips the x movement
 * so that it shares y's sign when either corner is dragged outward. It takes the larger of the two
 * values and returns x and y with opposite signs. Width changes by that amount times the frame's
 * aspect ratio. Margins move on the dragged side so the opposite corner stays put, and the snap
 * animator animates height and width together in the same way.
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

public class RightLeftDiagonalResizeHelper extends BaseResizeHelper {
    public RightLeftDiagonalResizeHelper(ResizeBtnType resizeBtnType, ResizeFrameView resizeFrame, ImageView dotView) {
        super(resizeBtnType, resizeFrame, dotView);
    }

    /**
     * Only TOP_RIGHT and BOTTOM_LEFT change anything; other types return the copy unchanged. With
     * ratio 1.5 and delta (-20, 20) on BOTTOM_LEFT: leftMargin - 30, width + 30, height + 20, so
     * the top-right corner stays where it was.
     */
    @NonNull
    @Override
    public FrameLayout.LayoutParams updateResizeViewLayoutParams(FrameLayout.LayoutParams newlayoutParams, Point deltaValue) {
        float aspectRatio = getResizeFrame().getAspectRatio();

        // + : increase, - : decrease
        if (getResizeBtnType() == ResizeBtnType.TOP_RIGHT) {
            newlayoutParams.topMargin = newlayoutParams.topMargin + deltaValue.y;
            newlayoutParams.height = newlayoutParams.height - deltaValue.y;
            newlayoutParams.width = newlayoutParams.width + (int) (deltaValue.x * aspectRatio);
        } else if (getResizeBtnType() == ResizeBtnType.BOTTOM_LEFT) {
            newlayoutParams.leftMargin = newlayoutParams.leftMargin + (int) (deltaValue.x * aspectRatio);
            newlayoutParams.height = newlayoutParams.height + deltaValue.y;
            newlayoutParams.width = newlayoutParams.width - (int) (deltaValue.x * aspectRatio);
        }
        return newlayoutParams;
    }

    /**
     * A BOTTOM_LEFT drag of x -20, y +15 flips x to 20, max is 20, result (-20, 20). A TOP_RIGHT
     * drag of x +20, y -15 gives x -20, max -15, result (15, -15): topMargin - 15, height + 15,
     * and width grows by 15 times the ratio.
     */
    @NonNull
    @Override
    public Point calculateDeltaValue(MotionEvent firstEvent, MotionEvent currEvent) {
        int deltaX = (int) (-1 * (currEvent.getRawX() - firstEvent.getRawX()));
        int deltaY = (int) (currEvent.getRawY() - firstEvent.getRawY());

        // 이동 중 더 큰값을 채택
        int max = Math.max(deltaY, deltaX);

        return new Point(-max, max);
    }

    /**
     * Arguments arrive height first but go to the constructor width first; any type other than
     * TOP_RIGHT is pinned to the bottom-left corner.
     */
    @Override
    public FrameLayout.LayoutParams createDotLayoutParams(int height, int width) {
        FrameLayout.LayoutParams layoutParams = getResizeBtnType() == ResizeBtnType.TOP_RIGHT
                ? new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT)
                : new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.LEFT);

        return layoutParams;
    }

    @NonNull
    @Override
    public Animator createAutocompleteFrameAnimator() {
        final ResizeFrameView frameView = getResizeFrame();
        ViewGroup.MarginLayoutParams adaptedLp = frameView.getAdaptedTargetViewLayoutParams();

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
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) target.getLayoutParams();
                // For TOP_RIGHT the top margin absorbs the height change, so the bottom edge stays
                // fixed; a step from 100 to 120 gives delta 20 and moves the margin up by 20.
                if (getResizeBtnType() == ResizeBtnType.TOP_RIGHT) {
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
                // For BOTTOM_LEFT the left margin absorbs the width change, so the right edge
                // stays fixed.
                if (getResizeBtnType() == ResizeBtnType.BOTTOM_LEFT) {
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
