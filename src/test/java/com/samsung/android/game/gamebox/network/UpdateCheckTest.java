/*
 * Opens the settings screen through HiHome and waits until the version entry's summary shows the
 * server's newer version followed by the update-available text. It then taps the entry, waits
 * until the popup's download button is visible and clicks it. Finally it checks the data URI of
 * the store activity that the click started. Waits use HiHome.idleUntil, because the summary and
 * the button change only after the server has replied.
 */
package com.samsung.android.game.gamebox.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.preference.Preference;
import android.view.View;

import com.samsung.android.preferences.HiHome;
import com.samsung.android.preferences.PreferencesActivity;
import com.samsung.android.preferences.PreferencesFragment;
import com.samsung.sgi.app.launcher.main.TestLauncherApplication;
import com.sec.game.gamebox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** H6 the settings ask the update server (stand-in) whether a newer version exists. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UpdateCheckTest {

    @After
    public void tearDown() throws Exception {
        // Runs after each test to drop the image loader that TestLauncherApplication holds.
        TestLauncherApplication.dropPicasso();
    }

    @Test
    public void newerVersionOnTheServerIsShownAndOpensTheStore() throws Exception {
        Application app = HiHome.app();
        PreferencesActivity settings = HiHome.openSettings(app, "samsung").get();
        Preference version = ((PreferencesFragment) settings.getFragmentManager()
                .findFragmentById(com.samsung.sgi.app.launcher.R.id.content)).findPreference("settings_menu_version");
        String expected = "0.7.4605 " + app.getString(R.string.settings_menu_version_available_update);
        // String.valueOf turns a not-yet-set summary into "null", so the wait can go on without
        // throwing.
        assertTrue(HiHome.idleUntil(() -> expected.equals(String.valueOf(version.getSummary()))));

        HiHome.tap(settings, "settings_menu_version");
        // The popup is looked up by its tag right after the tap, so the tap must have added the
        // fragment by then.
        DialogFragment popup = (DialogFragment) settings.getFragmentManager().findFragmentByTag("versionPopup");
        View download = popup.getDialog().findViewById(R.id.version_download_button);
        assertTrue(HiHome.idleUntil(() -> download.getVisibility() == View.VISIBLE));
        download.performClick();
        assertEquals("samsungapps://ProductDetail/com.samsung.android.game.gamebox",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
