/*
 * A RelativeLayout that an outside owner draws and feeds with touches, instead of the normal view
 * path. Its own dispatchTouchEvent refuses touches and dispatchDraw draws no children. Drawing
 * goes through drawOnExternalCanvas, and touches go through customDispatchMotionEvent. Redraw
 * passes, scroll changes and reloadData all end in the attached UIUpdateListener's onUpdate; the
 * first two do so only while enabled. setEnabled switches a hardware layer and forwards the flag
 * to the listener, and the listener should be set before size changes so onResize gets real
 * dimensions.
 */
package com.samsung.sgi.app.launcher.uicomponents;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.uicomponents.widgetitem.ICanvasDrawable;
import com.samsung.sgi.app.launcher.uicomponents.widgetitem.UIUpdateListener;

import java.lang.reflect.Method;

public class SGFragment extends RelativeLayout implements ICanvasDrawable {

	private static final String TAG = SGFragment.class.getSimpleName();
	private UIUpdateListener mListener = null;
	
	private boolean mEnabled;
	private final Fragment mFragment;
	private int mWidth;
	private int mHeight;
	
	public SGFragment(Activity activity,  Fragment mainFragment) {
		// Built on the application context, so the activity is only read here and no reference to
		// it is kept.
		super(activity.getApplicationContext());
		mFragment = mainFragment;
		setLayoutParams(new LayoutParams(500, 500));
		setEnabled(true);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(false);
		requestFocus();
		setVisibility(View.INVISIBLE);
		if(ApplicationConfiguration.SystemPropertyConfiguration.isSurfaceUseHardwareCanvas()){
			try {
				// Hidden framework method, looked up reflectively
				Method method = View.class.getDeclaredMethod("setUsedForHwuiCanvas");
				method.invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void attachToContainer(ViewGroup container, View content) {
		if (content != null) {
			container.addView(content);
		}
	}

	@Override
	public synchronized void setEnabled(boolean enabled) {
		Log.i(TAG, "setEnabled " + enabled);
		// Enabled views get a hardware layer and disabled ones none; the following invalidate
		// reaches the listener through dispatchDraw only while enabled.
		setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
		mEnabled = enabled;
		if(mListener != null){
			mListener.setEnabled(enabled);
		}
		invalidate();
	}
	public synchronized boolean getEnabled() {
		Log.i(TAG, "getEnabled " + mEnabled);
		return mEnabled;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mListener != null && changed) {
            // Passes the size recorded in onSizeChanged as both new and old size; it stays 0 by 0
            // if no listener was attached when the size last changed.
            mListener.onResize(mWidth, mHeight, mWidth, mHeight);
        }
		
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Normal touch dispatch is refused, so touches reach this view only through
	    // customDispatchMotionEvent.
	    return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	/*
	 * Custom dispatching of the event.
	 * */
	
	@Override
	public boolean customDispatchMotionEvent(MotionEvent event) {
		// Calls RelativeLayout's touch handling directly, going around the overridden onTouchEvent
		// that always returns false.
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are not drawn here; each redraw pass instead notifies the listener, and only
		// while enabled.
		if (mListener != null &&  getEnabled()) {
			mListener.onUpdate(this);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		 super.draw(canvas);
	}
	
	@Override
	public void drawOnExternalCanvas(Canvas canvas) {
		int sx = getScrollX();
		int sy = getScrollY();
		// Shifts the canvas by the scroll offset, so with scrollY 120 content lands 120 pixels
		// higher, then runs the base onDraw because this class's onDraw is empty.
		canvas.translate(-sx, -sy);
		super.onDraw(canvas);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null && getEnabled()) {
			mListener.onUpdate(this);
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	public UIUpdateListener getUpdateListener() {
		return mListener;
	}

	public void setUpdateListener(UIUpdateListener aListener) {
		mListener = aListener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mWidth = w;
	        mHeight = h;
        }
	}
	@Override
	public void reset() {
		mListener = null;
	}
	
	public void reloadData(){
		invalidate();
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one; mListener is read again after the 300 ms delay, so a reset in between skips the
		// update.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mListener != null){
					mListener.onUpdate(SGFragment.this);
				}
			}
		}, 300);
	}
}
