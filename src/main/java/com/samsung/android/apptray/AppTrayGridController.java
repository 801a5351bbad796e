package com.samsung.android.apptray;

import com.samsung.sgi.app.launcher.windset.grid.ordering.DefaultOrderingPolicy;

/**
 * Grid controller of a regular (non-zero) app tray page.
 */
public class AppTrayGridController extends AppTrayBaseGridController {

    public AppTrayGridController(int pageIndex, AppTrayController controller, AppTrayGridLayout gridLayout) {
        super(pageIndex, controller, gridLayout, new DefaultOrderingPolicy());
    }

    @Override
    public AppTrayController getBaseController() {
        return (AppTrayController) super.getBaseController();
    }
}
