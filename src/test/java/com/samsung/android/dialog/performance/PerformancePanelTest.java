/*
 * Checks, under Robolectric, that the floating check button turns navigation to the performance
 * dialog and that four of the panel's buttons each act. Battery info, contact and settings are
 * checked through the activity each click starts. RAM clean is checked through the toast it shows.
 */
package com.samsung.android.dialog.performance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.cabinet.CabinetRig;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E1: the floating button opens the performance panel; its info, RAM clean, contact and settings buttons act. */
@RunWith(RobolectricTestRunner.class)
public class PerformancePanelTest {

    @Test
    public void floatingButtonOpensPanelWhoseButtonsAct() throws Exception {
        CabinetRig rig = new CabinetRig().start();
        rig.click(R.id.floating_check_button);
        assertEquals(EViewType.PerformanceDialog, rig.current());

        rig.click(R.id.performance_battery_info);
        // getNextStartedActivity takes the oldest started intent not yet read, so each check sees
        // only what the click just before it started; if that click started nothing, the call
        // returns null and the assertion line throws.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(rig.app).getNextStartedActivity().getAction());
        rig.click(R.id.performance_contactus_button);
        assertEquals("mailto:support@contact.example", shadowOf(rig.app).getNextStartedActivity().getDataString());
        rig.click(R.id.performance_memory_info);
        // The RAM button starts no activity, so the queue of started intents is untouched when the
        // settings button is checked next.
        assertEquals(rig.app.getString(R.string.game_dialog_ram_button_message), ShadowToast.getTextOfLatestToast());
        rig.click(R.id.performance_settings_button);
        assertEquals("com.samsung.android.preferences.PreferencesActivity",
                shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
    }
}
