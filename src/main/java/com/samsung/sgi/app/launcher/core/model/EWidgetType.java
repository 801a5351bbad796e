/*
 * Kinds of widget: an application widget or a shortcut widget.
 */
package com.samsung.sgi.app.launcher.core.model;

public enum EWidgetType {
    APLICATION_WIDGET,
    SHORTCUT_WIDGET
}
