/*
 * Receives the external game-added broadcast and, once GameBox is initialised, adds the reported
 * package in memory and in the database, then rebroadcasts it as ACTION_GAME_ADDED. Broadcasts
 * arriving before initialisation are dropped, not queued.
 */
package com.samsung.android.game.gamebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GameIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (GameIntent.ACTION_GAMEMODE_GAME_ADDED.equals(intent.getAction())) {
            if (GameBox.getInstance().isInitialized()) {
                String packageName = intent.getStringExtra(GameIntent.EXTRA_GAMEMODE_PACKAGE_NAME);
                GameBox.getInstance().addInstalledGameInfo(packageName);
                GameBox.getInstance().createOrUpdateGameToDb(packageName);

                Intent gameAddedIntent = new Intent(GameIntent.ACTION_GAME_ADDED);
                gameAddedIntent.putExtra(GameIntent.EXTRA_PACKAGE_NAME, packageName);
                // Limits the rebroadcast to this app's own package.
                gameAddedIntent.setPackage(context.getPackageName());
                context.sendBroadcast(gameAddedIntent);
            }
        }
    }
}
