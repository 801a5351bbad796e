/*
 * Shared drag-to-resize flow for one dot on a resize frame. A gesture starts with
 * saveOriginalLayoutParams, which snapshots the frame's layout params. Each later move calls
 * updateResizeView, where a subclass turns the two touch events into a delta and applies it to a
 * fresh copy of that snapshot, which is then handed to the frame. Subclasses also place the dot
 * and build the animator that brings the frame to the target view's size.
 */
package com.samsung.android.baseview.resizer.helper;

import android.animation.Animator;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;

public abstract class BaseResizeHelper {
    private ResizeFrameView mResizeFrame;
    private ResizeBtnType mResizeBtnType;
    private ImageView mDotView;
    private FrameLayout.LayoutParams mOriginLp;

    public BaseResizeHelper(ResizeBtnType resizeBtnType, ResizeFrameView resizeFrame, ImageView dotView) {
        mResizeBtnType = resizeBtnType;
        mResizeFrame = resizeFrame;
        mDotView = dotView;
    }

    public ResizeBtnType getResizeBtnType() {
        return mResizeBtnType;
    }

    public ResizeFrameView getResizeFrame() {
        return mResizeFrame;
    }

    public void setColorFilter(int color) {
        mDotView.setColorFilter(color);
    }

    public void setVisibility(int visibility) {
        mDotView.setVisibility(visibility);
    }

    @NonNull
    public abstract FrameLayout.LayoutParams createDotLayoutParams(int height, int width);

    @NonNull
    public abstract Point calculateDeltaValue(final MotionEvent firstEvent, final MotionEvent currEvent);

    /**
     * The frame's layout params must be FrameLayout.LayoutParams, or this cast throws
     * ClassCastException.
     */
    public void saveOriginalLayoutParams() {
        mOriginLp = copyLayoutParams((FrameLayout.LayoutParams) mResizeFrame.getLayoutParams());
    }

    private FrameLayout.LayoutParams copyLayoutParams(FrameLayout.LayoutParams originFrameLp) {
        return new FrameLayout.LayoutParams(originFrameLp);
    }

    /**
     * Must follow saveOriginalLayoutParams. The delta is always measured from the gesture's first
     * event and applied to a new copy of the snapshot, so moves never accumulate, and subclasses
     * may mutate the copy without touching the snapshot.
     */
    public void updateResizeView(MotionEvent firstEvent, MotionEvent currEvent) {
        Point deltaValue = calculateDeltaValue(firstEvent, currEvent);
        FrameLayout.LayoutParams copyOriginLp = new FrameLayout.LayoutParams(mOriginLp);
        FrameLayout.LayoutParams updatedLp = updateResizeViewLayoutParams(copyOriginLp, deltaValue);
        mResizeFrame.updateLayoutParams(updatedLp);
    }

    /**
     * 저장된 원본 LayoutParams의 복사본에 calculateDeltaValue의 변화량을 적용
     */
    @NonNull
    public abstract FrameLayout.LayoutParams updateResizeViewLayoutParams(FrameLayout.LayoutParams newLayoutParams, Point deltaValue);

    /**
     * 현재 프레임 크기에서 대상 뷰에 맞춘 크기로 변하는 frame 애니메이터 생성
     */
    @NonNull
    public abstract Animator createAutocompleteFrameAnimator();
}
