/*
 * Stores the visibility that a running animation is heading to in a view tag, so repeated binding
 * calls can be skipped.
 */
package com.samsung.android.baseview.animation;

import android.view.View;

import com.samsung.sgi.app.launcher.R;

public class BaseAnimation {
    private static final String TAG = BaseAnimation.class.getSimpleName();

    public static void onAnimationBegin(View view, boolean newVisibility) {
        view.setTag(R.id.finalVisibility, newVisibility);
    }

    public static void onAnimationFinish(View view) {
        view.setTag(R.id.finalVisibility, null);
    }

    /**
     * While an animation runs, this compares against the pending tag; otherwise it compares
     * against VISIBLE. For example, an INVISIBLE view with no tag and newValue false returns true.
     */
    public static boolean isSetEqualValue(View view, boolean newValue) {
        Boolean finalValue = (Boolean) view.getTag(R.id.finalVisibility);
        boolean isAnimationStop = finalValue == null;
        return isAnimationStop ? (newValue == (view.getVisibility() == View.VISIBLE)) : (newValue == finalValue);
    }
}
