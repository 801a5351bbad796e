/*
 * Keeps an in-memory map from package name to a Game whose numeric fields are all zero.
 * saveGameList writes the map's keys to Pref as one semicolon-terminated string, and loadGameList
 * restores them. getUuid keeps a locally generated id in Pref, and killGames force-stops packages
 * through ApplicationManager.
 */
package com.samsung.android.game.gamebox;

import android.content.Context;
import android.util.Log;

import com.enhance.gameservice.Game;
import com.samsung.android.game.gamebox.cache.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The class to handle GameService-like Data, APIs on mini mode
 */
/*package*/ class MiniGameService {
    private static final MiniGameService instance = new MiniGameService();
    /*package*/ static final String TAG = MiniGameService.class.getSimpleName();

    /**
     * Keyed by package name, so each package appears at most once.
     */
    private Map<String, Game> gameList = new HashMap<String, Game>();

    static MiniGameService getInstance() {
        return instance;
    }

    List<Game> getGameList() {
        List<Game> gameObjectList = new ArrayList<Game>();

        // Copies the values into a new list, so callers can change it without touching the map;
        // the order follows HashMap iteration.
        for (Game game : gameList.values()) {
            gameObjectList.add(game);
        }
        return gameObjectList;
    }

    /**
     * Returns false if ApplicationManager.forceStopPackages throws SecurityException.
     */
    boolean killGames(Context context, List<String> games) {
        try {
            return ApplicationManager.forceStopPackages(context, games);
        } catch (SecurityException e) {
            Log.e(MiniGameService.TAG, "SecurityException forceStopPackages()");
        }
        return false;
    }

    /**
     * When the stored value equals the default passed to getString, generates a random UUID with
     * its four dashes removed (32 hex characters) and stores it. Later calls reuse the stored
     * value.
     */
    String getUuid() {
        String uuid = Pref.getString("gamebox_uuid", "");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            Pref.putString("gamebox_uuid", uuid);
        }
        return uuid;
    }

    void saveGameList() {
        Pref.remove("mini_gaem_service_game_list");

        // Example: keys "a" and "b" give "a;b;", in whatever order the map yields them.
        String gamePackageNamePref = "";
        for (String packageName : gameList.keySet()) {
            gamePackageNamePref += packageName + ";";
        }

        Pref.putString("mini_gaem_service_game_list", gamePackageNamePref);
    }

    boolean loadGameList() {
        boolean result = false;
        String gamePackageNamePref = Pref.getString("mini_gaem_service_game_list", "");
        // If nothing is stored, the map is left untouched and the method returns false; otherwise
        // the map is replaced by the stored names. split drops the trailing empty piece, so "a;b;"
        // restores "a" and "b".
        if (!gamePackageNamePref.equals("")) {
            gameList.clear();

            String[] gamePackageNameList = gamePackageNamePref.split(";");
            for (String gamePackageName : gamePackageNameList) {
                addGameList(gamePackageName);
            }
            result = true;
        }

        return result;
    }

    void addGameList(String packageName) {
        // An existing entry is kept, so a duplicate add does not replace its Game.
        if (!gameList.containsKey(packageName)) {
            gameList.put(packageName, new Game(packageName, 0, 0, 0, 0, 0));
        }
    }

    void removeGameList(String packageName) {
        if (gameList.containsKey(packageName)) {
            gameList.remove(packageName);
        }
    }
}
