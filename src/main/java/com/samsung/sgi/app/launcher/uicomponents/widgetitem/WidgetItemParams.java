package com.samsung.sgi.app.launcher.uicomponents.widgetitem;

import android.graphics.PointF;

/**
 * The Class WidgetItemParams.
 */
public class WidgetItemParams {

	/**
	 * Gets the widgets scale.
	 *
	 * @return the widgets scale
	 */
	public static PointF getWidgetsScale() {
		// Returns the shared instance; changing it in place leaves the padding fractions stale.
		return mScale;
	}

	/** The m scale. */
	private static PointF mScale = new PointF(1F, 1F);
	
	/** The m padding percent x. */
	private static float mPaddingPercentX;
	
	/** The m padding percent y. */
	private static float mPaddingPercentY;

	/**
	 * Sets the widgets scale.
	 *
	 * @param aScale the new widgets scale
	 */
	public static void setWidgetsScale(final PointF aScale) {
		// Keeps the caller's object, not a copy.
		mScale = aScale;
		// Padding as a fraction of on-screen size: scale 0.8 gives 1 / 0.8 - 1 = 0.25, scale 1
		// gives 0. A zero scale yields Infinity, not an exception.
		mPaddingPercentX = ((1F / (aScale.x)) - 1);
		mPaddingPercentY = ((1F / (aScale.y)) - 1);
	}

	/**
	 * Calculate padding x.
	 *
	 * @param sizeOnScreen the size on screen
	 * @return the float
	 */
	public static float calculatePaddingX(final float sizeOnScreen) {
		return sizeOnScreen * mPaddingPercentX;
	}
	
	/**
	 * Calculate padding y.
	 *
	 * @param sizeOnScreen the size on screen
	 * @return the float
	 */
	public static float calculatePaddingY(final float sizeOnScreen) {
		return sizeOnScreen * mPaddingPercentY;
	}
}
