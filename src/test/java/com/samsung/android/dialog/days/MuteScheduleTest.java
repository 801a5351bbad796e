/*
 * Sets mute during game to Always, then to a schedule on chosen days, through the floating panel,
 * and checks the default shared preferences after each close. The panel is closed by tapping the
 * same floating button that opens it, which also returns the navigator to the Game view.
 */
package com.samsung.android.dialog.days;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.android.cabinet.CabinetRig;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E3: mute during game, always or on the days chosen, saved when the panel closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MuteScheduleTest {

    @Test
    public void muteAlwaysThenOnChosenDaysIsSaved() throws Exception {
        CabinetRig rig = new CabinetRig().start();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(rig.app);
        rig.click(R.id.floating_check_button);
        rig.click(R.id.preference_mute_button);
        rig.click(R.id.performance_popup_mute_title, "Always");
        rig.click(R.id.floating_check_button);
        assertEquals(EViewType.Game, rig.current());
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertTrue(pref.getBoolean("launch_on_mute", false));

        rig.click(R.id.floating_check_button);
        rig.click(R.id.preference_mute_button);
        rig.click(R.id.performance_popup_mute_title, "As scheduled");
        rig.click(R.id.performance_popup_mute_title, "Days");
        assertEquals(EViewType.DaysPickerDialog, rig.current());
        // The days dialog is applied as it opened, with no day tapped; the flags are checked only
        // after the panel closes.
        rig.click(R.id.days_dialog_apply_button);
        rig.click(R.id.floating_check_button);
        assertFalse(pref.getBoolean("launch_on_mute", true));
        assertTrue(pref.getBoolean("launch_on_mute_as_scheduled", false));
    }
}
