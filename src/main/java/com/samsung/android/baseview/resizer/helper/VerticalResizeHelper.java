/*
 * Resizes the frame along the y axis only. The drag delta keeps just the vertical distance from
 * the gesture start. The TOP dot moves the top margin while the bottom edge holds, and any other
 * type grows the frame downward. The snap animator animates height toward the target view's height
 * and moves the top margin in step for TOP.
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

public class VerticalResizeHelper extends BaseResizeHelper {
    public VerticalResizeHelper(ResizeBtnType resizeBtnType, ResizeFrameView resizeFrame, ImageView dotView) {
        super(resizeBtnType, resizeFrame, dotView);
    }

    /**
     * Any type other than TOP takes the bottom-edge branch. Dragging the TOP dot by +25 gives
     * topMargin + 25 and height - 25, so topMargin + height is unchanged.
     */
    @NonNull
    // 위아래 방향 리사이즈를 위한 LayoutParams
    @Override
    public FrameLayout.LayoutParams updateResizeViewLayoutParams(FrameLayout.LayoutParams newlayoutParams, Point deltaValue) {
        if (getResizeBtnType() == ResizeBtnType.TOP) {
            newlayoutParams.topMargin = newlayoutParams.topMargin + deltaValue.y;
            newlayoutParams.height = newlayoutParams.height - deltaValue.y;
        } else {
            newlayoutParams.height = newlayoutParams.height + deltaValue.y;
        }
        return newlayoutParams;
    }

    /**
     * The x component is always zero, so horizontal finger motion has no effect; the int cast
     * truncates the float difference toward zero.
     */
    @NonNull
    // 현재 터치 이벤트의 Y좌표에서 처음 터치 이벤트의 Y좌표를 빼 변화량을 구함
    @Override
    public Point calculateDeltaValue(final MotionEvent firstEvent, final MotionEvent currEvent) {
        return new Point(0, (int) (currEvent.getRawY() - firstEvent.getRawY()));
    }

    /**
     * Arguments arrive height first but go to the constructor width first.
     */
    @NonNull
    /**
     * ResizeBox 위아래 가장자리에 위치할 dot의 LayoutParams 생성
     * - dot 방향에 따라 gravity를 설정
     */
    @Override
    public FrameLayout.LayoutParams createDotLayoutParams(int height, int width) {
        FrameLayout.LayoutParams layoutParams = getResizeBtnType() == ResizeBtnType.TOP
                ? new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                : new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return layoutParams;
    }

    @NonNull
    @Override
    public Animator createAutocompleteFrameAnimator() {
        final ResizeFrameView frameView = getResizeFrame();
        ViewGroup.MarginLayoutParams adaptedLp = frameView.getAdaptedTargetViewLayoutParams();
        ValueAnimator resizeFrameAnimator = ValueAnimator.ofInt(frameView.getHeight(), adaptedLp.height);
        resizeFrameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) frameView.getLayoutParams();
                if (getResizeBtnType() == ResizeBtnType.TOP) {
                    // Shifting topMargin by the opposite of the height change keeps the bottom
                    // edge fixed; a step from 150 to 170 gives delta 20 and moves the margin up by
                    // 20.
                    final int delta = (int) animation.getAnimatedValue() - lp.height;
                    lp.topMargin -= delta;
                }
                lp.height = (int) animation.getAnimatedValue();
                frameView.requestLayout();
            }
        });

        return resizeFrameAnimator;
    }
}
