/*
 * A single callback with no arguments, named for a package having been uninstalled.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

public interface UninstallPackageListener {
    public void onPackageUninstalled();
}
