/*
 * Defines the kinds of best-game highlight, and binds each to a string resource id that
 * getTitleResId returns to label it.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.gamelife;

import com.sec.game.gamebox.R;

public enum BestGameType {
    RUN_COUNT(R.string.game_life_count_best), OLD_RUN(R.string.game_life_old_run),
    FAST_DELETE(R.string.game_life_fast_deleted),
    OLD_INSTALL(R.string.game_life_install_best), BEST_PLAY(R.string.game_life_time_best);

    BestGameType(int titleId) {
        mTitleId = titleId;
    }

    private final int mTitleId;

    public int getTitleResId() {
        return mTitleId;
    }
}
