/*
 * Opens the game tile's cabinet with an upward swipe and taps its icon and title switches, then
 * polls the tile's stored media_item_state after each tap.
 */
package com.samsung.android.cabinet;

import static org.junit.Assert.assertEquals;

import com.samsung.sgi.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D2: the cabinet's icon and title switches are saved to the tile's media_item_state. */
@RunWith(RobolectricTestRunner.class)
public class CabinetCoverTest {

    @Test
    public void iconAndTitleSwitchesAreSavedToTheTile() throws Exception {
        CabinetRig rig = new CabinetRig().start();
        rig.swipeUp(100, 100);
        rig.click(R.id.cabinet_list_switchbutton_icon_view);
        // Polls the bits under 128|512 until they read 128, so only the icon bit is set so far;
        // the next check expects both bits.
        assertEquals(128, rig.state(128 | 512, 128));
        rig.click(R.id.cabinet_list_switchbutton_inscription_view);
        assertEquals(128 | 512, rig.state(128 | 512, 128 | 512));
    }
}
