/*
 * Maps a stored preference string to one of four theme constants and applies the matching style to
 * an activity. getTheme reads "settings_menu_theme" from the default shared preferences and looks
 * it up in the enum's static map, falling back to Theme1 when nothing matches.
 * onActivityCreateSetTheme calls setTheme with the chosen style, and updateTheme recreates the
 * activity so that the choice is read again.
 */
package com.samsung.android.preferences.themes;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.samsung.sgi.app.launcher.R;

import java.util.HashMap;
import java.util.Map;

public class ThemeManagerAndroid {
    private static final String ID_DEFAULT = "default";
    private static final String ID_THEME_1 = "theme_1";

    private static final String ID_THEME_2 = "theme_2";

    private static final String ID_THEME_3 = "theme_3";

    public enum Theme {
        Theme1(ID_DEFAULT),
        Theme2(ID_THEME_1),
        Theme3(ID_THEME_2),
        Theme4(ID_THEME_3);

        /**
         * Filled in the static block below, which runs after every constant is built, so values()
         * is complete. Each key is distinct, so each key maps to exactly one constant.
         */
        private static final Map<String, Theme> themesByKey = new HashMap<>(values().length);
        private String key;
        static {
            for (Theme value : Theme.values()) {
                themesByKey.put(value.key, value);
            }
        }
        Theme(String key) {
            this.key = key;
        }
        public static Theme getThemeByKey(String key) {
            return themesByKey.get(key);
        }
    }

    public static Theme getTheme(Activity activity) {
        String key = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString("settings_menu_theme", "");
        // An absent or unrecognised key makes the map return null, which the next check turns into
        // Theme1.
        Theme theme = Theme.getThemeByKey(key);
        if (theme == null) {
            theme = Theme.Theme1;
        }
        return theme;
    }
    public static void updateTheme(Activity activity) {
        // recreate tears the activity down and builds it again, so a theme applied while it is
        // created is applied afresh.
        activity.recreate();
    }

    public static void onActivityCreateSetTheme(Activity activity) {
        switch (getTheme(activity)) {
            case Theme2:
                activity.setTheme(R.style.Theme2);
                break;
            case Theme3:
                activity.setTheme(R.style.Theme3);
                break;
            case Theme4:
                activity.setTheme(R.style.Theme4);
                break;
            // Theme1 reaches this branch, because it has no case of its own.
            default:
                activity.setTheme(R.style.Theme1);
        }
    }
}
