/*
 * Wraps a companion tools app for the base class FirstPartyApp, which gets the package name,
 * minimum version code, stub-API flag, default downloadable flag and context from the overrides
 * here. The public methods read and write two of that app's options as integers in
 * Settings.Secure. Every read or write first checks the inherited hasApplication(), so nothing is
 * read or written when it returns false. init must run before any of these calls, because the
 * ContentResolver comes from the application context stored there.
 */
package com.samsung.android.game.gamebox;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class GameTools extends FirstPartyApp {
    private static final String TAG = GameBox.TAG + "." + GameTools.class.getSimpleName();

    private static final String PACKAGE_NAME = "com.samsung.android.game.gametools";
    private static final int MIN_VERSION_CODE = 26;
    private static final boolean HAS_STUB_API = true;
    private static final boolean DEFAULT_DOWNLOADABLE = false;

    private static final String SKEY_DISPLAY_PLAY_TOOLS_ON = "pref_setting_display_play_tools";
    private static final String SKEY_NO_INTERRUPTION_ON = "pref_setting_no_interruption";

    /**
     * Only a stored 1 reads as enabled; any other stored value reads as disabled.
     */
    private static final int FEATURE_DISABLE = 0;
    private static final int FEATURE_ENABLE = 1;

    private static final GameTools instance = new GameTools();
    static GameTools getInstance() { return instance; }

    private Context context;
    private ContentResolver contentResolver;

    private GameTools() { }

    void init(Context context) {
        this.context = context;
        contentResolver = context.getApplicationContext().getContentResolver();
    }

    @Override
    String getPackageName() { return PACKAGE_NAME; }

    @Override
    int getMinVersionCode() { return MIN_VERSION_CODE; }

    @Override
    boolean hasStubApi() { return HAS_STUB_API; }

    @Override
    boolean getDefaultDownloadable() { return DEFAULT_DOWNLOADABLE; }

    @Override
    Context getContext() {
        return context;
    }

    public boolean isFloatingActionButtonEnabled() {
        return isFeatureEnabled(SKEY_DISPLAY_PLAY_TOOLS_ON);
    }

    public boolean enableFloatingActionButton() {
        return setFeatureEnabled(SKEY_DISPLAY_PLAY_TOOLS_ON, true);
    }

    public boolean disableFloatingActionButton() {
        return setFeatureEnabled(SKEY_DISPLAY_PLAY_TOOLS_ON, false);
    }

    public boolean isNoAlertsEnabled() {
        return isFeatureEnabled(SKEY_NO_INTERRUPTION_ON);
    }

    public boolean enableNoAlerts() {
        return setFeatureEnabled(SKEY_NO_INTERRUPTION_ON, true);
    }

    public boolean disableNoAlerts() {
        return setFeatureEnabled(SKEY_NO_INTERRUPTION_ON, false);
    }

    private boolean isFeatureEnabled(String feature) {
        boolean enabled = false;

        if (hasApplication()) {
            try {
                // A missing key throws SettingNotFoundException, which is printed and read as
                // disabled.
                enabled = FEATURE_ENABLE == Settings.Secure.getInt(contentResolver, feature);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        return enabled;
    }

    private boolean setFeatureEnabled(String feature, boolean enable) {
        boolean success = false;

        if (hasApplication()) {
            int value = enable ? FEATURE_ENABLE : FEATURE_DISABLE;
            try {
                // Writing secure settings needs a system-granted permission; without it putInt
                // throws SecurityException, which is swallowed so the method returns false.
                // Otherwise putInt's own result is returned.
                success = Settings.Secure.putInt(contentResolver, feature, value);
            } catch (SecurityException ignore) {}
        }

        return success;
    }
}
