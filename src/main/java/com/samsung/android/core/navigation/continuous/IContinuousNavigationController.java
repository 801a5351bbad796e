package com.samsung.android.core.navigation.continuous;

import android.support.annotation.Nullable;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;

/**
 * Controllers implement this to allow gesture navigation away from them; returning null refuses
 * it.
 */
public interface IContinuousNavigationController {
    /**
     * @param touchedX raw x of the gesture start point
     * @param touchedY raw y of the gesture start point
     * @param finalGestureType recognized gesture
     * @return targetType should be navigated to
     */
    @Nullable
    EViewType canNavigate(float touchedX, float touchedY, EGestureType finalGestureType);
}
