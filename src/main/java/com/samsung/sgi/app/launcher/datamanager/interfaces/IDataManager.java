/*
 * Declares the package- and component-level events the data layer reacts to: packages added,
 * removed or changed, app, game and widget components added or removed, locale changes, and
 * shortcut install and uninstall. It extends the package-private IDataMonitor, so observer
 * registration is reachable through this public type.
 */
package com.samsung.sgi.app.launcher.datamanager.interfaces;

import android.content.ComponentName;
import android.content.Intent;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;

import java.util.List;

public interface IDataManager extends IDataMonitor {
    void addPackage(String packageName);

    void addGamePackage(String packageName);

    void packageRemovedSetNotification(String packageName, boolean postNotification, boolean clearNotification, boolean moveGameFromApp);

    void removeAppComponent(ComponentName componentName);

    void removeAppComponents(List<ComponentName> componentNames);

    void addAppComponent(ComponentName componentName);

    void removeGameComponent(ComponentName componentName);

    void packageChanged(String packageName);

    void localeChanged(Intent intent);

    void installShortCut(Intent data);

    /**
     * This overload also takes cell position and span, while the one-argument form passes no
     * placement.
     */
    void installShortCut(Intent data, int cellX, int cellY, int spanX, int spanY);

    void unInstallShortcut(Intent data);

    void addWidgetComponent(ComponentName componentName, EWidgetType widgetType);

    void removeWidgetComponent(ComponentName componentName);

    void packageRemove(String packageName);

    boolean isPackageExistInAppOrderTable(String packageName);

    boolean isPackageExistInGameTable(String packageName, AppGameDataType appGameDataType);
}
