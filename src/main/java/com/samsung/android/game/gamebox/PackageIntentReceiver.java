/*
 * Reacts to package install, update and removal broadcasts by keeping first-party app validation
 * and the known game lists current. onReceive ignores broadcasts until GameBox is initialized,
 * filters them through isIntentValid, and takes the package name from the intent's data URI. Both
 * follow-up steps are posted to a Handler on the receiving thread, so they run after onReceive
 * returns. Additions are sent to NetworkManager to learn whether the package is a game. Updates
 * refresh stored GameInfo, and removals drop the package from GameBox and, when isSupportedGos is
 * false, from MiniGameService.
 */
package com.samsung.android.game.gamebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.model.gamemode.GameInfoItem;

import java.util.ArrayList;
import java.util.List;

public class PackageIntentReceiver extends BroadcastReceiver {
    private static final String TAG = GameBox.TAG + "." + PackageIntentReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        GameBox gameBox = GameBox.getInstance();
        if (!gameBox.isInitialized()) {
            return;
        }

        if (!isIntentValid(intent)) {
            return;
        }

        // For a data URI of package:com.example.app, getSchemeSpecificPart yields com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();

        updateFirstPartyAppValidation(context, packageName);
        updateGameInfo(context, intent, gameBox, packageName);
    }

    /**
     * An app update is delivered as REMOVED and ADDED with EXTRA_REPLACING set, followed by
     * REPLACED. The first two are rejected so each update is handled once, through REPLACED. All
     * other actions are rejected.
     */
    private boolean isIntentValid(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_REPLACED:
                return true;
            case Intent.ACTION_PACKAGE_ADDED:
                if (isReplacing(intent)) {
                    return false;
                }
                return true;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (isReplacing(intent)) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean isReplacing(Intent intent) {
        return intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
    }

    /**
     * Maps a package name to its first-party app object, or null for any other package. For the
     * game service package, the object comes from GameService.getFirstPartyApp rather than from
     * GameService itself.
     */
    private FirstPartyApp getFirstPartyApp(String packageName) {
        if (packageName.equals(GameService.getInstance().getPackageName())) {
            return GameService.getInstance().getFirstPartyApp();
        } else if (packageName.equals(GameTuner.getInstance().getPackageName())) {
            return GameTuner.getInstance();
        } else if (packageName.equals(GameTools.getInstance().getPackageName())) {
            return GameTools.getInstance();
        }
        return null;
    }

    private void updateFirstPartyAppValidation(Context context, String packageName) {
        FirstPartyApp firstPartyApp = getFirstPartyApp(packageName);
        if (firstPartyApp != null) {
            updateFirstPartyApp(context, firstPartyApp);
        }
    }

    /**
     * A Handler created with no arguments uses the calling thread's looper, which for onReceive is
     * the main thread. The validation check is therefore queued to run there after the broadcast
     * has been handled.
     */
    private void updateFirstPartyApp(final Context context, final FirstPartyApp firstPartyApp) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ApplicationManager.checkValidation(context, firstPartyApp, new ApplicationManager.OnValidationCheckListener() {
                    @Override
                    public void onResult(FirstPartyApp firstPartyApp, ApplicationManager.ValidationCheckResult result) {
                    }
                });
            }
        });
    }

    private void updateGameInfo(final Context context, final Intent intent, final GameBox gameBox, final String packageName) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (intent.getAction()) {
                    case Intent.ACTION_PACKAGE_ADDED:
                        // Additions are checked remotely only when isSupportedGos is false;
                        // otherwise this case does nothing.
                        if (!GameService.getInstance().isSupportedGos()) {
                            List<String> packageNameList = new ArrayList<>();
                            packageNameList.add(packageName);

                            // The request carries just this one package. The callback may arrive
                            // later, and it ignores null or empty results.
                            NetworkManager.getsInstance().requestIsGame(packageNameList,
                                    new GameDataListCallback<GameInfoItem>() {
                                        @Override
                                        public void onUpdate(List<GameInfoItem> data) {
                                            if (data == null || data.size() <= 0) {
                                                return;
                                            }

                                            for (GameInfoItem item : data) {
                                                // For each item flagged as a game: the mini list is
                                                // updated and saved, GameBox records the installed
                                                // info and a database entry, and a GAME_ADDED
                                                // broadcast carrying the package name is sent,
                                                // limited to this app by setPackage.
                                                if (item.getIsGame()) {
                                                    MiniGameService.getInstance().addGameList(item.getPackageName());
                                                    MiniGameService.getInstance().saveGameList();
                                                    GameBox.getInstance().addInstalledGameInfo(packageName);
                                                    GameBox.getInstance().createOrUpdateGameToDb(packageName);
                                                    Intent gameIntent = new Intent("com.samsung.android.game.gamebox.action.GAME_ADDED");
                                                    gameIntent.putExtra("com.samsung.android.game.gamebox.extra.PACKAGE_NAME", packageName);
                                                    gameIntent.setPackage(context.getPackageName());
                                                    context.sendBroadcast(gameIntent);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(String errorMessage) {

                                        }
                                    });
                        }
                        break;
                    case Intent.ACTION_PACKAGE_REPLACED: {
                        // Only packages GameBox already treats as games are refreshed, by running
                        // init again on the stored GameInfo.
                        if (gameBox.isGame(packageName)) {
                            GameInfo gameInfo = gameBox.getInstalledGameInfo(packageName);
                            gameInfo.getGameName();
                            gameInfo.getGameIcon();

                            gameInfo.init(context, packageName);
                        }
                        break;
                    }
                    case Intent.ACTION_PACKAGE_REMOVED:
                        // The mini list is changed only when isSupportedGos is false, the same
                        // condition under which additions were placed in it.
                        if (gameBox.isGame(packageName)) {
                            gameBox.removeInstalledGameInfo(packageName);

                            if (!GameService.getInstance().isSupportedGos()) {
                                MiniGameService.getInstance().removeGameList(packageName);
                                MiniGameService.getInstance().saveGameList();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
