// Stand-in for PhysicsLayout's Physics (not served), with this app's select and touch-view listeners; jbox2d does the physics.
package com.jawnnypoo.physicslayout;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Gives each child of a ViewGroup a body in a jbox2d world (gravity pointing down the screen) and
 * moves the child to its body on every draw. With fling on, a child can be dragged and thrown; a
 * touch that lets go without dragging selects it.
 */
public class Physics {
    /** A child was tapped without being dragged. */
    public interface OnSelectedListener {
        void onSelected(View view);
    }

    /** A child is held: x and y are its left and top in the layout. */
    public interface OnTouchViewUpdatedListener {
        void onStarted(View view, float x, float y);

        void onUpdated(float x, float y);

        void onFinished();
    }

    private static final float FRAME_MAX = 1f / 30f;
    private static final float BOUND_SIZE = 1f;

    private final ViewGroup mViewGroup;
    private final float mPixelsPerMeter;
    private final int mTouchSlop;
    private final Map<View, PhysicsConfig> mConfigs = new WeakHashMap<>();
    private final Map<View, Body> mBodies = new WeakHashMap<>();
    private final List<Body> mBounds = new ArrayList<>();
    private final Random mRandom = new Random();
    private World mWorld;
    private int mWidth;
    private int mHeight;
    private boolean mPhysicsEnabled = true;
    private boolean mHasBounds = true;
    private boolean mFlingEnabled;
    private long mLastFrame;
    private OnSelectedListener mOnSelectedListener;
    private OnTouchViewUpdatedListener mOnTouchViewUpdatedListener;

    private View mHeld;
    private float mDownX;
    private float mDownY;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mDragged;
    private VelocityTracker mVelocityTracker;

    public Physics(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        mPixelsPerMeter = 50 * viewGroup.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(viewGroup.getContext()).getScaledTouchSlop();
    }

    public void enablePhysics() {
        mPhysicsEnabled = true;
        mLastFrame = 0;
        mViewGroup.invalidate();
    }

    public void disablePhysics() {
        mPhysicsEnabled = false;
    }

    public void setHasBounds(boolean hasBounds) {
        mHasBounds = hasBounds;
        if (mWorld != null) {
            makeBounds();
        }
    }

    public void enableFling() {
        mFlingEnabled = true;
    }

    public void disableFling() {
        mFlingEnabled = false;
        release(false);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public void setOnTouchViewUpdatedListener(OnTouchViewUpdatedListener listener) {
        mOnTouchViewUpdatedListener = listener;
    }

    /** Sets how the view's body is built; a body that exists already is built anew. */
    public void setPhysicsConfig(View view, PhysicsConfig config) {
        mConfigs.put(view, config);
        Body body = mBodies.remove(view);
        if (body != null) {
            mWorld.destroyBody(body);
        }
        mViewGroup.requestLayout();
    }

    /** Pushes every body with a random velocity change, upwards and to either side. */
    public void giveRandomImpulse() {
        for (Body body : mBodies.values()) {
            float vx = (mRandom.nextFloat() * 2 - 1) * 10;
            float vy = -mRandom.nextFloat() * 10;
            body.applyLinearImpulse(new Vec2(vx * body.getMass(), vy * body.getMass()), body.getWorldCenter());
        }
        mViewGroup.invalidate();
    }

    void onLayout() {
        if (mWorld == null) {
            mWorld = new World(new Vec2(0, 9.8f));
        }
        if (mWidth != mViewGroup.getWidth() || mHeight != mViewGroup.getHeight()) {
            mWidth = mViewGroup.getWidth();
            mHeight = mViewGroup.getHeight();
            makeBounds();
        }
        for (Map.Entry<View, Body> entry : new ArrayList<>(mBodies.entrySet())) {
            if (entry.getKey().getParent() != mViewGroup) {
                mBodies.remove(entry.getKey());
                mWorld.destroyBody(entry.getValue());
            }
        }
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            View child = mViewGroup.getChildAt(i);
            if (!mBodies.containsKey(child) && child.getWidth() > 0) {
                mBodies.put(child, makeBody(child));
            }
        }
        mViewGroup.invalidate();
    }

    void onDraw() {
        if (!mPhysicsEnabled || mWorld == null) {
            return;
        }
        long now = System.nanoTime();
        float dt = mLastFrame == 0 ? 1f / 60f : Math.min((now - mLastFrame) / 1e9f, FRAME_MAX);
        mLastFrame = now;
        mWorld.step(dt, 8, 3);
        if (mHeld != null) {
            pinHeld();
        }
        for (Map.Entry<View, Body> entry : mBodies.entrySet()) {
            View view = entry.getKey();
            Body body = entry.getValue();
            view.setX(body.getPosition().x * mPixelsPerMeter - view.getWidth() / 2f);
            view.setY(body.getPosition().y * mPixelsPerMeter - view.getHeight() / 2f);
            view.setRotation((float) Math.toDegrees(body.getAngle()));
        }
        mViewGroup.postInvalidateOnAnimation();
    }

    boolean shouldIntercept(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mFlingEnabled
                && findChild(ev.getX(), ev.getY()) != null;
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!mFlingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHeld = findChild(ev.getX(), ev.getY());
                if (mHeld == null) {
                    return false;
                }
                mViewGroup.getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = ev.getX();
                mDownY = ev.getY();
                mOffsetX = ev.getX() - mHeld.getX();
                mOffsetY = ev.getY() - mHeld.getY();
                mDragged = false;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                if (mOnTouchViewUpdatedListener != null) {
                    mOnTouchViewUpdatedListener.onStarted(mHeld, mHeld.getX(), mHeld.getY());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mHeld == null) {
                    return false;
                }
                mVelocityTracker.addMovement(ev);
                if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                moveHeld(ev.getX() - mOffsetX, ev.getY() - mOffsetY);
                return true;
            case MotionEvent.ACTION_UP:
                if (mHeld != null) {
                    mVelocityTracker.addMovement(ev);
                }
                release(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                return true;
            default:
                return mHeld != null;
        }
    }

    private void moveHeld(float x, float y) {
        mHeld.setX(x);
        mHeld.setY(y);
        pinHeld();
        if (mOnTouchViewUpdatedListener != null) {
            mOnTouchViewUpdatedListener.onUpdated(x, y);
        }
    }

    /** Keeps the held child's body, still, under the child. */
    private void pinHeld() {
        Body body = mBodies.get(mHeld);
        if (body != null) {
            body.setTransform(new Vec2((mHeld.getX() + mHeld.getWidth() / 2f) / mPixelsPerMeter,
                    (mHeld.getY() + mHeld.getHeight() / 2f) / mPixelsPerMeter), body.getAngle());
            body.setLinearVelocity(new Vec2(0, 0));
            body.setAwake(true);
        }
    }

    /** Lets go of the held child: thrown with the finger's speed after a drag, selected after a tap. */
    private void release(boolean up) {
        View held = mHeld;
        if (held == null) {
            return;
        }
        mHeld = null;
        Body body = mBodies.get(held);
        if (up && mDragged && body != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            body.setLinearVelocity(new Vec2(mVelocityTracker.getXVelocity() / mPixelsPerMeter,
                    mVelocityTracker.getYVelocity() / mPixelsPerMeter));
        }
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        if (up && !mDragged && mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(held);
        }
        if (mOnTouchViewUpdatedListener != null) {
            mOnTouchViewUpdatedListener.onFinished();
        }
        mViewGroup.invalidate();
    }

    private View findChild(float x, float y) {
        for (int i = mViewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = mViewGroup.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getX() && x < child.getX() + child.getWidth()
                    && y >= child.getY() && y < child.getY() + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    private Body makeBody(View view) {
        PhysicsConfig config = mConfigs.get(view);
        if (config == null) {
            config = PhysicsConfig.create();
        }
        float halfWidth = view.getWidth() / 2f / mPixelsPerMeter;
        float halfHeight = view.getHeight() / 2f / mPixelsPerMeter;
        Shape shape;
        if (config.shapeType == PhysicsConfig.SHAPE_TYPE_CIRCLE) {
            shape = new CircleShape();
            shape.m_radius = halfWidth;
        } else {
            PolygonShape box = new PolygonShape();
            box.setAsBox(halfWidth, halfHeight);
            shape = box;
        }
        config.bodyDef.position.set((view.getX() + view.getWidth() / 2f) / mPixelsPerMeter,
                (view.getY() + view.getHeight() / 2f) / mPixelsPerMeter);
        config.bodyDef.angle = (float) Math.toRadians(view.getRotation());
        Body body = mWorld.createBody(config.bodyDef);
        config.fixtureDef.shape = shape;
        body.createFixture(config.fixtureDef);
        return body;
    }

    /** Four static walls just outside the layout's edges, when bounds are on. */
    private void makeBounds() {
        for (Body bound : mBounds) {
            mWorld.destroyBody(bound);
        }
        mBounds.clear();
        if (!mHasBounds || mWidth == 0) {
            return;
        }
        float w = mWidth / mPixelsPerMeter;
        float h = mHeight / mPixelsPerMeter;
        addBound(w / 2, -BOUND_SIZE, w / 2 + BOUND_SIZE, BOUND_SIZE);
        addBound(w / 2, h + BOUND_SIZE, w / 2 + BOUND_SIZE, BOUND_SIZE);
        addBound(-BOUND_SIZE, h / 2, BOUND_SIZE, h / 2 + BOUND_SIZE);
        addBound(w + BOUND_SIZE, h / 2, BOUND_SIZE, h / 2 + BOUND_SIZE);
    }

    private void addBound(float x, float y, float halfWidth, float halfHeight) {
        BodyDef def = new BodyDef();
        def.position.set(x, y);
        Body body = mWorld.createBody(def);
        PolygonShape box = new PolygonShape();
        box.setAsBox(halfWidth, halfHeight);
        body.createFixture(box, 0);
        mBounds.add(body);
    }
}
