/*
 * Single method through which callers pass a MotionEvent to an implementer.
 */
package com.samsung.sgi.app.launcher.uicomponents.widgetitem;

import android.view.MotionEvent;

public interface ITouchCustomDispatcher {
	public boolean customDispatchMotionEvent(final MotionEvent event);

}
