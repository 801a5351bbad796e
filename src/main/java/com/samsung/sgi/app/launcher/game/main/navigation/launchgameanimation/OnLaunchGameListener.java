/*
 * Receives two callbacks from a game-launch animation: one when the cover is removed, and one on
 * finish with the launched item.
 */
package com.samsung.sgi.app.launcher.game.main.navigation.launchgameanimation;

import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

public interface OnLaunchGameListener {
    void onCoverRemoved();

    void onLaunchGameAnimationFinished(GameModelItem launchedItem);
}
