/*
 * Receives each container touch event plus the result of child dispatch.
 */
package com.samsung.android.core.navigation.continuous;

import android.view.MotionEvent;

public interface IDispatchListener {
    void dispatch(MotionEvent ev, boolean isMutedByChild);
}
