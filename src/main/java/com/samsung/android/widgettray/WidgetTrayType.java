/*
 * Selects which list the widget tray shows: widget groups or apps.
 */
package com.samsung.android.widgettray;

public enum WidgetTrayType {
    WIDGETS,
    APPS
}
