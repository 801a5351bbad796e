/*
 * Hosts SettingsFragment in a bare Activity with the silent-launch preference set beforehand,
 * checks the summaries of the silent-launch and version entries, then taps three entries and
 * checks the Intent each starts.
 */
package com.samsung.android.game.gamebox.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J14: Game Lab settings. No screen of the app hosts SettingsFragment, so a bare Activity does:
 * the version check asks the update server; entries open the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void versionIsCheckedAndEntriesOpenTheirScreens() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner");
        // commit writes synchronously, so the fragment already reads true when it builds its
        // summary.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("launch_on_mute", true).commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final SettingsFragment settings = new SettingsFragment();
        // commitNow attaches the fragment at once, so its list exists for the taps below.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        GameLabBed.idle();

        assertEquals("Always", settings.findPreference(SettingsFragment.KEY_SETTINGS_SILENT_LAUNCH).getSummary().toString());
        // The version summary first shows the installed version and changes once the update server
        // answers, so the test waits for that change.
        GameLabBed.await(() -> !"0.7.4605".equals(settings.findPreference(SettingsFragment.KEY_SETTINGS_VERSION).getSummary().toString()));
        // The update server offers 0.7.4700 over the installed 0.7.4605.
        assertEquals("Update available", settings.findPreference(SettingsFragment.KEY_SETTINGS_VERSION).getSummary().toString());

        // Reuses the row tap from LaunchOnMuteTest, which clicks an entry by key in the fragment's
        // list.
        LaunchOnMuteTest.tap(settings, SettingsFragment.KEY_SETTINGS_USAGE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        LaunchOnMuteTest.tap(settings, SettingsFragment.KEY_SETTINGS_SILENT_LAUNCH);
        assertEquals(LaunchOnMuteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        LaunchOnMuteTest.tap(settings, SettingsFragment.KEY_SETTINGS_CHANGE_DEFAULT_HOME);
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
