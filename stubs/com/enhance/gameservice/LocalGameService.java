// Stand-in for the game optimizing service app's bound service (vendor, not public): answers IGameService from what it was told.
package com.enhance.gameservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the games whose tuning it was given, the global and custom mode, and the packages whose
 * game intents are wanted. Per-mode resolution and fps are this service's own fixed tables.
 */
public class LocalGameService extends Service {
    private static final String MODE_RESOLUTIONS = "100,75,62.5,50";
    private static final String MODE_FPS = "60,60,45,30";
    private static final String MODE_PLAY_TIMES = "0,0,0,0";

    private final Map<String, Game> mGames = new LinkedHashMap<>();
    private final Set<String> mReceivers = new HashSet<>();
    private final String mUuid = UUID.randomUUID().toString().replace("-", "");
    private int mMode;
    private int mCustomModeId;

    private final IGameService.Stub mBinder = new IGameService.Stub() {
        @Override
        public String requestWithJson(String command, String json) {
            synchronized (mGames) {
                try {
                    JSONObject in = json != null ? new JSONObject(json) : new JSONObject();
                    return answer(command, in).toString();
                } catch (JSONException e) {
                    return "{\"successful\":false}";
                }
            }
        }

        @Override
        public List<Game> getGameList() {
            synchronized (mGames) {
                return new ArrayList<>(mGames.values());
            }
        }

        @Override
        public int getMode() {
            return mMode;
        }

        @Override
        public boolean setMode(int mode) {
            mMode = mode;
            return true;
        }

        @Override
        public boolean setAdvanced(String packageName, int resolution, int fps, int brightness) {
            synchronized (mGames) {
                Game game = game(packageName);
                game.resolution = resolution;
                game.fps = fps;
                game.brightness = brightness;
                return true;
            }
        }

        @Override
        public boolean setResolutionMode(String packageName, int resolutionMode) {
            synchronized (mGames) {
                game(packageName).resolutionMode = resolutionMode;
                return true;
            }
        }

        @Override
        public boolean setFps(String packageName, int fps) {
            synchronized (mGames) {
                game(packageName).fps = fps;
                return true;
            }
        }

        @Override
        public boolean stopGames(List<String> packageNames) {
            synchronized (mGames) {
                return packageNames != null && mGames.keySet().containsAll(packageNames);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private Game game(String packageName) {
        Game game = mGames.get(packageName);
        if (game == null) {
            game = new Game(packageName, 0, 0, 0, 0, 0);
            mGames.put(packageName, game);
        }
        return game;
    }

    private JSONObject answer(String command, JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        switch (command) {
            case "register_game_intent_receiver":
                mReceivers.add(in.getString("package_name"));
                return out.put("successful", true);
            case "unregister_game_intent_receiver":
                return out.put("successful", mReceivers.remove(in.getString("package_name")));
            case "get_global_data":
                return out.put("uuid", mUuid);
            case "set_mode":
                mMode = in.getInt("mode_id");
                mCustomModeId = in.optInt("custom_mode_id", mCustomModeId);
                return out.put("successful", true);
            case "get_package_data":
                Game game = mGames.get(in.getString("package_name"));
                if (game == null) {
                    return out;
                }
                return out.put("each_mode_dss", MODE_RESOLUTIONS).put("each_mode_dfs", MODE_FPS)
                        .put("game_play_time_total", MODE_PLAY_TIMES)
                        .put("custom_dss_value", game.resolution).put("custom_dfs_value", game.fps);
            case "get_custom_modes":
                return out.put("last_set_custom_mode_id", mCustomModeId).put("custom_mode", new JSONArray());
            case "force_update_packages":
                return out.put("successful", in.has("package_names"));
            default:
                return out.put("successful", false);
        }
    }
}
