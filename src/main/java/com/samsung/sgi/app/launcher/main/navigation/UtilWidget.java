/*
 * Reports whether the game tuner's currently selected mode is the CUSTOM mode.
 */
package com.samsung.sgi.app.launcher.main.navigation;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameTuner;

public final class UtilWidget {

    private UtilWidget() {
    }


    public static boolean isCustomTuningmode() {
        GameTuner.ModeInfo modeType = GameBox.getInstance().getGameTuner().getModeInfo();
        // The selected index is used directly as a list position, so it must lie inside the
        // descriptor list or get throws.
        GameTuner.ModeDescriptor mode = modeType.getModeDescriptorList().get(modeType.getSelectedModeIndex());
        if (mode.getMode() == GameTuner.Mode.CUSTOM) {
            return true;
        }
        return false;
    }
}
