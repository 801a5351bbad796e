/*
 * Callback that receives the new ThemeManager after the theme manager is reinitialized.
 */
package com.samsung.sgi.app.launcher.main.theme;

public interface ThemeManagerReinitListener {
    void onThemeManagerReinitialized(ThemeManager newThemeManager);
}
