/*
 * Supplies the controller for a given view type.
 */
package com.samsung.android.core.navigation;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;

public interface IControllerFactory {
    BaseController getController(EViewType viewType);
}
