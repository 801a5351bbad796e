package com.samsung.android.dialog.performance;

/**
 * Popup item clicks; the second overload also reports whether the icon was clicked.
 */
public interface IPerformancePopupEventListener {
    void onPopupItemClick(@PopupType int type);
    void onPopupItemClick(@PopupType int type, boolean clickedIcon);
}
