/*
 * Receives the left and right button clicks forwarded by TopPanel.
 */
package com.samsung.android.baseview.panels;

public interface ITopPanelEventListener {
    void onLeftButtonClick();
    void onRightButtonClick();
}
