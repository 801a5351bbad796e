package com.samsung.sgi.app.launcher.widgettray.model;

/**
 * The {@code IUninstallEnabledListener} listen uninstall enabled flag.
 */
public interface IUninstallEnabledListener {
    /**
     * Is uninstall enabled boolean.
     *
     * @return true if uninstall is enabled, otherwise false
     */
    boolean isUninstallEnabled();
}
