package com.samsung.sgi.app.launcher.core.model;

/**
 * Layout an item is placed in. The favorite variants differ by column count.
 */
public enum ELayoutType
{
    Folder,       //folder view
    AppTray,      //tray view
    Favorites_4,  //four column favorite
    Favorites_5,  //five column favorite
    WidgetPreview //all widget preview folder view
}
