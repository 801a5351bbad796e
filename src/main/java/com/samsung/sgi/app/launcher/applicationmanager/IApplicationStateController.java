/*
 * A lifecycle listener that also keeps its own listener registry, so it both receives events and
 * relays them.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

public interface IApplicationStateController extends ApplicationStateListener {
    void registerListener(ApplicationStateListener aWidget);
    void unregisterListener(ApplicationStateListener aWidget);
    void cleanListeners();
}
