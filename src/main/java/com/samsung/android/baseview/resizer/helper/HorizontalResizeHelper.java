/*
 * Resizes the frame along the x axis only. The drag delta keeps just the horizontal distance from
 * the gesture start. The LEFT dot shifts the left margin while the right edge holds, and any other
 * type widens the frame from the right. The snap animator follows the same rule, moving the left
 * margin for LEFT.
 */
package com.samsung.android.baseview.resizer.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;

public class HorizontalResizeHelper extends BaseResizeHelper {
    public HorizontalResizeHelper(ResizeBtnType resizeBtnType, ResizeFrameView resizeFrame, ImageView dotView) {
        super(resizeBtnType, resizeFrame, dotView);
    }

    /**
     * Any type other than LEFT takes the right-edge branch. Dragging the LEFT dot by -30 gives
     * leftMargin - 30 and width + 30, so leftMargin + width is unchanged.
     */
    @NonNull
    // 좌우 방향 리사이즈를 위한 LayoutParams
    @Override
    public FrameLayout.LayoutParams updateResizeViewLayoutParams(FrameLayout.LayoutParams newlayoutParams, Point deltaValue) {
        if (getResizeBtnType() == ResizeBtnType.LEFT) {
            newlayoutParams.leftMargin = newlayoutParams.leftMargin + deltaValue.x; // + : increase, - : decrease
            newlayoutParams.width = newlayoutParams.width - deltaValue.x;
        } else {
            newlayoutParams.width =  newlayoutParams.width + deltaValue.x;
        }
        return newlayoutParams;
    }

    /**
     * The y component is always zero, so vertical finger motion has no effect; the int cast
     * truncates the float difference toward zero.
     */
    @NonNull
    // 현재 터치 이벤트의 X좌표에서 처음 터치 이벤트의 X좌표를 빼 변화량을 구함
    @Override
    public Point calculateDeltaValue(final MotionEvent firstEvent, final MotionEvent currEvent) {
        return new Point((int) (currEvent.getRawX() - firstEvent.getRawX()), 0);
    }

    /**
     * Arguments arrive height first but are passed to the constructor width first.
     */
    @NonNull
    /**
     * ResizeBox 좌우 가장자리에 위치할 dot의 LayoutParams 생성
     * - dot 방향에 따라 gravity를 설정
     */
    @Override
    public FrameLayout.LayoutParams createDotLayoutParams(int height, int width) {
        FrameLayout.LayoutParams layoutParams = getResizeBtnType() == ResizeBtnType.LEFT
                ? new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.CENTER_VERTICAL)
                : new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return layoutParams;
    }

    @NonNull
    @Override
    public Animator createAutocompleteFrameAnimator() {
        final ResizeFrameView frameView = getResizeFrame();
        ViewGroup.MarginLayoutParams adaptedLp = frameView.getAdaptedTargetViewLayoutParams();
        ValueAnimator resizeFrameAnimator = ValueAnimator.ofInt(frameView.getWidth(), adaptedLp.width);
        resizeFrameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) frameView.getLayoutParams();
                if (getResizeBtnType() == ResizeBtnType.LEFT) {
                    // Shifting leftMargin by the opposite of the width change keeps the right edge
                    // fixed; a step from 200 to 180 gives delta -20 and moves the margin 20 to the
                    // right.
                    final int delta = (int) animation.getAnimatedValue() - lp.width;
                    lp.leftMargin -= delta;
                }
                lp.width = (int) animation.getAnimatedValue();
                frameView.requestLayout();
            }
        });

        return resizeFrameAnimator;
    }
}
