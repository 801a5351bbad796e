/*
 * Resize frame for game items that forwards the start and end of each resize gesture to an
 * optional ResizeEventListener after the base class has handled it.
 */
package com.samsung.android.game;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;

public class GameResizeFrame extends ResizeFrameView{
	private static final String TAG = GameResizeFrame.class.getSimpleName();

	private ResizeEventListener mListener;

	public GameResizeFrame(final Context context) {
		this(context, null);
	}

	public GameResizeFrame(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GameResizeFrame(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		// Both shorter constructors delegate here, so every instance gets this threshold.
		setValidateBoundsThreshold(4);
	}

	@Override
	public void onStartResize(ResizeBtnType resizeBtnType) {
		super.onStartResize(resizeBtnType);
		// The listener may be unset, so null is checked on every event; the base handler runs
		// first in both callbacks.
		if (getResizeListener() != null) {
			getResizeListener().onStartResize(resizeBtnType);
		}
	}

	@Override
	public void onEndResize(ResizeBtnType resizeBtnType) {
		super.onEndResize(resizeBtnType);
		if (getResizeListener() != null) {
			getResizeListener().onEndResize(resizeBtnType);
		}
	}

	public ResizeEventListener getResizeListener() {
		return mListener;
	}

	public void setResizeListener(ResizeEventListener resizeListener) {
		this.mListener = resizeListener;
	}
}
