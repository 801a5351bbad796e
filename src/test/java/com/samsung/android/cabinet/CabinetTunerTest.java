package com.samsung.android.cabinet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.enhance.gameservice.IGameService;
import com.samsung.sgi.app.launcher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D3: in custom performance mode the cabinet's resolution and frame rate, once saved, reach the game optimizing service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CabinetTunerTest {

    @Test
    public void savedResolutionAndFrameRateReachTheGameService() throws Exception {
        CabinetRig rig = new CabinetRig();
        IGameService gos = rig.startWithGos(4);
        rig.swipeUp(100, 150);
        rig.tapStart(rig.root().findViewById(R.id.resolution_seekbar));
        rig.tapStart(rig.root().findViewById(R.id.framerate_seekbar));
        View header = (View) rig.find(rig.root(), R.id.cabinet_list_header_title, "Custom").getParent();
        header.findViewById(R.id.cabinet_list_header_action_button).performClick();
        rig.settle();
        rig.clickInDialog(R.id.btnApply);
        JSONObject data = new JSONObject(gos.requestWithJson("get_package_data",
                new JSONObject().put("package_name", CabinetRig.GAME).toString()));
        assertEquals(30, data.getInt("custom_dss_value"));
        assertEquals(15, data.getInt("custom_dfs_value"));
    }
}
