/*
 * Navigation container that takes its background from the theme's wallpaper attribute and lets a
 * drag controller claim touch events first.
 */
package com.samsung.android.core.navigation.continuous;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.samsung.android.core.drag.AndroidDragController;
import com.samsung.sgi.app.launcher.R;

public class DragSupportContainer extends ContinuousNavigationContainer {

    private static final String TAG = DragSupportContainer.class.getSimpleName();

    private AndroidDragController dragController;

    public DragSupportContainer(Context context) {
        super(context);
        int[] wallpapers = { R.attr.wallpaper };
        // The TypedArray is recycled right after the drawable is read, before the drawable is
        // applied.
        TypedArray styledAttributes = context.obtainStyledAttributes(wallpapers);
        final Drawable drawableFromTheme = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setBackground(drawableFromTheme);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A consumed event returns false before super runs, so neither children nor the dispatch
        // listener see it and gesture tracking misses it.
        if (null != dragController && dragController.onTouch(ev)) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setDragController(AndroidDragController dragController) {
        this.dragController = dragController;
    }
}
