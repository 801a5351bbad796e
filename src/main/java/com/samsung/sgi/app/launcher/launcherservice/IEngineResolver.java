/*
 * Gives intent reactors access to the general and the app-specific data managers.
 */
package com.samsung.sgi.app.launcher.launcherservice;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;

public interface IEngineResolver {
    IDataManager getDataManager();

    IAppDataManager getAppDataManager();
}
