package com.samsung.android.dialog.performance;

import static org.junit.Assert.assertEquals;

import com.enhance.gameservice.IGameService;
import com.samsung.android.cabinet.CabinetRig;
import com.samsung.sgi.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E2: a performance mode chosen in the panel and confirmed is set for all games in the game optimizing service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PerformanceModeTest {

    @Test
    public void confirmedModeIsSetInTheGameService() throws Exception {
        CabinetRig rig = new CabinetRig();
        IGameService gos = rig.startWithGos(0);
        rig.click(R.id.floating_check_button);
        rig.click(R.id.preference_energy_button);
        rig.click(R.id.performance_popup_mute_title, "Balanced");
        rig.click(R.id.preference_energy_button);
        rig.clickInDialog(R.id.performance_dialog_apply_btn);
        assertEquals(1, gos.getMode());
    }
}
