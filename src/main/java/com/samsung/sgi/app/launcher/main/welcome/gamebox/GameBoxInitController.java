/*
 * Drives the GameBox library through the welcome flow, fills the launcher's game table and reports
 * each outcome to an IWelcomeInitListener. initGameBox registers init and restoration listeners on
 * the GameBox singleton and starts init. installGameMode requests the game service install and, on
 * completion, re-inits with a separate listener that shows the go-game view.
 * populateInstalledGames fetches installed games on a worker thread, inserts those not yet stored,
 * may top the table up with recommended games once, and signals when collection ends. The GameBox
 * callbacks check isDestroyed, which release sets, so late results are dropped.
 */
package com.samsung.sgi.app.launcher.main.welcome.gamebox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.error.ErrorResponse;
import com.samsung.android.game.gamebox.listener.DownloadInstallListener;
import com.samsung.android.game.gamebox.network.model.recommendgame.RecommendGameData;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

public class GameBoxInitController implements IDestroyable
{
    private static final String TAG = GameBoxInitController.class.getSimpleName();
    /**
     * Target size of the game table; when fewer games are stored, recommended games fill the gap,
     * e.g. 5 stored asks for 7.
     */
    private static final int MAX_RECOMMENDED = 12;

    /**
     * Minimum time in milliseconds, counted from the start of populateInstalledGames, before a
     * collection result reaches the listener.
     */
    private static final long ID_WELCOME_CUE_DURATION = 25000;
    /**
     * Preference key set once recommended games have been requested, so the top-up happens at most
     * once while the flag stays stored.
     */
    private static final String KEY_IS_SHOW_RECOMMENDED_FIRST = "is_first_recommended_show";

    /**
     * Event bus filled by injection in the constructor; GameBoxInited is posted on it after a
     * successful init.
     */
    @Inject
    Bus bus;

    private IWelcomeInitListener mWelcomeListener;

    private IApplicationController mAppController;
    private boolean isDestroyed;

    private BroadcastReceiver mNotificationReceiver;

    /**
     * Set in initGameBox and used only to log how long GameBox init took.
     */
    private long startInitTime;

    /**
     * The launcher component injects bus here, before initGameBox can start any GameBox callback
     * that posts to it.
     */
    public GameBoxInitController(IApplicationController aAppController, final IWelcomeInitListener initListener)
    {
        mAppController = aAppController;
        mWelcomeListener = initListener;
        LauncherApplication
                .getLauncherComponent()
                .inject(this);
    }

    private Context getContext()
    {
        return mAppController.getContext();
    }


    /**
     * Cancels pending installed-game and recommended-game requests, then release marks the
     * controller destroyed and detaches its listeners.
     */
    @Override
    public void destroy()
    {
        Log.i(TAG, "destroy");

        GameBox.cancelAllInstalledGames();
        GameBox.cancelRecommendedGames();
        release();
    }

    public void release()
    {
        // Set first so any callback still in flight sees the flag and returns before touching the
        // fields nulled below.
        isDestroyed = true;
        releaseInitListener();
        releaseRestoreListener();
        mAppController = null;
        mWelcomeListener = null;
    }

    /**
     * Init listener used only after installGameMode completes; on success it switches to the
     * go-game view, on failure it reports a service install error.
     */
    private final GameBox.OnInitializeListener mGameBoxInstallListener = new GameBox.OnInitializeListener()
    {
        @Override
        public void onInitialized()
        {
            Log.i(TAG, "after GameMode install : onInitialized");

            Log.i("GameBoxLauncher", "onInitialized: (install) init time = " + (System.currentTimeMillis() - startInitTime));
            if (isDestroyed || mAppController == null)
            {
                android.util.Log.e(TAG, "onInitialized: destroy = " + isDestroyed);
                return;
            }

            // Posted to the controller's handler, so the welcome listener is called on that
            // handler's thread; the bus post runs even when the listener has been released.
            mAppController.getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (null != mWelcomeListener)
                    {
                        mWelcomeListener.setGameModeInstallationNeed(false);
                        mWelcomeListener.showGoGameView();

                    }
                    bus.post(EApplicationStates.GameBoxInited);
                }
            });

        }

        @Override
        public void onInitializeFailed(GameBox.Reason aReason)
        {
            Log.i(TAG, "after GameMode install : onInitializeFailed: " + aReason);
            if (isDestroyed || null == mWelcomeListener)
            {
                android.util.Log.e(TAG, "onInitializeFailed: destroy = " + isDestroyed);
                return;
            }

            mWelcomeListener.onGameServiceInstallError();

        }
    };

    /**
     * Init listener for the normal startup path, registered by initGameBox.
     */
    private GameBox.OnInitializeListener mGameBoxInitListener = new GameBox.OnInitializeListener()
    {
        @Override
        public void onInitialized()
        {
            Log.i(TAG, "onInitialized, no error -> this " + String.valueOf(this));
            Log.i("GameBoxLauncher", "onInitialized: init time = " + (System.currentTimeMillis() - startInitTime));
            // Being destroyed or offline is routed into the failure path as
            // NETWORK_ERROR_DETECTED; when destroyed, that path only logs and returns.
            if (isDestroyed || !Utils.isOnline(getContext()))
            {
                onInitializeFailed(GameBox.Reason.NETWORK_ERROR_DETECTED);

                return;
            }
            if (null != mWelcomeListener)
            {
                mWelcomeListener.onGameBoxNormalInitialization();
            }

            bus.post(EApplicationStates.GameBoxInited);

        }

        @Override
        public void onInitializeFailed(GameBox.Reason aReason)
        {
            Log.i(TAG, "onInitializeFailed: " + aReason);
            if (isDestroyed || null == mWelcomeListener)
            {
                android.util.Log.e(TAG, "onInitializeFailed: destroy = " + isDestroyed);
                return;
            }

            mWelcomeListener.onGameBoxErrorCondition(aReason);
        }
    };
    /**
     * Forwards restoration start, failure and finish to the welcome listener; a restoration
     * failure is reported like an init error condition.
     */
    private GameBox.OnRestorationListener mGameBoxRestoreListener = new GameBox.OnRestorationListener()
    {
        @Override
        public void onRestorationStarted(GameBox.Reason aReason)
        {
            Log.i(TAG, "onRestorationStarted: " + aReason);
            if (isDestroyed || null == mWelcomeListener)
            {
                android.util.Log.e(TAG, "onRestorationStarted: destroy = " + isDestroyed);
                return;
            }

            mWelcomeListener.onGameBoxRestorationStarted();
        }

        @Override
        public void onRestorationFailed(GameBox.Reason aReason)
        {
            Log.i(TAG, "onRestorationFailed: " + aReason);
            if (isDestroyed || null == mWelcomeListener)
            {
                android.util.Log.e(TAG, "onRestorationFailed: destroy = " + isDestroyed);
                return;
            }
            mWelcomeListener.onGameBoxErrorCondition(aReason);

        }

        @Override
        public void onRestorationFinished()
        {
            Log.i(TAG, "onRestorationFinished");
            if (isDestroyed || null == mWelcomeListener)
            {
                android.util.Log.e(TAG, "onRestorationFinished: destroy = " + isDestroyed);
                return;
            }

            mWelcomeListener.onGameBoxRestorationFinished();

        }
    };

    /**
     * Listeners are registered before init so early callbacks reach them; init itself is skipped
     * once destroyed.
     */
    public void initGameBox()
    {
        Log.i(TAG, "initGameBox: ");
        startInitTime = System.currentTimeMillis();
        GameBox gameBox = GameBox.getInstance();

        gameBox.setOnInitializeListener(mGameBoxInitListener);
        gameBox.setOnRestorationListener(mGameBoxRestoreListener);
        if (!isDestroyed)
        {
            gameBox.init(getContext());
        }
    }

    /**
     * Needs a live controller because the install request uses its activity; only the COMPLETE
     * status acts, other statuses are only logged.
     */
    public void installGameMode()
    {
        if (mAppController == null)
        {
            android.util.Log.e(TAG, "installGameMode: null appController");
            return;
        }

        GameBox.requestGameServiceInstall(mAppController.getActivity(), new DownloadInstallListener()
        {
            @Override
            public void onUpdate(Status status)
            {
                Log.i(TAG, "DownloadInstallListener status: " + status);
                if (isDestroyed)
                {
                    return;
                }
                if (status == Status.COMPLETE)
                {
                    // Swaps in the install listener before re-init, so success after an install
                    // goes to showGoGameView rather than onGameBoxNormalInitialization.
                    GameBox.getInstance().setOnInitializeListener(mGameBoxInstallListener);
                    GameBox.getInstance().setOnRestorationListener(mGameBoxRestoreListener);
                    GameBox.getInstance().init(getContext());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse)
            {
                android.util.Log.e(TAG, "DownloadInstallListener destroyed = " + isDestroyed + ", error: " + errorResponse.getErrorMessage());


                if (isDestroyed || null == mWelcomeListener)
                {
                    return;
                }
                mWelcomeListener.onGameServiceInstallError();
            }
        });
    }

    /**
     * Clears the field and passes the now-null value to GameBox, detaching this controller's
     * restoration listener from the singleton.
     */
    public void releaseRestoreListener()
    {
        mGameBoxRestoreListener = null;
        GameBox.getInstance().setOnRestorationListener(mGameBoxRestoreListener);
    }

    /**
     * Same as releaseRestoreListener, for the init listener.
     */
    public void releaseInitListener()
    {
        mGameBoxInitListener = null;
        GameBox.getInstance().setOnInitializeListener(mGameBoxInitListener);
    }

    /**
     * notify decides whether the listener hears the outcome, and its inverse is passed to the data
     * manager's insert calls. The request goes handler post, then worker executor, then the
     * GameBox installed-games request, whose callback below does the inserts.
     */
    public void populateInstalledGames(final boolean notify)
    {

        Log.i(TAG, "populateInstalledGames " + notify);
        final long startCollectionTime = System.currentTimeMillis();
        GameDataListCallback callback = new GameDataListCallback<GameInfo>()
        {
            @Override
            public void onUpdate(List<GameInfo> data)
            {
                Log.i(TAG, "game info: size: " + data.size());
                for (GameInfo g : data)
                {
                    Log.i(TAG, "game info: title = " + g.getGameName() + ", pckg = " + g.getPackageName() + ", iconUri = " + g.getGameIcon());
                }
                if (isDestroyed)
                {
                    android.util.Log.e(TAG, "populateInstalledGames::Destroyed " + isDestroyed);
                    return;
                }

                // Captured once so the rest of the update keeps using one controller even if
                // release nulls the field meanwhile.
                final IApplicationController appController = mAppController;
                if (appController != null)
                {
                    List<AppGameData> appGameDatas = new ArrayList<>();
                    IAppDataManager manager = appController.getAppDataManager();
                    // Yields the reported games to insert; each is stored with launch time 0, and
                    // a null from createAppGameData skips that game.
                    List<GameInfo> insertData = manager.isPackagesExistInGameTable(data, AppGameDataType.GAME);
                    for (GameInfo game : insertData)
                    {
                        if (isDestroyed)
                        {
                            Log.i(TAG, "populateInstalledGames::Destroyed " + isDestroyed);
                            return;
                        }
                        Log.i(TAG, "game info: INSERT " + game.getGameName());
                        AppGameData appGameData = manager.createAppGameData(game, -1);
                        if (null != appGameData)
                        {
                            appGameData.setLaunchTime(0);
                            appGameDatas.add(appGameData);
                        }
                    }

                    manager.insertListAppGameData(appGameDatas, !notify);

                    boolean isShowRecommended = ApplicationConfiguration.SharedPreferencesConfiguration.getBoolean(appController.getContext(), KEY_IS_SHOW_RECOMMENDED_FIRST, false);
                    int nowAmountAll = manager.getGameCount(null);
                    final int counts = nowAmountAll;
                    // Example: 5 games stored and the flag unset asks for 7 recommended games and
                    // sets the flag; the recommended path then reports completion itself, so the
                    // cue delay below is skipped.
                    if ((counts < MAX_RECOMMENDED) && !isShowRecommended)
                    {
                        int countAdd = (MAX_RECOMMENDED - counts);
                        populateRecommendedGames(countAdd, notify);
                        ApplicationConfiguration.SharedPreferencesConfiguration.setBoolean(appController.getContext(), KEY_IS_SHOW_RECOMMENDED_FIRST, true);

                        return;
                    }

                    if (notify)
                    {
                        notifyDataCollectionFinished(startCollectionTime, true);
                    }

                    return;
                }
                android.util.Log.e(TAG, "onUpdate: null appController", new IllegalStateException());
            }

            @Override
            public void onError(String errorMessage)
            {
                Log.i(TAG, "onError: " + errorMessage);
                // Errors are reported only when notify is set, and as an unsuccessful collection.
                if (!notify || isDestroyed)
                {
                    if (isDestroyed)
                        android.util.Log.e(TAG, "onError: destroy = " + isDestroyed);
                    return;
                }

                notifyDataCollectionFinished(startCollectionTime, false);
            }
        };
        if (mAppController == null)
        {
            android.util.Log.e(TAG, "populateInstalledGames: null appcontroller", new IllegalStateException());
            return;
        }
        // Posted with a 1 ms delay on the handler and then handed to the worker executor, where
        // the GameBox request runs.
        mAppController.getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mAppController == null)
                {
                    android.util.Log.e(TAG, "run: null appController", new IllegalStateException());
                    return;
                }

                ExecutorService executorService = mAppController.getWorkerThreadExector();
                // With no executor the request is skipped and neither callback below runs.
                if (executorService == null)
                {
                    return;
                }

                executorService.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.i(TAG, "populateInstalledGames in bg: run");
                        GameBox.getInstance().requestAllInstalledGamesInfo(callback);

                    }
                });
            }
        }, 1);
    }

    /**
     * Holds the report until ID_WELCOME_CUE_DURATION has passed since start: after 8000 ms it is
     * posted with a 17000 ms delay; at 25000 ms or more it fires at once.
     */
    private void notifyDataCollectionFinished(final long startCollectionTime, final boolean notify)
    {
        long endCollectionTime = System.currentTimeMillis() - startCollectionTime;
        if (endCollectionTime >= ID_WELCOME_CUE_DURATION)
        {
            if (null != mWelcomeListener)
            {
                mWelcomeListener.onGameDataCollectFinished(notify);
            }
            return;
        }

        if (mAppController == null)
        {
            android.util.Log.e(TAG, "notifyDataCollectionFinished: null appController");
            return;
        }
        mAppController.getHandler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (null != mWelcomeListener)
                                                {
                                                    mWelcomeListener.onGameDataCollectFinished(notify);
                                                }
                                            }
                                        }, (ID_WELCOME_CUE_DURATION - endCollectionTime)
        );
    }

    /**
     * maxCount is the number of free slots; zero or less skips the request and, with notify,
     * reports completion at once.
     */
    private void populateRecommendedGames(final int maxCount, final boolean notify)
    {
        if (maxCount <= 0)
        {
            if (notify && null != mWelcomeListener)
            {
                mWelcomeListener.onGameDataCollectFinished(true);
            }
            return;
        }
        GameDataListCallback<RecommendGameData> callback = new GameDataListCallback<RecommendGameData>()
        {
            @Override
            public void onUpdate(List<RecommendGameData> data)
            {
                if (isDestroyed || null == mWelcomeListener)
                {
                    android.util.Log.e(TAG, "populateRecommended::Destroyed" + isDestroyed);
                    return;
                }

                if (data != null && data.size() > 0)
                {
                    if (mAppController == null)
                    {
                        android.util.Log.e(TAG, "onUpdate() returned: null mAppController");
                        return;
                    }
                    IAppDataManager manager = mAppController.getAppDataManager();
                    int count = 0;
                    for (RecommendGameData recommendGameData : data)
                    {
                        if (isDestroyed)
                        {
                            break;
                        }
                        String packageName = recommendGameData.getPackageName();

                        // Only packages absent from the game table count toward maxCount; e.g.
                        // maxCount 7 with 10 results, 2 already stored, inserts the first 7 new
                        // ones and stops at the eighth.
                        if (!manager.isPackageExistInGameTable(packageName, null))
                        {
                            if (count == maxCount)
                            {
                                break;
                            }
                            AppGameData appGameData = new AppGameData();
                            appGameData.setTitle(recommendGameData.getName());
                            appGameData.setUrlImage(recommendGameData.getIconImageUrl());
                            appGameData.setUrlIcon(recommendGameData.getIconImageUrl());
                            ComponentName componentName = new ComponentName(recommendGameData.getPackageName(), recommendGameData.getIconImageUrl());
                            appGameData.setComponentName(componentName);
                            appGameData.setAppGameDataType(AppGameDataType.RECOMMENDED);
                            appGameData.setSpanX(1);
                            appGameData.setSpanY(1);

                            manager.insertAppGameData(appGameData, !notify);
                            count++;
                        }
                    }
                }

                // With notify, completion is reported as true even when no data arrived or nothing
                // was inserted.
                if (notify)
                {
                    if (null != mWelcomeListener)
                    {
                        mWelcomeListener.onGameDataCollectFinished(true);
                    }
                }

            }

            @Override
            public void onError(String errorMessage)
            {
                android.util.Log.e(TAG, "populateRecommended onError " + errorMessage);
                // Only with notify set is a recommended-games error passed on, and then as a
                // finished collection with true.
                if (!notify || isDestroyed)
                {
                    if (isDestroyed)
                        android.util.Log.e(TAG, "onError: destroy = " + isDestroyed);
                    return;
                }
                if (null != mWelcomeListener)
                {
                    mWelcomeListener.onGameDataCollectFinished(true);
                }

            }
        };

        GameBox gameBox = GameBox.getInstance();

        gameBox.requestRecommendedGames(callback);
    }
}
