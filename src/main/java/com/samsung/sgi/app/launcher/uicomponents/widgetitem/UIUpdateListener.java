package com.samsung.sgi.app.launcher.uicomponents.widgetitem;

import android.view.View;

import com.samsung.sgi.app.launcher.windset.IDestroyable;

/**
 * The listener interface for receiving UIUpdate events.
 */
public interface UIUpdateListener extends IDestroyable{
	
	/**
	 * Update.
	 *
	 * @param self the self
	 */
	public void onUpdate(final View self);
	
	/**
	 * Init.
	 *
	 * @param aSelf the a self
	 */
	public void init(final ICanvasDrawable aSelf);
	
	/**
	 * On resize.
	 *
	 * @param w the w
	 * @param h the h
	 * @param oldw the oldw
	 * @param oldh the oldh
	 */
	public void onResize(int w, int h, int oldw, int oldh);
	
	/**
	 * Visibility counterpart to setEnabled; SGFragment never calls it.
	 */
	public void setVisible(boolean isVisible);
	
	/**
	 * SGFragment forwards each of its own setEnabled calls here while this listener is attached.
	 */
	public void setEnabled(boolean isEnabled);
}
