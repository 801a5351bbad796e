/*
 * Registers ContentObserver instances for app order, game, game media, favourites and widget data,
 * with a single unregister method shared by all of them.
 */
package com.samsung.sgi.app.launcher.datamanager.interfaces;

import android.database.ContentObserver;

interface IDataMonitor {
    void registerAppOrderObserver(ContentObserver contentObserver);

    void registerAppGameObserver(ContentObserver contentObserver);

    void registerAppGameMediaDataObserver(ContentObserver contentObserver);

    void unregisterContentObserver(ContentObserver contentObserver);

    void registerFavoritesObserver(ContentObserver contentObserver);

    void registerWidgetsObserver(ContentObserver contentObserver);
}
