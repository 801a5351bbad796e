package com.samsung.android.apptray;

import com.samsung.sgi.app.launcher.windset.grid.ordering.SequentialOrderingPolicy;

/**
 * Grid controller of a regular (non-zero) app tray page. Its items stay packed from the first
 * cell, as the page model keeps them, so a removed item's followers move back on screen too.
 */
public class AppTrayGridController extends AppTrayBaseGridController {

    public AppTrayGridController(int pageIndex, AppTrayController controller, AppTrayGridLayout gridLayout) {
        super(pageIndex, controller, gridLayout, new SequentialOrderingPolicy());
    }

    @Override
    public AppTrayController getBaseController() {
        return (AppTrayController) super.getBaseController();
    }
}
