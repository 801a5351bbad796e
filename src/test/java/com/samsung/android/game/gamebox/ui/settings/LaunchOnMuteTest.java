/*
 * Drives the silent-launch screen through its preference rows and checks what lands in the default
 * SharedPreferences: the always switch, the as-scheduled switch that turns always off, the day
 * picker screen and the end-time picker. tap finds a row by key in a fragment's ListView, clicks
 * it as a user would and idles the looper; fragment returns the PreferenceFragment hosted in
 * android.R.id.content. SettingsTest reuses tap.
 */
package com.samsung.android.game.gamebox.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** J15: silent launch "always" / "as scheduled", its days and its times, kept in Pref for C2. */
@RunWith(RobolectricTestRunner.class)
public class LaunchOnMuteTest {

    /** Taps the preference's row in the fragment's list as a user would. */
    static void tap(PreferenceFragment f, String key) {
        // The rows live in the fragment's view under android.R.id.list, so the fragment must
        // already be created and attached.
        ListView list = (ListView) f.getView().findViewById(android.R.id.list);
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Items that are not Preferences are skipped; the first Preference whose key matches
            // is clicked.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // performItemClick reaches the list's item click listener, which is how a
                // PreferenceScreen hands a row click to its preference.
                list.performItemClick(null, i, a.getItemId(i));
                GameLabBed.idle();
                return;
            }
        }
        // A key with no row fails the test instead of letting it pass without the click, for
        // example when the row is hidden.
        throw new AssertionError(key + " not shown");
    }

    static PreferenceFragment fragment(Activity a) {
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void switchesDaysAndTimesLandInPref() {
        Application app = GameLabBed.start("com.example.game");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        // setup runs the activity to resumed, so the fragment and its list exist before the first
        // tap.
        ActivityController<LaunchOnMuteActivity> c = Robolectric.buildActivity(LaunchOnMuteActivity.class,
                new Intent(app, LaunchOnMuteActivity.class)).setup();
        PreferenceFragment mute = fragment(c.get());

        tap(mute, LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_ALWAYS);
        assertTrue(pref.getBoolean("launch_on_mute", false));

        // "As scheduled" turns "always" off and shows days (all on by default) and times.
        tap(mute, LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED);
        assertTrue(pref.getBoolean("launch_on_mute_as_scheduled", false));
        assertFalse(pref.getBoolean("launch_on_mute", true));
        assertFalse(((TwoStatePreference) mute.findPreference(LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_ALWAYS)).isChecked());
        assertEquals("Mon, Tue, Wed, Thu, Fri, Sat, Sun",
                mute.findPreference(LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_DAYS).getSummary().toString());

        tap(mute, LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_DAYS);
        // The days row starts SelectDaysActivity; Robolectric only records the start, so the
        // activity is built from that Intent next.
        Intent days = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectDaysActivity.class.getName(), days.getComponent().getClassName());
        ActivityController<SelectDaysActivity> d = Robolectric.buildActivity(SelectDaysActivity.class, days).setup();
        PreferenceFragment select = fragment(d.get());
        assertTrue(((TwoStatePreference) select.findPreference("launch_on_mute_as_scheduled_every_day")).isChecked());
        // Turning one day off stores false under its key and clears the every_day switch.
        tap(select, "launch_on_mute_as_scheduled_monday");
        assertFalse(pref.getBoolean("launch_on_mute_as_scheduled_monday", true));
        assertFalse(((TwoStatePreference) select.findPreference("launch_on_mute_as_scheduled_every_day")).isChecked());
        // The day screen is torn down and the first screen paused and resumed; after that resume
        // the summary reflects the stored days, without Mon.
        d.pause().stop().destroy();
        c.pause().resume();
        assertEquals("Tue, Wed, Thu, Fri, Sat, Sun",
                mute.findPreference(LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_DAYS).getSummary().toString());

        tap(mute, LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_END_TIME);
        // The end-time row shows a TimePickerDialog, and getLatestDialog returns the one just
        // shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 6:30 in 24-hour time.
        picker.updateTime(6, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameLabBed.idle();
        Calendar end = Calendar.getInstance();
        // The end time is stored as epoch milliseconds, so only hour and minute are compared; -1
        // is returned when no value is stored.
        end.setTimeInMillis(pref.getLong("launch_on_mute_as_scheduled_end_time", -1));
        // 6 × 60 + 30 = 390 minutes past midnight.
        assertEquals(6 * 60 + 30, end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE));
        // 06:30 ends before the 08:00 start, so the summary tells of the next day.
        assertTrue(mute.findPreference(LaunchOnMuteFragment.KEY_LAUNCH_ON_MUTE_ENABLE_AS_SCHEDULED_END_TIME)
                .getSummary().toString().endsWith("(next day)"));
    }
}
