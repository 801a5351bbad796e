/*
 * Item kinds reported by getType, e.g. Application for apps, Folder for folders.
 */
package com.samsung.sgi.app.launcher.core.model;

public enum EModelItemType {
    Widget,
    Folder,
    Application,
    GameItem,
    Group,
    ApplicationTop5
}
