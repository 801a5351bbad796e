package com.samsung.sgi.app.launcher.core.accessiibility;

import android.view.MotionEvent;

import com.samsung.sgi.app.launcher.windset.IDestroyable;

/**
 * Accessibility hooks; generateAnnounceEvent takes either literal text or a string resource id.
 */
public interface IAccessibilityController extends IDestroyable
{
    public void generateEvent(int typeWindowContentChanged, String Description);
    public boolean dispatchHoverEvent(MotionEvent event);
    public void generateAnnounceEvent(String text);
    public void generateAnnounceEvent(int resId);
    public void clearAccessibilityFocus();
    boolean isAccessibilityEnabled();
}
