/*
 * Installs the tools app before start, then taps the panel's Game Tools button twice and reads the
 * secure setting after each tap, expecting 1 and then 0.
 */
package com.samsung.android.dialog.performance;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.samsung.android.cabinet.CabinetRig;
import com.samsung.sgi.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E4: the panel's Game Tools button turns the tools app's floating button on and off. */
@RunWith(RobolectricTestRunner.class)
public class GameToolsButtonTest {

    @Test
    public void toolsButtonTogglesTheFloatingButtonSetting() throws Exception {
        CabinetRig rig = new CabinetRig();
        rig.install("com.samsung.android.game.gametools", 26);
        rig.start();
        rig.click(R.id.floating_check_button);
        rig.click(R.id.preference_game_tool_button);
        // getInt without a default throws when the setting is absent, so this also shows that the
        // first tap wrote it.
        assertEquals(1, Settings.Secure.getInt(rig.app.getContentResolver(), "pref_setting_display_play_tools"));
        rig.click(R.id.preference_game_tool_button);
        assertEquals(0, Settings.Secure.getInt(rig.app.getContentResolver(), "pref_setting_display_play_tools"));
    }
}
