// Stand-in for PhysicsLayout's PhysicsFrameLayout (not served): a FrameLayout whose children move by Physics.
package com.jawnnypoo.physicslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PhysicsFrameLayout extends FrameLayout {
    private final Physics mPhysics;

    public PhysicsFrameLayout(Context context) {
        this(context, null);
    }

    public PhysicsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // attrs never reaches Physics here; the library passes it on so XML attributes can set
        // gravity and bounds.
        mPhysics = new Physics(this);
    }

    public Physics getPhysics() {
        return mPhysics;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPhysics.onLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPhysics.onDraw();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPhysics.shouldIntercept(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPhysics.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
