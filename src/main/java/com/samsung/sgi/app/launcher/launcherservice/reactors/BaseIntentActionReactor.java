/*
 * Holds intent extra keys shared by the reactors that extend it, such as the package name.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

abstract class BaseIntentActionReactor {
    public static final String EXTRA_PACKAGENAME = "extra_packagename";
    public static final String EXTRA_UPDATE_ICON = "extra_updateIcon";
    public static final String EXTRA_EMPTYCELL = "extra_emptycell";
}
