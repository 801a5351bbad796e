package com.samsung.sgi.app.launcher.uicomponents.widgetitem;

import android.graphics.Canvas;

/**
 * The Interface ICanvasDrawable.
 */
public interface ICanvasDrawable extends ITouchCustomDispatcher{
	/**
	 * Reset.
	 */
	public void reset();
	
	/**
	 * Draw on external canvas.
	 *
	 * @param canvas the canvas
	 */
	public void drawOnExternalCanvas(Canvas canvas);
	
	
	/**
	 * Gets the scale x.
	 *
	 * @return the scale x
	 */
	
	public float getScaleX();
	
	/**
	 * Gets the scale y.
	 *
	 * @return the scale y
	 */
	public float getScaleY();
	
	
}
