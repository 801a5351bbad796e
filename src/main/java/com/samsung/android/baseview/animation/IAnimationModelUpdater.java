/*
 * Single-method callback that passes an EViewMode value to updateModel.
 */
package com.samsung.android.baseview.animation;

import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public interface IAnimationModelUpdater {
    void updateModel(EViewMode mode);
}
