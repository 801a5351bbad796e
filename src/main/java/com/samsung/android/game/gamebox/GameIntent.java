/*
 * Names the broadcast this app sends when a game is added and the external game-added broadcast it
 * receives; GameIntentReceiver turns the latter into the former.
 */
package com.samsung.android.game.gamebox;

import android.content.Intent;

public class GameIntent {
    public static final String ACTION_GAME_ADDED = "com.samsung.android.game.gamebox.action.GAME_ADDED";
    public static final String EXTRA_PACKAGE_NAME= "com.samsung.android.game.gamebox.extra.PACKAGE_NAME";

    // Game Mode -- >
    static final String ACTION_GAMEMODE_GAME_ADDED = "com.enhance.gameservice.intent.action.GAME_ADDED";
    static final String EXTRA_GAMEMODE_PACKAGE_NAME = "com.enhance.gameservice.intent.extra.PACKAGE_NAME";
    // <--

    public static String getPackageName(Intent intent) {
        return intent.getStringExtra(GameIntent.EXTRA_PACKAGE_NAME);
    }
}
