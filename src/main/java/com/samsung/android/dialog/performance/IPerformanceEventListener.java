/*
 * Callbacks from the performance views to whoever handles them. For example, FloatingView reports
 * its button clicks through onFloatingButtonClick.
 */
package com.samsung.android.dialog.performance;

import com.samsung.android.dialog.performance.popup.PerformancePopupModelItem;

public interface IPerformanceEventListener {
    void onFloatingButtonClick();
    void onActionButtonClick(@ActionButtonType int type);
    void onInfoButtonClick(@ActionButtonType int type);
    void onPopupItemClick(PerformancePopupModelItem model, @PopupType int type, boolean clickedIcon);
    void onTunerModeClick(int position);
    void onTunerAddModeClick();
    void onContactUsButtonClick();
    void onSettingsButtonClick();
}
