/*
 * Callbacks through which GameBoxInitController reports GameBox init, restoration, game-mode
 * install and game data collection to the welcome flow; the implementation also keeps whether
 * game-mode installation is needed.
 */
package com.samsung.sgi.app.launcher.main.welcome.gamebox;

import com.samsung.android.game.gamebox.GameBox;

public interface IWelcomeInitListener
{
    void showGoGameView();

    void onGameServiceInstallError();

    void setGameModeInstallationNeed(boolean needed);
    boolean isGameModeInstallationNeeded();

    void onGameBoxErrorCondition(GameBox.Reason reason);

    void onGameBoxRestorationStarted();

    void onGameBoxRestorationFinished();

    void onGameDataCollectFinished(boolean notify);
    void onGameBoxNormalInitialization();


}
