/*
 * A single shared instance sends game-related requests to one of two backends, picked once by
 * init: MainGameService when supportedGos is true, otherwise MiniGameService plus a network
 * lookup. init must run first, since context and supportedGos are set only there. On the
 * MainGameService path, success arrives later through bindListener, which registers the intent
 * receiver and refreshes all packages before reporting. restore rebinds after a delay through
 * rebindListener. When unsupported, graphic tuning calls return false, null or defaults. The
 * nested classes hold per-mode tuning values parsed from comma-separated strings and a custom-mode
 * list sorted by id.
 */
package com.samsung.android.game.gamebox;

import android.content.Context;
import android.os.Handler;

import com.enhance.gameservice.Game;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.model.gamemode.GameInfoItem;
import com.samsung.android.game.gamebox.util.Log;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * This class provide interface related with Game Optimizing Service.
 */
public class GameService {
    /**
     * Delay in milliseconds that restore waits before calling rebind, so a restore asked for just
     * after a system unbind runs about one second later.
     */
    private static final long REBIND_DELAY = 1000;
    private static final long REBIND_CANCEL_DELAY = 3000;

    /**
     * Created eagerly and reached through getInstance; the private constructor keeps this the only
     * instance.
     */
    private static final GameService instance = new GameService();

    /**
     * Resolution levels used by setPackageResolutionMode; HIGH (0) also serves as the default
     * custom mode id elsewhere in this class.
     */
    public static final int GAMETUNER_RESOLUTION_MODE_HIGH = 0;
    public static final int GAMETUNER_RESOLUTION_MODE_MEDIUM = 1;
    public static final int GAMETUNER_RESOLUTION_MODE_LOW = 2;
    public static final int GAMETUNER_RESOLUTION_MODE_EXTREME_LOW = 3;

    /**
     * Graphic modes 0 to 3 are also used directly as indexes into the split arrays of
     * GraphicModeTuningData.
     */
    public static final int GAMETUNER_MODE_MAXIMUM_QUALITY = 0;
    public static final int GAMETUNER_MODE_BALANCED_QUALITY = 1;
    public static final int GAMETUNER_MODE_BALANCED_POWER_SAVING = 2;
    public static final int GAMETUNER_MODE_MAXIMUM_POWER_SAVING = 3;
    public static final int GAMETUNER_MODE_CUSTOM = 4;
    public static final int GAMETUNER_MODE_SMART = 5;

    /**
     * Uses GameBox's simple name, so log lines from this class appear under that tag.
     */
    static final String TAG = GameBox.class.getSimpleName();

    /**
     * Stored by init and read later by the bind listener, restore and killGames; null until init
     * runs.
     */
    private Context context;

    private OnGameServiceInitializeListener onGameServiceInitializeListener;
    private OnGameServiceRestorationListener onGameServiceRestorationListener;
    /**
     * Chooses the backend for every dispatching method below; false until init sets it.
     */
    private boolean supportedGos;

    /**
     * Gets the current game tuner mode.
     * @return the game tuner mode, or GAMETUNER_MODE_MAXIMUM_QUALITY if Game Optimizing Service is not supported
     */
    public int getGameTunerMode(){
        return supportedGos
                ? MainGameService.getInstance().getGameTunerMode()
                : GAMETUNER_MODE_MAXIMUM_QUALITY;
    }

    /**
     * Listener for the first bind made in init: on success it finishes setup, and on failure it
     * reports to the initialize listener.
     */
    private final MainGameService.OnBindListener bindListener = new MainGameService.OnBindListener() {
        @Override
        public void onBind() {
            // new Handler() binds to the Looper of the thread that calls onBind, so the setup
            // below runs on a later pass of that thread's message loop rather than inside the bind
            // callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    MainGameService mainGameService = MainGameService.getInstance();

                    // Registers for game intents under this app's own package name; on failure the
                    // service is unbound and the package update below is skipped.
                    if (!mainGameService.registerGameIntentReceiver(context.getPackageName())) {
                        mainGameService.unbind();

                        if (onGameServiceInitializeListener != null) {
                            onGameServiceInitializeListener.onInitializeFailed(GameBox.Reason.GAME_INTENT_RECEIVER_REGISTER_FAILED);
                        }

                        return;
                    }

                    // Runs only after the receiver is registered; a failure also unbinds, so a
                    // half-set-up binding is not left in place.
                    if (!MainGameService.getInstance().forceUpdateAllPackages()) {
                        mainGameService.unbind();

                        if (onGameServiceInitializeListener != null) {
                            onGameServiceInitializeListener.onInitializeFailed(GameBox.Reason.GAME_SERVICE_APP_LIST_INITIALIZE_FAILED);
                        }

                        return;
                    }

                    // Reached only when both the receiver registration and the package update
                    // succeed.
                    if (onGameServiceInitializeListener != null) {
                        onGameServiceInitializeListener.onInitialized();
                    }
                }
            });
        }

        @Override
        public void onBindFailed(final GameBox.Reason reason) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (onGameServiceInitializeListener != null) {
                        onGameServiceInitializeListener.onInitializeFailed(reason);
                    }
                }
            });
        }

        @Override
        public void onUnbind() {
        }

        // A system-initiated unbind hands recovery to GameBox.restoreGameService(false) instead of
        // reporting to the initialize listener.
        @Override
        public void onUnbindBySystem() {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    GameBox.getInstance().restoreGameService(false);
                }
            });
        }
    };

    /**
     * Listener used by restore; a successful rebind only reports onRestored and does not repeat
     * the receiver registration or package update done by bindListener.
     */
    private final MainGameService.OnBindListener rebindListener = new MainGameService.OnBindListener() {
        @Override
        public void onBind() {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (onGameServiceRestorationListener != null) {
                        onGameServiceRestorationListener.onRestored();
                    }
                }
            });
        }

        @Override
        public void onBindFailed(final GameBox.Reason reason) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (onGameServiceRestorationListener != null) {
                        onGameServiceRestorationListener.onRestorationFailed(reason);
                    }
                }
            });
        }

        @Override
        public void onUnbind() {
        }

        @Override
        public void onUnbindBySystem() {
            // Same recovery as bindListener, so a later system unbind after a rebind is handled
            // the same way.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    GameBox.getInstance().restoreGameService(false);
                }
            });
        }
    };

    static GameService getInstance() {
        return instance;
    }

    private GameService() {
    }

    /**
     * Must be called before any other instance method; the listener may be null, and every
     * callback checks it before use.
     */
    void init(Context context, boolean supportedGos, final OnGameServiceInitializeListener onGameServiceInitializeListener) {
        this.context = context;
        this.supportedGos = supportedGos;
        this.onGameServiceInitializeListener = onGameServiceInitializeListener;

        if (this.supportedGos) {
            MainGameService mainGameService = MainGameService.getInstance();

            // release is called before bind on every init; the result arrives later through
            // bindListener, not from this call.
            mainGameService.release();
            mainGameService.bind(context, bindListener);
        }
        else {
            // The full installed-package list is gathered first so the network lookup can classify
            // each package as a game or not.
            final List<String> allAppList = ApplicationManager.getAllPackageList(context);
                // If a saved game list loads, success is reported at once, and the network request
                // below still runs to refresh that list in the background.
                final boolean hasGameList = MiniGameService.getInstance().loadGameList();
                if (hasGameList && onGameServiceInitializeListener != null) {
                    onGameServiceInitializeListener.onInitialized();
                }

                NetworkManager.getsInstance().requestIsGame(allAppList, new GameDataListCallback<GameInfoItem>() {
                    @Override
                    public void onUpdate(List<GameInfoItem> data) {
                        // With a cached list, success was already reported, so an empty reply is
                        // only logged; failure is reported only when there was nothing cached to
                        // fall back on.
                        if(data == null || data.size() <= 0) {
                            Log.i(TAG, "requestIsGame data is null or size 0");
                            if (!hasGameList && onGameServiceInitializeListener != null) {
                                onGameServiceInitializeListener.onInitializeFailed(GameBox.Reason.NETWORK_ERROR_DETECTED);
                            }
                            return;
                        }

                        // Only items flagged as games are added; the rest of the reply is ignored.
                        for (GameInfoItem gameInfoItem : data) {
                            if (gameInfoItem.getIsGame()) {
                                MiniGameService.getInstance().addGameList(gameInfoItem.getPackageName());
                            }
                        }

                        // Guarded by !hasGameList so onInitialized is not sent a second time for
                        // one init when the cached list already triggered it.
                        if (!hasGameList && onGameServiceInitializeListener != null) {
                            onGameServiceInitializeListener.onInitialized();
                        }

                        // Saves after the listener is told, and saves even when no item in the
                        // reply was a game.
                        MiniGameService.getInstance().saveGameList();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.i(TAG, "requestIsGame onError() : " + errorMessage);

                        // Network errors are fatal only when no cached list exists; otherwise the
                        // cached list stays in use.
                        if (!hasGameList && onGameServiceInitializeListener != null) {
                            onGameServiceInitializeListener.onInitializeFailed(GameBox.Reason.NETWORK_ERROR_DETECTED);
                        }
                    }
                });
        }
    }

    /**
     * Uses the context from init and does not check supportedGos; the outcome reaches the given
     * listener through rebindListener.
     */
    void restore(OnGameServiceRestorationListener onGameServiceRestorationListener) {
        this.onGameServiceRestorationListener = onGameServiceRestorationListener;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainGameService.getInstance().rebind(context, rebindListener);
            }
        }, REBIND_DELAY);
    }

    /**
     * Only the MainGameService path holds a binding to release; on the other path this does
     * nothing.
     */
    void release() {
        if (supportedGos) {
            MainGameService.getInstance().release();
        }
    }

    List<Game> getGameList() {
        return supportedGos
                ? MainGameService.getInstance().getGameList()
                : MiniGameService.getInstance().getGameList();
    }

    String getUuid() {
        return supportedGos
                ? MainGameService.getInstance().getUuid()
                : MiniGameService.getInstance().getUuid();
    }

    /**
     * The MiniGameService path also needs the context stored by init.
     */
    boolean killGames(List<String> packageNameList) {
        return supportedGos
                ? MainGameService.getInstance().killGames(packageNameList)
                : MiniGameService.getInstance().killGames(context, packageNameList);
    }

    /**
     * Always asks MainGameService, whatever supportedGos is.
     */
    String getPackageName() {
        return MainGameService.getInstance().getPackageName();
    }

    /**
     * Returns MainGameService as the FirstPartyApp regardless of supportedGos.
     */
    FirstPartyApp getFirstPartyApp() {
        return MainGameService.getInstance();
    }

    boolean isSupportedGos() {
        return supportedGos;
    }

    interface OnGameServiceInitializeListener {
        void onInitialized();

        void onInitializeFailed(GameBox.Reason reason);
    }

    interface OnGameServiceRestorationListener {
        void onRestored();

        void onRestorationFailed(GameBox.Reason reason);
    }

    /**
     * The raw snake_case fields are filled outside this class; init must run after they are set,
     * because the per-mode getters read only the split arrays.
     */
    public static class GraphicModeTuningData {
        private String each_mode_dss;
        private String each_mode_dfs;
        private String game_play_time_total;
        private double custom_dss_value;
        private double custom_dfs_value;

        private String[] resolutions;
        private String[] fpss;
        private String[] playTimes;

        /**
         * Splits each raw string on commas. For example, each_mode_dss "100,75,50,25" gives
         * resolutions[2] = "50". A null raw string throws NullPointerException here.
         */
        GraphicModeTuningData init() {
            resolutions = each_mode_dss.split(",");
            fpss = each_mode_dfs.split(",");
            playTimes = game_play_time_total.split(",");
            return this;
        }

        /**
         * Gets game resolution for each graphic mode.
         * @param graphicMode possible value is GAMETUNER_MODE_MAXIMUM_QUALITY, GAMETUNER_MODE_BALANCED_QUALITY,
         *                      GAMETUNER_MODE_BALANCED_POWER_SAVING, GAMETUNER_MODE_MAXIMUM_POWER_SAVING of {@link GameService}.
         * @return Game resolution of request graphic mode
         * @Example
         *            float maxModeDss = graphicModeTuningData.getResolution(GAMETUNER_MODE_MAXIMUM_QUALITY);
         */
        public float getResolution(int graphicMode) {
            // Parses the entry as a double and then narrows it to float; an index past the split
            // length throws ArrayIndexOutOfBoundsException, and non-numeric text throws
            // NumberFormatException.
            return Double.valueOf(resolutions[graphicMode]).floatValue();
        }

        /**
         * Gets game frame per second for each graphic mode.
         * @param graphicMode possible value is GAMETUNER_MODE_MAXIMUM_QUALITY, GAMETUNER_MODE_BALANCED_QUALITY,
         *                      GAMETUNER_MODE_BALANCED_POWER_SAVING, GAMETUNER_MODE_MAXIMUM_POWER_SAVING of {@link GameService}.
         * @return Game Fps of request graphic mode
         * @Example
         *           float maxModeDfs = graphicModeTuningData.getFps(GAMETUNER_MODE_MAXIMUM_QUALITY);
         */
        public float getFps(int graphicMode) {
            return Double.valueOf(fpss[graphicMode]).floatValue();
        }

        /**
         * Gets game play time for each graphic mode.
         * @param graphicMode possible value is GAMETUNER_MODE_MAXIMUM_QUALITY, GAMETUNER_MODE_BALANCED_QUALITY,
         *                      GAMETUNER_MODE_BALANCED_POWER_SAVING, GAMETUNER_MODE_MAXIMUM_POWER_SAVING of {@link GameService}.
         * @return Game play time of request graphic mode
         * @Example
         *            long maxModePlayTime = graphicModeTuningData.getPlayTime(GAMETUNER_MODE_MAXIMUM_QUALITY);
         */
        public long getPlayTime(int graphicMode) {
            // Long.valueOf accepts only integer text, so an entry like "12.5" throws
            // NumberFormatException; the boxed Long is unboxed on return.
            return Long.valueOf(playTimes[graphicMode]);
        }

        /**
         * Gets Game Resolution of last select graphic custom mode.
         * @return Game resolution of last select graphic custom mode
         */
        public float getCustomResolution() {
            // Narrowing cast from double; values beyond float precision are rounded.
            return (float) custom_dss_value;
        }

        /**
         * Gets Game frame per second of last select graphic custom mode.
         * @return Game frame per second of last select graphic custom mode
         */
        public float getCustomFps() {
            return (float) custom_dfs_value;
        }
    }

    public static class GraphicCustomModeData {
        int last_set_custom_mode_id;
        GraphicCustomMode[] custom_mode;

        /**
         * Default used when supportedGos is false: there are no custom modes, so hasCustomModes is
         * false, and the last id is 0.
         */
        static GraphicCustomModeData createDefault() {
            GraphicCustomModeData d = new GraphicCustomModeData();

            d.custom_mode = new GraphicCustomMode[0];
            d.last_set_custom_mode_id = GAMETUNER_RESOLUTION_MODE_HIGH;

            return d;
        }

        /**
         * Sorts custom_mode in place by ascending id, for example ids 3,1,2 become 1,2,3. The
         * comparator compares rather than subtracts, so extreme ids cannot overflow. Arrays.sort
         * on objects is stable, so equal ids keep their order. A null array throws here.
         */
        GraphicCustomModeData init() {
            Arrays.sort(this.custom_mode, new Comparator<GraphicCustomMode>() {
                @Override
                public int compare(GraphicCustomMode lhs, GraphicCustomMode rhs) {
                    return (lhs.getId() < rhs.getId()) ? -1 : ((lhs.getId() > rhs.getId()) ? 1 : 0);
                }
            });
            return this;
        }

        /**
         * Gets last select graphic custom mode.
         * @return last select graphic custom mode id
         */
        public int getLastSetCustomModeId() {
            return last_set_custom_mode_id;
        }

        /**
         * Gets list of graphic custom modes.
         * @return the list of graphic custom modes.
         */
        public GraphicCustomMode[] getCustomModes() {
            // Returns the internal array itself, so changes made by a caller change this object.
            return custom_mode;
        }

        /**
         * Check User make custom modes
         * @return hasCustomModes return true if User make custom modes, or false if no custom modes.
         */
        public boolean hasCustomModes() {
            // Treats a null array and an empty one the same and returns false for both.
            return !(custom_mode == null || custom_mode.length == 0);
        }
    }

    /**
     * Fields start as "Unknown" and id 0, so an entry whose values were never filled reports those
     * defaults.
     */
    public static class GraphicCustomMode {
        private static final String INVALID_STRING = "Unknown";
        private static final int INVALID_ID = GAMETUNER_RESOLUTION_MODE_HIGH;

        int custom_mode_id = INVALID_ID;
        String custom_mode_name = INVALID_STRING;
        String custom_mode_desc = INVALID_STRING;

        /**
         * Gets identifier of custom mode.
         * @return custom mode id
         */
        public int getId() {
            return custom_mode_id;
        }

        /**
         * Gets title of custom mode.
         * @return custom mode title
         */
        public String getTitle() {
            return custom_mode_name;
        }

        /**
         * Gets description of custom mode.
         * @return custom mode description
         */
        public String getDescription() {
            return custom_mode_desc;
        }
    }

    /**
     * Returns null when supportedGos is false, so callers must check before use.
     */
    GraphicModeTuningData getGraphicModeTuningData(String packageName) {
        return supportedGos
                ? MainGameService.getInstance().getGraphicModeTuningData(packageName)
                : null;
    }

    /**
     * Never null on the unsupported path, because a fresh default object is built on each call.
     */
    GraphicCustomModeData getGraphicCustomModeData() {
        return supportedGos
                ? MainGameService.getInstance().getGraphicCustomModeData()
                : GraphicCustomModeData.createDefault();
    }

    /**
     * Both setGraphicMode overloads return false without calling anything when supportedGos is
     * false.
     */
    boolean setGraphicMode(int graphicMode, int customModeId) {
        return supportedGos
                ? MainGameService.getInstance().setGraphicMode(graphicMode, customModeId)
                : false;
    }

    boolean setGraphicMode(int graphicMode) {
        return supportedGos
                ? MainGameService.getInstance().setGraphicMode(graphicMode)
                : false;
    }

    /**
     * Forwards all three values in one setAdvanced call to MainGameService.
     */
    boolean setPackageTuningData(String packageName, int resolution, int fps, int brightness) {
        return supportedGos
                ? MainGameService.getInstance().setAdvanced(packageName, resolution, fps, brightness)
                : false;
    }

    boolean setPackageResolutionMode(String packageName, int resolutionMode) {
        return supportedGos
                ? MainGameService.getInstance().setResolution(packageName, resolutionMode)
                : false;
    }

    boolean setPackageFps(String packageName, int fps) {
        return supportedGos
                ? MainGameService.getInstance().setFps(packageName, fps)
                : false;
    }
}
