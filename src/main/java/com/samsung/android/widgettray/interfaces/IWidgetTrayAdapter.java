/*
 * Tray adapter contract: takes an action listener, filters its shown items by text, and reports
 * its tray type.
 */
package com.samsung.android.widgettray.interfaces;

import com.samsung.android.widgettray.WidgetTrayType;

public interface IWidgetTrayAdapter<I extends IWidgetTrayActionListener> {
    void setWidgetTrayActionListener(I listener);
    void showItemsThatContains(String str);
    WidgetTrayType getType();
}
