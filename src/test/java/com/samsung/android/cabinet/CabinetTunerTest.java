/*
 * Binds the game service in mode 4, opens the cabinet and taps both tuner bars half-way, then
 * parses their labels and checks that each value falls strictly inside its range. The bars are
 * then tapped to their left ends and saved through the dialog of the Custom header. The saved
 * values are read back from the service as JSON.
 */
package com.samsung.android.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.enhance.gameservice.IGameService;
import com.samsung.sgi.app.launcher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * D3: in custom performance mode the cabinet's resolution and frame rate bars read within the
 * tuner's ranges and, once saved, reach the game optimizing service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CabinetTunerTest {

    @Test
    public void savedResolutionAndFrameRateReachTheGameService() throws Exception {
        CabinetRig rig = new CabinetRig();
        IGameService gos = rig.startWithGos(4);
        rig.swipeUp(100, 150);
        View resolution = rig.root().findViewById(R.id.resolution_seekbar);
        View frameRate = rig.root().findViewById(R.id.framerate_seekbar);
        // Half-way along the bars reads values inside the tuner's ranges: 30-100 % and 15-60 fps.
        rig.tapAt(resolution, 0.5f);
        rig.tapAt(frameRate, 0.5f);
        String percent = ((TextView) rig.root().findViewById(R.id.resolution_text_view)).getText().toString();
        String fps = ((TextView) rig.root().findViewById(R.id.framerate_text_view)).getText().toString();
        // The labels carry a unit, so "65%" becomes 65 and "37 fps" becomes 37 before the range
        // checks.
        int percentValue = Integer.parseInt(percent.replace("%", ""));
        int fpsValue = Integer.parseInt(fps.replace(" fps", ""));
        assertTrue(percent, percentValue > 30 && percentValue < 100);
        assertTrue(fps, fpsValue > 15 && fpsValue < 60);
        // Left-end taps put both bars at their lowest values, which the service must then report
        // as 30 and 15.
        rig.tapStart(resolution);
        rig.tapStart(frameRate);
        // The action button is a sibling of the title, so the search for it starts at the title's
        // parent row.
        View header = (View) rig.find(rig.root(), R.id.cabinet_list_header_title, "Custom").getParent();
        header.findViewById(R.id.cabinet_list_header_action_button).performClick();
        rig.settle();
        // Apply sits in a dialog window outside the activity's view tree, so it is reached through
        // the latest dialog.
        rig.clickInDialog(R.id.btnApply);
        JSONObject data = new JSONObject(gos.requestWithJson("get_package_data",
                new JSONObject().put("package_name", CabinetRig.GAME).toString()));
        assertEquals(30, data.getInt("custom_dss_value"));
        assertEquals(15, data.getInt("custom_dfs_value"));
    }
}
