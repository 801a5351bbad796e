package com.samsung.sgi.app.launcher.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.samsung.android.thememanager.ThemeManagerService;

/** Hands the launcher the stand-ins of the other apps' bound services that it binds at start. */
public final class StandIns {

    public static final ComponentName THEME_SERVICE = new ComponentName(
            "com.samsung.android.themecenter", "com.samsung.android.thememanager.ThemeManagerService");

    private StandIns() {
    }

    public static ThemeManagerService install(Application app) {
        ThemeManagerService theme = new ThemeManagerService();
        shadowOf(app).setComponentNameAndServiceForBindService(THEME_SERVICE, theme.onBind(null));
        return theme;
    }
}
