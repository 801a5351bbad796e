/*
 * Static helpers that read and set three persisted boolean flags through the app's
 * shared-preferences configuration: agreement accepted, first launch passed and theme chosen. Each
 * flag reads false until its setter stores true, and no method here clears one.
 */
package com.samsung.sgi.app.launcher.main.welcome;

import android.content.Context;

import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;

public final class WelcomeUtils
{

    /**
     * Preference keys; changing a value leaves earlier stored flags unread, so each flag goes back
     * to false.
     */
    private final static String IDS_LAUNCHER_FIRST_INIT = "launcher_first_init";
    private final static String IDS_THEME_CHOSEN = "theme_chosen";
    private final static String IDS_AGREEMENT_ACCEPTED = "agreement accepted";

    private WelcomeUtils()
    {
    }

    public static boolean isAgreementAccepted(Context aContext)
    {
        return ApplicationConfiguration.SharedPreferencesConfiguration.getBoolean(
                aContext, IDS_AGREEMENT_ACCEPTED, false);
    }

    public static void setAgreementAccepted(Context aContext)
    {
        ApplicationConfiguration.SharedPreferencesConfiguration.setBoolean(
                aContext, IDS_AGREEMENT_ACCEPTED, true);
    }

    /**
     * Inverted read: with nothing stored the flag is false, so this returns true until
     * setFirstLaunchPass has run.
     */
    public static boolean isFirstLaunch(Context aContext)
    {
        return !ApplicationConfiguration.SharedPreferencesConfiguration.getBoolean(
                aContext, IDS_LAUNCHER_FIRST_INIT, false);
    }

    public static void setFirstLaunchPass(Context aContext)
    {
        ApplicationConfiguration.SharedPreferencesConfiguration.setBoolean(
                aContext, IDS_LAUNCHER_FIRST_INIT, true);
    }

    public static boolean isThemeChosen(Context aContext)
    {
        return ApplicationConfiguration.SharedPreferencesConfiguration.getBoolean(
                aContext, IDS_THEME_CHOSEN, false);
    }

    public static void setThemeChosen(Context aContext)
    {
        ApplicationConfiguration.SharedPreferencesConfiguration.setBoolean(
                aContext, IDS_THEME_CHOSEN, true);
    }
}
