/*
 * Drives GameLabActivity through Robolectric for two regions, chosen by the network operator code
 * that the telephony shadow reports. Each test starts the bed with one installed game, then sets
 * the region and the saved preferences, and only then builds the activity. The first test checks
 * the tab count, the restored tab, the visit counter and the share dialog's chooser. The second
 * test checks the single-page layout and the usage access prompt, which opens the platform
 * settings.
 */
package com.samsung.android.game.gamebox.ui.gamelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: Game Lab home, its tabs by region, the usage access prompt and the share prompt. */
@RunWith(RobolectricTestRunner.class)
public class GameLabActivityTest {

    /**
     * Sets the operator code returned by the telephony shadow. Call it before openGameLab, since
     * the pages shown depend on the region.
     */
    static void region(String operator) {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator(operator);
    }

    @Test
    public void koreaShowsFourTabsReopensTheSavedTabAndOffersSharingOnTheFifthVisit() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner");
        // Set after start, which resets the app singletons and writes its own preferences, and
        // before the activity is built.
        region("45005");
        // Stored before the activity exists: a saved NEWS tab and a visit count of 5. The test
        // expects the visit during setup to raise the count to 6 and a share dialog to be the
        // latest dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("gamebox_selected_tab", GameLabActivity.PAGE_NEWS).putInt("gamelab_visit_count", 5).commit();
        // With usage access granted the visit is counted; the second test shows that a visit
        // without access leaves the counter unset.
        GameLabBed.grantUsageAccess();
        GameLabActivity lab = GameLabBed.openGameLab().get();

        ViewPager pager = (ViewPager) lab.findViewById(R.id.gamebox_viewpager);
        // Four pages, the last one titled NEWS at index 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("NEWS", pager.getAdapter().getPageTitle(3));
        assertEquals(GameLabActivity.PAGE_NEWS, lab.getCurrentPageNumber());
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app).getInt("gamelab_visit_count", 0));

        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The click posts its work, so idle must run before the chooser start is recorded.
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameLabBed.idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT; its text has to end with the
        // app's own package id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.samsung.android.game.gamebox"));

        // Turning the page stores the new index under the same key that the activity read at
        // start.
        pager.setCurrentItem(GameLabActivity.PAGE_HOT);
        GameLabBed.idle();
        assertEquals(GameLabActivity.PAGE_HOT, PreferenceManager.getDefaultSharedPreferences(app).getInt("gamebox_selected_tab", -1));
    }

    @Test
    public void chinaShowsMyOnlyAndWithoutUsageAccessAsksForIt() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner");
        region("46001");
        // A saved tab beyond the pages shown here falls back to MY.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("gamebox_selected_tab", 2).commit();
        // Registers an activity for ACTION_USAGE_ACCESS_SETTINGS so that intent resolves, and the
        // prompt's positive button can then start it.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        GameLabActivity lab = GameLabBed.openGameLab().get();

        ViewPager pager = (ViewPager) lab.findViewById(R.id.gamebox_viewpager);
        // A single page, and the saved index 2 lands on PAGE_MY.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(GameLabActivity.PAGE_MY, lab.getCurrentPageNumber());
        // No grantUsageAccess call here, so the latest dialog is the usage access prompt.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameLabBed.idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Visits without usage access are not counted.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt("gamelab_visit_count", -1));
    }
}
