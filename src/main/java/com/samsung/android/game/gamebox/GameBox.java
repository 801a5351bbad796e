/*
 * Singleton front end for a game hub. It starts the game service and its helper apps, keeps an
 * in-memory map of installed games, records play counts and play time in a local ORMLite database,
 * and passes content, vote and image requests on to the network and crawler helpers. Start-up is a
 * chain of asynchronous validation callbacks that init begins and commonGameBoxInit ends; the last
 * step fills installedGameInfoMap, sets isInitialized and notifies OnInitializeListener. Most
 * readers of the map return empty, false or null until that chain finishes, so init must be called
 * with a Context before the instance methods are useful. Database writers run either on the
 * caller's thread or on a short-lived thread they start, and all of them share one lazily created
 * DbHelper.
 */
package com.samsung.android.game.gamebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.Toast;

import com.enhance.gameservice.Game;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.AnalyticsManager;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.cache.CacheManager;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.callback.VoteCallback;
import com.samsung.android.game.gamebox.db.DbHelper;
import com.samsung.android.game.gamebox.db.data.DailyHistoryItem;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.db.data.MonthlyHistoryItem;
import com.samsung.android.game.gamebox.listener.DownloadInstallListener;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.UpdateManager;
import com.samsung.android.game.gamebox.network.model.chart.ChartItem;
import com.samsung.android.game.gamebox.network.model.eureka.RelatedGames;
import com.samsung.android.game.gamebox.network.model.gamenews.GameNewsItem;
import com.samsung.android.game.gamebox.network.model.hotgames.HotGameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.network.model.notice.NoticeItem;
import com.samsung.android.game.gamebox.network.model.packageinfo.PackageInfoData;
import com.samsung.android.game.gamebox.network.model.packageinfo.PackageInfoResponse;
import com.samsung.android.game.gamebox.network.model.recommendgame.RecommendGameData;
import com.samsung.android.game.gamebox.util.DateUtil;
import com.samsung.android.game.gamebox.util.GameBoxConfig;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.game.gamebox.util.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameBox {
    static final String TAG = GameBox.class.getSimpleName();
    private static final long REBIND_DELAY = 1000;
    private static final long REBIND_CANCEL_DELAY = 3000;

    /**
     * The MIN and MAX counts bound the linear part of calcClearRamFinishDelay. At 10 apps the
     * per-app formula gives 1000 ms and at 50 apps it gives 5000 ms, which equal the MIN and MAX
     * delays, so the delay has no jumps at either edge.
     */
    private static final int DYING_APPLICATION_MAX_COUNT = 50;
    private static final int DYING_APPLICATION_MIN_COUNT = 10;
    private static final long CLEAR_RAM_FINISH_MIN_DELAY = 1000;
    private static final long CLEAR_RAM_FINISH_MAX_DELAY = 5000;
    private static final long CLEAR_RAM_FINISH_DELAY_PER_DYING_APPLICATION = 100;
    /**
     * Extra packages that initInstalledGameInfoMap treats as installed games, only in dev mode and
     * only when present on the device; the static block fills this list.
     */
    private static final ArrayList<String> DEBUG_PACKAGE_NAME_LIST = new ArrayList<>();
    /**
     * Built eagerly in the static block, so getInstance never returns null and needs no locking.
     */
    private static final GameBox instance;
    /**
     * Stays null until commonGameBoxInit creates it, so getYouTube returns null before
     * initialization completes.
     */
    private YouTube youTube;
    /**
     * Set by init. Database access, package manager lookups, toasts and analytics all read it, so
     * they need init to have run first.
     */
    private Context context;

    private Handler restoreCancelHandler;
    private Runnable restoreCanceler;
    /**
     * Becomes true only at the end of commonGameBoxInit and is cleared by release.
     */
    private boolean isInitialized;
    /**
     * Receives either onInitialized or the first failing Reason from the start-up chain; it may be
     * null, and every call site checks for that.
     */
    private OnInitializeListener onInitializeListener;
    private OnRestorationListener onRestorationListener;
    /**
     * Maps package name to GameInfo for installed games and stays null until
     * initInstalledGameInfoMap runs. It is a ConcurrentHashMap because updateGamesToDb iterates it
     * on a background thread while other calls may add or remove entries.
     */
    private ConcurrentHashMap<String, GameInfo> installedGameInfoMap;
    /**
     * Starts true and is set to false when game service validation returns NOT_SUPPORTED; it is
     * then passed to GameService.init. Nothing here sets it back to true.
     */
    boolean supportedGos = true;
    private AnalyticsManager analyticsManager;

    static {
        DEBUG_PACKAGE_NAME_LIST.add("com.sec.game.kssamplenotification");
        instance = new GameBox();
    }

    /**
     * Turns the number of killed background apps into the wait before onFinished. A count of 10 or
     * less gives 1000 ms, 50 or more gives 5000 ms, and anything between gives 100 ms per app, so
     * 30 apps give 3000 ms.
     */
    private static long calcClearRamFinishDelay(int dyingApplicationCount) {
        final long finishDelay;
        if (dyingApplicationCount <= DYING_APPLICATION_MIN_COUNT) {
            finishDelay = CLEAR_RAM_FINISH_MIN_DELAY;
        } else if (dyingApplicationCount >= DYING_APPLICATION_MAX_COUNT) {
            finishDelay = CLEAR_RAM_FINISH_MAX_DELAY;
        } else {
            finishDelay = CLEAR_RAM_FINISH_DELAY_PER_DYING_APPLICATION * dyingApplicationCount;
        }
        return finishDelay;
    }

    public static GameBox getInstance() {
        return instance;
    }

    private GameBox() {
    }

    public static boolean isDevMode() {
        return GameBoxConfig.isDevMode();
    }

    /**
     * Asks UpdateManager to install whatever package GameService reports as its own; progress goes
     * to the given listener.
     */
    public static void requestGameServiceInstall(Activity activity, DownloadInstallListener listener) {
        UpdateManager.getInstance().requestInstallPackage(activity, GameService.getInstance().getPackageName(), listener);
    }

    /**
     * Both runnables are posted to a Handler tied to the calling thread's Looper, so this must be
     * called from a thread that has a Looper, and both callbacks run on that thread. onStarted
     * runs on a later message, never inside clearRam itself. The background kill runs inside the
     * first runnable, and onFinished follows after a delay based on the kill count.
     */
    public static void clearRam(final Context context, final OnRamClearListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStarted();
                }
                // The number of killed apps sets how long onFinished waits.
                int dyingApplicationCount = ApplicationManager.killBackgroundApplications(context);
                final long finishDelay = calcClearRamFinishDelay(dyingApplicationCount);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                }, finishDelay);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnInitializeListener(OnInitializeListener initializeListener) {
        onInitializeListener = initializeListener;
    }

    public void setOnRestorationListener(OnRestorationListener restorationListener) {
        onRestorationListener = restorationListener;
    }

    /**
     * Stores the context before anything else because every later step uses it. The call returns
     * before initialization completes, and the outcome arrives later through OnInitializeListener.
     */
    public void init(Context context) {
        this.context = context;
        GameBoxConfig.init();
        initCache();
        checkValidationRecursively();
    }

    private void initCache() {
        CacheManager.init(context);
        Pref.init(context);
    }

    private DbHelper mDbHelper;

    /**
     * Synchronized lazy creation, so the threads started by the update methods all share one
     * DbHelper and none builds a second one. It uses context, so it requires init first.
     */
    private synchronized DbHelper getDbHelper() {
        if (mDbHelper != null) {
            return mDbHelper;
        }
        mDbHelper = new DbHelper(context);
        return mDbHelper;
    }

    /**
     * Returns null both when no row has this package name as its id and when the query throws.
     */
    public GameItem getGameItemFromDb(String packageName) {
        GameItem gameItem = null;

        try {
            gameItem = getDbHelper().getGameDao().queryForId(packageName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return gameItem;
    }

    /**
     * Returns null if the query throws; otherwise returns the list from queryForAll, which may be
     * empty.
     */
    public List<GameItem> getAllGameListFromDb() {
        List<GameItem> allGames = null;

        try {
            allGames = getDbHelper().getGameDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return allGames;
    }

    /**
     * The match on date is exact, so todayTimeMillis must equal the stored value, which the
     * writers take from DateUtil.getTodayTimeMillis. Returns the first matching row, or null when
     * there is none or the query fails.
     */
    public DailyHistoryItem getDailyHistoryItemFromDb(String packageName, long todayTimeMillis) {
        List<DailyHistoryItem> dailyHistoryList = null;
        try {
            dailyHistoryList = getDbHelper().getDailyHistoryDao().queryBuilder().where().eq("packageName", packageName).and().eq("date", todayTimeMillis).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (dailyHistoryList != null && dailyHistoryList.size() > 0) {
            return dailyHistoryList.get(0);
        } else {
            return null;
        }
    }

    /**
     * date is the integer month key built by updatePlayedTime and updatePlayGameCount: the year
     * digits followed by a two-digit month, so a March row ends in 03.
     */
    public MonthlyHistoryItem getMonthlyHistoryItem(String packageName, int date) {
        List<MonthlyHistoryItem> monthlyHistoryList = null;
        try {
            monthlyHistoryList = getDbHelper().getMonthlyHistoryDao().queryBuilder().where().eq("packageName", packageName).and().eq("date", date).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (monthlyHistoryList != null && monthlyHistoryList.size() > 0) {
            return monthlyHistoryList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns null when there are no rows and also when the query fails, never an empty list, so
     * callers must check for null.
     */
    public List<DailyHistoryItem> getDailyHistoryItemsFromDb(long todayTimeMillis) {
        List<DailyHistoryItem> dailyHistoryList = null;
        try {
            dailyHistoryList = getDbHelper().getDailyHistoryDao().queryForEq("date", todayTimeMillis);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (dailyHistoryList == null || dailyHistoryList.size() <= 0) {
            dailyHistoryList = null;
        }
        return dailyHistoryList;
    }

    /**
     * Deletes monthly rows, then daily rows, then the game row, adding up the affected counts.
     * Example: 3 monthly, 10 daily and 1 game row return 14. If no game row exists, the result is
     * 0 even though history rows may have been removed. If a step throws, the count gathered so
     * far is returned.
     */
    public int deleteGameItemFromDb(String packageName) {
        DeleteBuilder<DailyHistoryItem, Integer> deleteDaily = getDbHelper().getDailyHistoryDao().deleteBuilder();
        DeleteBuilder<MonthlyHistoryItem, Integer> deleteMonthly = getDbHelper().getMonthlyHistoryDao().deleteBuilder();
        int deleteRowCount = 0;

        try {
            deleteMonthly.where().eq("packageName", packageName);
            deleteRowCount += deleteMonthly.delete();

            deleteDaily.where().eq("packageName", packageName);
            deleteRowCount += deleteDaily.delete();

            int res = getDbHelper().getGameDao().deleteById(packageName);
            if (res > 0) {
                deleteRowCount += res;
            } else {
                //No Game Data
                deleteRowCount = 0;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "deleteGameItemFromDb : " + deleteRowCount);
        return deleteRowCount;
    }

    /**
     * update rewrites only an existing row with the same id and does not insert one, unlike the
     * createOrUpdate calls used elsewhere.
     */
    void setGameItemFromDb(GameItem gameItem) {
        try {
            getDbHelper().getGameDao().update(gameItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget: the change is written on a new thread after this method returns. If no row
     * exists nothing happens, and SQL errors are only printed.
     */
    public void updateGenre(String packageName, String genreKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameItem gameItem = getDbHelper().getGameDao().queryForId(packageName);
                    if (gameItem != null) {
                        gameItem.setGenreId(genreKey);
                        setGameItemFromDb(gameItem);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same read-modify-write pattern as updateGenre, applied to the publisher field.
     */
    public void updatePublisher(String packageName, String publisher) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameItem gameItem = getDbHelper().getGameDao().queryForId(packageName);
                    if (gameItem != null) {
                        gameItem.setPublisher(publisher);
                        setGameItemFromDb(gameItem);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same pattern as updateGenre, storing the voted flag.
     */
    public void updateVote(String packageName, boolean isVoted) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameItem gameItem = getDbHelper().getGameDao().queryForId(packageName);
                    if (gameItem != null) {
                        gameItem.setVoted(isVoted);
                        setGameItemFromDb(gameItem);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same pattern, storing the deletion time the caller supplies.
     */
    public void updateDeletedTime(String packageName, long deletedTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameItem gameItem = getDbHelper().getGameDao().queryForId(packageName);
                    if (gameItem != null) {
                        gameItem.setDeletedTime(deletedTime);
                        setGameItemFromDb(gameItem);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Like updateDeletedTime, but stamps the current time; removeInstalledGameInfo calls it when a
     * game leaves the map.
     */
    public void setDeletedTime(String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameItem gameItem = getDbHelper().getGameDao().queryForId(packageName);
                    if (gameItem != null) {
                        gameItem.setDeletedTime(System.currentTimeMillis());
                        setGameItemFromDb(gameItem);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread and returns the new lifetime total. Example: 600000 ms stored
     * plus a delta of 120000 gives 720000. With no game row the return value is just deltaTime and
     * no lifetime total is kept, but the daily and monthly rows still receive the delta.
     */
    public long updatePlayedTime(String packageName, long deltaTime) {
        long totalPlayTime = deltaTime;
        GameItem gameItem = getGameItemFromDb(packageName);
        if (gameItem != null) {
            totalPlayTime += gameItem.getPlayedTime();
            gameItem.setPlayedTime(totalPlayTime);
            setGameItemFromDb(gameItem);
        }
        long todayTimeMillis = DateUtil.getTodayTimeMillis();
        DailyHistoryItem dailyHistoryItem = getDailyHistoryItemFromDb(packageName, todayTimeMillis);
        // A new daily row starts at the delta; an existing row has the delta added to it.
        if (dailyHistoryItem == null) {
            dailyHistoryItem = new DailyHistoryItem();
            dailyHistoryItem.setPackageName(packageName);
            dailyHistoryItem.setDate(todayTimeMillis);
            dailyHistoryItem.setPlayedTime(deltaTime);
        } else {
            dailyHistoryItem.setPlayedTime(dailyHistoryItem.getPlayedTime() + deltaTime);
        }
        try {
            getDbHelper().getDailyHistoryDao().createOrUpdate(dailyHistoryItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayTimeMillis);
        // Calendar.MONTH counts from zero, so 1 is added, and %02d pads it to two digits: March
        // becomes "03", which goes after the year digits and is parsed as the integer month key.
        String thisMonth = calendar.get(Calendar.YEAR) + String.format("%02d", (calendar.get(Calendar.MONTH) + 1));
        MonthlyHistoryItem monthlyHistoryItem = getMonthlyHistoryItem(packageName, Integer.parseInt(thisMonth));
        if (monthlyHistoryItem == null) {
            monthlyHistoryItem = new MonthlyHistoryItem();
            monthlyHistoryItem.setPackageName(packageName);
            monthlyHistoryItem.setDate(Integer.parseInt(thisMonth));
            monthlyHistoryItem.setPlayedTime(deltaTime);
        } else {
            monthlyHistoryItem.setPlayedTime(monthlyHistoryItem.getPlayedTime() + deltaTime);
        }
        try {
            getDbHelper().getMonthlyHistoryDao().createOrUpdate(monthlyHistoryItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return totalPlayTime;
    }

    /**
     * Runs on its own thread. It raises the lifetime count, possibly the played-day count and the
     * stamp time, then raises today's and this month's counts by one. Holding the GameBox monitor
     * makes overlapping launches run this read-increment-write sequence one at a time; getDbHelper
     * uses the same monitor, which the thread already holds, so re-entry works.
     */
    public void updatePlayGameCount(final String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (GameBox.this) {
                try {
                    long now = System.currentTimeMillis();
                    GameItem gameItem = getDbHelper().getGameDao().queryForId(packageName);
                    if (gameItem != null) {
                        gameItem.setPlayedCount(gameItem.getPlayedCount() + 1);
                        // A played day is added only when DateUtil judges that now and the
                        // previous stamp call for a new day. The stamp is updated on every launch,
                        // so the next comparison uses this launch's time.
                        if (DateUtil.isNeedUpdatePlayDay(now, gameItem.getUpdatedCountTime())) {
                            gameItem.setPlayedDays(gameItem.getPlayedDays() + 1);
                        }
                        gameItem.setUpdatedCountTime(now);
                        setGameItemFromDb(gameItem);
                    }

                    long todayTimeMillis = DateUtil.getTodayTimeMillis();
                    DailyHistoryItem dailyHistoryItem = getDailyHistoryItemFromDb(packageName, todayTimeMillis);
                    // A first launch today creates the daily row with count 1, even when the game
                    // row is missing.
                    if (dailyHistoryItem == null) {
                        dailyHistoryItem = new DailyHistoryItem();
                        dailyHistoryItem.setPackageName(packageName);
                        dailyHistoryItem.setDate(todayTimeMillis);
                        dailyHistoryItem.setPlayedCount(1);
                    } else {
                        dailyHistoryItem.setPlayedCount(dailyHistoryItem.getPlayedCount() + 1);
                    }
                    // This inner catch lets the monthly update still run after the daily write
                    // fails.
                    try {
                        getDbHelper().getDailyHistoryDao().createOrUpdate(dailyHistoryItem);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(todayTimeMillis);
                    String thisMonth = calendar.get(Calendar.YEAR) + String.format("%02d", (calendar.get(Calendar.MONTH) + 1));
                    MonthlyHistoryItem monthlyHistoryItem = getMonthlyHistoryItem(packageName, Integer.parseInt(thisMonth));
                    if (monthlyHistoryItem == null) {
                        monthlyHistoryItem = new MonthlyHistoryItem();
                        monthlyHistoryItem.setPackageName(packageName);
                        monthlyHistoryItem.setDate(Integer.parseInt(thisMonth));
                        monthlyHistoryItem.setPlayedCount(1);
                    } else {
                        monthlyHistoryItem.setPlayedCount(monthlyHistoryItem.getPlayedCount() + 1);
                    }
                    try {
                        getDbHelper().getMonthlyHistoryDao().createOrUpdate(monthlyHistoryItem);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }

    /**
     * Package names of every game row. Rows stay after uninstall because removeInstalledGameInfo
     * only stamps deletedTime, so this list can include removed games. On an SQL error it falls
     * back to the in-memory installed list, which cannot include them.
     */
    private List<String> getGameListFromDb() {
        List<String> gameList = new ArrayList<>();

        try {
            List<GameItem> allGames = getDbHelper().getGameDao().queryForAll();
            for (GameItem game : allGames) {
                gameList.add(game.getPackageName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
            gameList = getInstalledGamePackageNameList();
        }

        return gameList;
    }

    /**
     * Returns null if the query fails. Otherwise it returns the games with a daily row for today,
     * sorted by today's play time with the largest first; history rows whose game row is missing
     * are dropped. The today values are set on the returned objects only and are not written back.
     */
    public List<GameItem> getTodayPlayedGameList() {
        List<DailyHistoryItem> playedGameList = null;

        try {
            playedGameList = getDbHelper().getDailyHistoryDao().queryForEq("date", DateUtil.getTodayTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<GameItem> gameList = new ArrayList<>();
        if (playedGameList == null) {
            gameList = null;
        } else {
            for (DailyHistoryItem history : playedGameList) {
                GameItem game = getGameItemFromDb(history.getPackageName());
                if (game != null) {
                    game.setTodayPlayedCount(history.getPlayedCount());
                    game.setTodayPlayedTime(history.getPlayedTime());
                    gameList.add(game);
                }
            }

            Collections.sort(gameList, new Comparator<GameItem>() {
                @Override
                public int compare(GameItem gameItem, GameItem t1) {
                    // The arguments are swapped to sort in descending order: 300000 ms sorts
                    // before 60000 ms.
                    return Long.compare(t1.getTodayPlayedTime(), gameItem.getTodayPlayedTime());
                }
            });
        }

        return gameList;
    }

    /**
     * Reads installedGameInfoMap without a null check, so it expects commonGameBoxInit to have
     * run. A new row gets its install time and installer; an existing row has its deletion mark
     * cleared. Either way it is saved only when the package is in the map, with appName taken from
     * its GameInfo.
     */
    public void createOrUpdateGameToDb(String packageName) {
        GameInfo gameInfo = installedGameInfoMap.get(packageName);
        GameItem gameItem = getGameItemFromDb(packageName);
        if (gameItem == null) {
            gameItem = new GameItem();
            gameItem.setPackageName(packageName);

            try {
                // Uses the system's first install time and falls back to now when the package
                // cannot be found.
                gameItem.setInstalledTime(getContext().getPackageManager().getPackageInfo(packageName, 0).firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                gameItem.setInstalledTime(System.currentTimeMillis());
            }

            try {
                // getInstallerPackageName throws IllegalArgumentException for a package that is
                // not installed; that case is ignored and the installer field is left unset.
                String caller = getContext().getPackageManager().getInstallerPackageName(packageName);
                gameItem.setInstallerPackageName(caller);
            } catch (IllegalArgumentException e) {
            }
        } else {
            // A game that comes back after being marked deleted loses the mark, but this only
            // reaches the database through the createOrUpdate below.
            if (gameItem.getDeletedTime() != 0) {
                gameItem.setDeletedTime(0);
            }
        }
        if (gameInfo != null) {
            gameItem.setAppName(gameInfo.gameName);
            try {
                getDbHelper().getGameDao().createOrUpdate(gameItem);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a background thread started after OnInitializeListener is notified. The map's
     * iterator is weakly consistent, so entries added or removed at the same time cause no
     * exception.
     */
    private void updateGamesToDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Iterator<String> keyIterator = installedGameInfoMap.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String packageName = keyIterator.next();
                    createOrUpdateGameToDb(packageName);
                }
            }
        }).start();
    }

    /**
     * Runs on a background thread and deletes daily rows dated before
     * DateUtil.getBaseDayTwoMonthAge; monthly and game rows are kept.
     */
    private void deleteDailyDataTwoMonthAge() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DeleteBuilder<DailyHistoryItem, Integer> deleteDaily = getDbHelper().getDailyHistoryDao().deleteBuilder();
                    deleteDaily.where().lt("date", DateUtil.getBaseDayTwoMonthAge());
                    deleteDaily.delete();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void checkValidationRecursively() {
        //1. game service 가 아닌 app 의 validation check
        checkGameTunerValidation();
    }

    /**
     * The GameTuner result is ignored, so the chain always moves on to the GameTools check.
     */
    private void checkGameTunerValidation() {
        ApplicationManager.checkValidation(context, GameTuner.getInstance(), new ApplicationManager.OnValidationCheckListener() {
            @Override
            public void onResult(FirstPartyApp firstPartyApp, ApplicationManager.ValidationCheckResult result) {
                checkGameToolsValidation();
            }
        });
    }

    /**
     * Only NETWORK_ERROR ends start-up at this step; every other result goes on to the game
     * service check.
     */
    private void checkGameToolsValidation() {
        ApplicationManager.checkValidation(context, GameTools.getInstance(), new ApplicationManager.OnValidationCheckListener() {
            @Override
            public void onResult(FirstPartyApp firstPartyApp, ApplicationManager.ValidationCheckResult result) {
                if (result == ApplicationManager.ValidationCheckResult.NETWORK_ERROR) {
                    if (onInitializeListener != null) {
                        onInitializeListener.onInitializeFailed(Reason.NETWORK_ERROR_DETECTED);
                    }
                } else {
                    checkGameServiceValidation();
                }
            }
        });
    }

    /**
     * The last validation step. Its result decides between reporting a failure and starting
     * GameService with onGameServiceInitializeListener.
     */
    private void checkGameServiceValidation() {
        //2. game service 의 validation check

        FirstPartyApp gameService = GameService.getInstance().getFirstPartyApp();
        ApplicationManager.checkValidation(context, gameService, new ApplicationManager.OnValidationCheckListener() {
            @Override
            public void onResult(FirstPartyApp firstPartyApp, ApplicationManager.ValidationCheckResult result) {
                // UNKNOWN works as the "continue" value here. NOT_SUPPORTED and every unlisted
                // result map to it, so start-up goes on to GameService.init, with supportedGos
                // false in the first case. The other results end start-up through
                // onInitializeFailed.
                final Reason reason;
                switch (result) {
                    case NETWORK_ERROR:
                        reason = Reason.NETWORK_ERROR_DETECTED;
                        break;
                    case NOT_SUPPORTED:
                        supportedGos = false;
                        reason = Reason.UNKNOWN;
                        break;
                    case NOT_INSTALLED:
                        reason = Reason.GAME_SERVICE_NOT_INSTALLED;
                        break;
                    case NEED_UPDATE:
                        reason = Reason.OLD_GAME_SERVICE_DETECTED;
                        break;
                    default:
                        reason = Reason.UNKNOWN;
                        break;
                }

                if (reason != Reason.UNKNOWN) {
                    if (onInitializeListener != null) {
                        onInitializeListener.onInitializeFailed(reason);
                    }
                } else {
                    GameService.getInstance().init(context, supportedGos, onGameServiceInitializeListener);
                }
            }
        });
    }

    /**
     * Links GameService start-up to this class: success runs commonGameBoxInit, and failure passes
     * its Reason unchanged to onInitializeListener.
     */
    private GameService.OnGameServiceInitializeListener onGameServiceInitializeListener = new GameService.OnGameServiceInitializeListener() {
        @Override
        public void onInitialized() {
            commonGameBoxInit();
        }

        @Override
        public void onInitializeFailed(Reason reason) {
            if (onInitializeListener != null) {
                onInitializeListener.onInitializeFailed(reason);
            }
        }
    };

    /**
     * Entry point for a user-requested restore, reported with RESTORE_REQUEST_DETECTED.
     */
    public void restore() {
        restoreGameService(true);
    }

    /**
     * force selects the Reason given to onRestorationStarted: true for a requested restore, false
     * for the system unbinding the service. The outcome later comes back through
     * onGameServiceRestorationListener.
     */
    void restoreGameService(boolean force) {
        final Reason reason;
        if (force) {
            reason = Reason.RESTORE_REQUEST_DETECTED;
        } else {
            reason = Reason.GAME_SERVICE_UNBOUND_BY_SYSTEM;
        }

        if (onRestorationListener != null) {
            onRestorationListener.onRestorationStarted(reason);
        }

        GameService.getInstance().restore(onGameServiceRestorationListener);
    }

    /**
     * Passes GameService restoration results to onRestorationListener without changes; a null
     * listener drops them.
     */
    private GameService.OnGameServiceRestorationListener onGameServiceRestorationListener = new GameService.OnGameServiceRestorationListener() {
        @Override
        public void onRestored() {
            if (onRestorationListener != null) {
                onRestorationListener.onRestorationFinished();
            }
        }

        @Override
        public void onRestorationFailed(Reason reason) {
            if (onRestorationListener != null) {
                onRestorationListener.onRestorationFailed(reason);
            }
        }
    };

    /**
     * The helpers are started first. The map is then built before isInitialized is set and the
     * listener is called, so isGame and the other map readers give real answers inside
     * onInitialized.
     */
    private void commonGameBoxInit() {
        GameTuner.getInstance().init(context);
        GameTools.getInstance().init(context);
        GameStat.getInstance().init(context);
        youTube = new YouTube();

        initInstalledGameInfoMap();

        startGameStatUpdate();

        isInitialized = true;
        if (onInitializeListener != null) {
            onInitializeListener.onInitialized();
        }

        // These come after the listener and each starts its own thread, so neither database sync
        // nor pruning delays the onInitialized callback.
        updateGamesToDb();
        deleteDailyDataTwoMonthAge();
    }

    private void releaseGameStat() {
        GameStat.getInstance().release();
    }

    /**
     * Replaces any earlier map with a new one made from the GameService game list. In dev mode it
     * also adds debug packages that ApplicationManager reports as present.
     */
    private void initInstalledGameInfoMap() {
        installedGameInfoMap = new ConcurrentHashMap<>();
        List<Game> gameList = GameService.getInstance().getGameList();
        for (Game game : gameList) {
            addInstalledGameInfo(game.getPackageName());
        }
        if (isDevMode()) {
            for (String packageName : DEBUG_PACKAGE_NAME_LIST) {
                if (ApplicationManager.exist(getContext(), packageName)) {
                    addInstalledGameInfo(packageName);
                }
            }
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Clears isInitialized after releasing GameService and GameStat; installedGameInfoMap and
     * youTube are left as they were.
     */
    public void release() {
        GameService.getInstance().release();
        releaseGameStat();

        isInitialized = false;
    }

    /**
     * The map key is gameInfo.packageName as set by GameInfo.init, not the argument directly.
     * Before the map exists, the GameInfo is still built and then dropped.
     */
    void addInstalledGameInfo(String packageName) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.init(context, packageName);

        if (installedGameInfoMap != null) {
            installedGameInfoMap.put(gameInfo.packageName, gameInfo);
        }
    }

    /**
     * Returns a new list each time, so callers may change it; launchRandomGame removes entries
     * from it.
     */
    List<String> getInstalledGamePackageNameList() {
        if (installedGameInfoMap == null) {
            return new ArrayList<String>();
        } else {
            return new ArrayList<>(installedGameInfoMap.keySet());
        }
    }

    List<GameInfo> getInstalledGameList() {
        if (installedGameInfoMap == null) {
            return new ArrayList<GameInfo>();
        } else {
            return new ArrayList<>(installedGameInfoMap.values());
        }
    }

    GameInfo getInstalledGameInfo(String packageName) {
        if (installedGameInfoMap == null) {
            return null;
        } else {
            return installedGameInfoMap.get(packageName);
        }
    }

    /**
     * Before removing the entry, stamps a deletion time on the game row on a background thread;
     * the row and its history stay. Returns the removed GameInfo, or null when the map is missing
     * or has no entry for the package.
     */
    GameInfo removeInstalledGameInfo(String packageName) {
        if (installedGameInfoMap == null) {
            return null;
        } else {
            setDeletedTime(packageName);
            return installedGameInfoMap.remove(packageName);
        }
    }

    /**
     * Returns false before initialization because the map is still null.
     */
    public boolean isGame(String packageName) {
        return installedGameInfoMap == null ? false : installedGameInfoMap.containsKey(packageName);
    }

    public String getUuid() {
        return GameService.getInstance().getUuid();
    }

    public GameTuner getGameTuner() {
        return GameTuner.getInstance();
    }

    public GameTools getGameTools() {
        return GameTools.getInstance();
    }

    public YouTube getYouTube() {
        return youTube;
    }

    /**
     * An entry flagged as a game that is already in the map reuses and changes that map object, so
     * the new server fields also show through getInstalledGameList. Every other entry gets a fresh
     * GameInfo that is not added to the map. Output order follows the input.
     */
    private List<GameInfo> makeGameInfoList(List<PackageInfoData> packageInfoDataList) {
        List<GameInfo> gameInfoList = new ArrayList<>();
        for (PackageInfoData packageInfoData : packageInfoDataList) {
            GameInfo gameInfo = null;
            if (packageInfoData.isGame() && installedGameInfoMap != null) {
                gameInfo = installedGameInfoMap.get(packageInfoData.getPackageName());
            }

            if (gameInfo == null) {
                gameInfo = new GameInfo();
                gameInfo.init(context, packageInfoData.getPackageName());
            }

            gameInfo.isExSearch = packageInfoData.isExSearch();
            gameInfo.publisher = packageInfoData.getPublisher();
            gameInfo.recommendedImageList = packageInfoData.getRecommendImages();
            gameInfo.recommendedBookmarkList = packageInfoData.getRecommendBookmarks();
            gameInfo.recommendedYoutubeList = packageInfoData.getRecommendYoutube();
            gameInfo.blockedImageList = packageInfoData.getBlockImages();

            gameInfoList.add(gameInfo);
        }

        return gameInfoList;
    }

    /**
     * Updates only entries flagged as games that are already in the map; it never adds entries. It
     * reads the map without a null check, so the map must exist.
     */
    private void updateInstalledGameInfoMap(List<PackageInfoData> packageInfoDataList) {
        for (PackageInfoData packageInfoData : packageInfoDataList) {
            if (packageInfoData.isGame()) {
                GameInfo gameInfo = installedGameInfoMap.get(packageInfoData.getPackageName());
                if (gameInfo != null) {
                    gameInfo.publisher = packageInfoData.getPublisher();
                    gameInfo.isExSearch = packageInfoData.isExSearch();
                    gameInfo.recommendedImageList = packageInfoData.getRecommendImages();
                    gameInfo.recommendedBookmarkList = packageInfoData.getRecommendBookmarks();
                    gameInfo.recommendedYoutubeList = packageInfoData.getRecommendYoutube();
                    gameInfo.blockedImageList = packageInfoData.getBlockImages();
                }
            }
        }
    }

    public void requestHotGames(GameDataListCallback<HotGameItem> onGameDataLoaderListChangedListener) {
        NetworkManager.getsInstance().requestHotGames(onGameDataLoaderListChangedListener);
    }

    public void requestGameChart(GameDataListCallback<ChartItem> onGameDataLoaderListChangedListener) {
        NetworkManager.getsInstance().requestChart(onGameDataLoaderListChangedListener);
    }

    public void requestGameNews(GameDataListCallback<GameNewsItem> onGameDataLoaderListChangedListener) {
        NetworkManager.getsInstance().requestGameNews(onGameDataLoaderListChangedListener);
    }

    public void requestGameNotice(GameDataListCallback<NoticeItem> onGameDataLoaderListChangedListener) {
        NetworkManager.getsInstance().requestGameNotice(onGameDataLoaderListChangedListener);
    }

    public void requestMyGames(GameDataListCallback<MyGameItem> gameDataListLoadListener) {
        NetworkManager.getsInstance().requestMyGamesHistory(getGameListFromDb(), gameDataListLoadListener);
    }

    public void requestRecommendedGames(GameDataListCallback<RecommendGameData> callback) {
        NetworkManager.getsInstance().requestRecommendedGames(getInstalledGamePackageNameList(), callback);
    }

    /**
     * Prefers the cache, then the network, and falls back to the current map. Example: with 5
     * installed games and the third one not cached, the loop stops with 2 cached, 2 is not 5, and
     * the network is used. Offline, or on an empty or failed response, the listener still gets the
     * map values; onError is called only for a cancelled call.
     */
    public void requestAllInstalledGamesInfo(final GameDataListCallback<GameInfo> gameDataListLoadListener) {
        final List<String> installedGamePackageList = getInstalledGamePackageNameList();
        final List<PackageInfoData> cachedData = new ArrayList<>();
        Iterator<String> iterator = installedGamePackageList.iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            // Cache keys go through getModifiedKeyName, the same transform the writers below use,
            // so reads and writes line up.
            PackageInfoData packageInfoData = (PackageInfoData) CacheManager.getObject(CacheManager.getModifiedKeyName(packageName));
            if (packageInfoData != null) {
                cachedData.add(packageInfoData);
            } else {
                break;
            }
        }

        // All three checks must pass: caching enabled, every installed package found in cache, and
        // at least one package. An empty install list therefore always skips the cache.
        if (GameBoxConfig.isUsedCache() && cachedData.size() == installedGamePackageList.size() && cachedData.size() > 0) {
            updateInstalledGameInfoMap(cachedData);
            gameDataListLoadListener.onUpdate(getInstalledGameList());
        } else {
            if (!NetworkManager.getsInstance().isOnline(context)) {
                gameDataListLoadListener.onUpdate(getInstalledGameList());
            } else {
                NetworkManager.getsInstance().getPackageInformation(installedGamePackageList, true, new Callback<PackageInfoResponse>() {
                    @Override
                    public void onResponse(Call<PackageInfoResponse> call, Response<PackageInfoResponse> response) {
                        PackageInfoResponse packageInfoResponse = response.body();
                        if (packageInfoResponse == null || packageInfoResponse.getPackages() == null) {
                            gameDataListLoadListener.onUpdate(getInstalledGameList());
                            return;
                        }

                        List<PackageInfoData> dataList = packageInfoResponse.getPackages();
                        for (PackageInfoData data : dataList) {
                            // Each returned entry is cached under its modified key, ready for the
                            // next call's cache check.
                            String modifiedPackageName = CacheManager.getModifiedKeyName(data.getPackageName());
                            CacheManager.putObject(modifiedPackageName, data);
                        }

                        updateInstalledGameInfoMap(dataList);
                        gameDataListLoadListener.onUpdate(getInstalledGameList());
                    }

                    @Override
                    public void onFailure(Call<PackageInfoResponse> call, Throwable t) {
                        // Only cancellation is reported as an error; other failures fall back to
                        // the local list.
                        if (!call.isCanceled()) {
                            gameDataListLoadListener.onUpdate(getInstalledGameList());
                        } else {
                            gameDataListLoadListener.onError("Cancel requestAllInstalledGamesInfo");
                        }
                    }
                });
            }
        }
    }

    /**
     * Always goes to the network. It refreshes the cache for every returned package but, unlike
     * requestGameInfo, does not record a success time. A null body or package list goes to
     * onError.
     */
    public void requestGamesInfo(List<String> packageList, final GameDataListCallback<GameInfo> callback) {
        NetworkManager.getsInstance().getPackageInformation(packageList, false, new Callback<PackageInfoResponse>() {
            @Override
            public void onResponse(Call<PackageInfoResponse> call, Response<PackageInfoResponse> response) {
                PackageInfoResponse packageInfoResponse = response.body();
                if (packageInfoResponse == null || packageInfoResponse.getPackages() == null) {
                    if (packageInfoResponse == null) {
                        callback.onError("Response data is null");
                    } else {
                        callback.onError("getPackages data is null");
                    }
                    return;
                }

                List<PackageInfoData> dataList = packageInfoResponse.getPackages();
                for (PackageInfoData data : dataList) {
                    String modifiedPackageName = CacheManager.getModifiedKeyName(data.getPackageName());
                    CacheManager.putObject(modifiedPackageName, data);
                }

                callback.onUpdate(makeGameInfoList(dataList));
            }

            @Override
            public void onFailure(Call<PackageInfoResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * A null package name goes straight to onError. A cached entry is used when caching is on and
     * the last successful fetch is still fresh; otherwise one package is requested from the
     * network. Both paths build the result through makeGameInfoList, so an installed game also
     * updates its map entry.
     */
    public void requestGameInfo(final String packageName, final GameDataCallback<GameInfo> gameDataLoadListener) {
        if (packageName == null) {
            android.util.Log.e(TAG, "requestGameInfo package name is null");
            gameDataLoadListener.onError("requestGameInfo package name is null");
        } else {
            final String modifiedPackageName = CacheManager.getModifiedKeyName(packageName);
            final PackageInfoData cachedData = (PackageInfoData) CacheManager.getObject(modifiedPackageName);
            long lastRequestTime = Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_" + modifiedPackageName, 0);
            // 6 * 60 * 60 * 1000 = 21,600,000 ms, a six-hour window given to isNeedUpdate. A
            // package never fetched has a last request time of 0.
            boolean isNeedUpdate = NetworkManager.getsInstance().isNeedUpdate(lastRequestTime, 6 * 60 * 60 * 1000);

            if (GameBoxConfig.isUsedCache() && cachedData != null && !isNeedUpdate) {
                List<PackageInfoData> cachedDataList = new ArrayList<>();
                cachedDataList.add(cachedData);
                gameDataLoadListener.onUpdate(makeGameInfoList(cachedDataList).get(0));
            } else {
                // Builds a one-element list holding packageName for the request.
                NetworkManager.getsInstance().getPackageInformation(new ArrayList<String>() {{
                    add(packageName);
                }}, false, new Callback<PackageInfoResponse>() {
                    @Override
                    public void onResponse(Call<PackageInfoResponse> call, Response<PackageInfoResponse> response) {
                        PackageInfoResponse packageInfoResponse = response.body();
                        // An empty package list is treated as an error, under the "getPackages
                        // data is null" message, because the code below reads element 0.
                        if (packageInfoResponse == null || packageInfoResponse.getPackages() == null || packageInfoResponse.getPackages().isEmpty()) {
                            if (packageInfoResponse == null) {
                                gameDataLoadListener.onError("requestGameInfo Response data is null");
                            } else {
                                gameDataLoadListener.onError("requestGameInfo getPackages data is null");
                            }
                            return;
                        } else {
                            // The timestamp is saved only on a non-empty success, so a failed
                            // fetch does not delay the next attempt.
                            Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_" + modifiedPackageName, System.currentTimeMillis());
                        }

                        List<PackageInfoData> dataList = packageInfoResponse.getPackages();
                        // Only the first returned entry is cached, under this package's key.
                        CacheManager.putObject(modifiedPackageName, dataList.get(0));

                        gameDataLoadListener.onUpdate(makeGameInfoList(dataList).get(0));
                    }

                    @Override
                    public void onFailure(Call<PackageInfoResponse> call, Throwable t) {
                        gameDataLoadListener.onError(t.getMessage());
                    }
                });
            }
        }
    }


    /**
     * Passes the vote straight to NetworkManager.requestVoteGame.
     */
    public void requestVoteGameForChart(final String packageName, boolean isUp, VoteCallback callback) {
        NetworkManager.getsInstance().requestVoteGame(packageName, isUp, callback);
    }

    public void requestEurekaGames(List<String> keywords, List<String> modelNames, GameDataListCallback<RelatedGames> callback) {
        NetworkManager.getsInstance().requestEurekaGames(keywords, modelNames, callback);
    }

    public void requestEurekaGames(String theme, GameDataListCallback<RelatedGames> callback) {
        NetworkManager.getsInstance().requestEurekaGames(theme, callback);
    }

    /**
     * isUp is unboxed, so a null Boolean throws NullPointerException. true maps to BOOKMARK_UP and
     * false to BOOKMARK_DOWN, and the title and preview URL are passed separately.
     */
    public void requestVoteBookmark(String id, String title, String previewUrl, Boolean isUp, VoteCallback callback) {
        NetworkManager.VoteType voteType = isUp.booleanValue() ? NetworkManager.VoteType.BOOKMARK_UP
                : NetworkManager.VoteType.BOOKMARK_DOWN;

        NetworkManager.getsInstance().requestVote(id, title, previewUrl, voteType, callback);
    }

    /**
     * For bookmark and YouTube votes, url fills both the title slot and the preview slot, the same
     * argument order requestVoteBookmark uses. Every other vote type sends null as the title.
     */
    public void requestVote(String id, String url, NetworkManager.VoteType voteType, VoteCallback callback) {
        if (voteType == NetworkManager.VoteType.BOOKMARK_UP
                || voteType == NetworkManager.VoteType.BOOKMARK_DOWN
                || voteType == NetworkManager.VoteType.YOUTUBE_UP
                || voteType == NetworkManager.VoteType.YOUTUBE_DOWN) {
            NetworkManager.getsInstance().requestVote(id, url, url, voteType, callback);
        } else {
            NetworkManager.getsInstance().requestVote(id, null, url, voteType, callback);
        }
    }

    @Deprecated
    public void requestImageUrls(String keyword, GameDataListCallback<String> listener) {
        requestImageUrlsByKeyword(keyword, listener);
    }

    /**
     * Reads installedGameInfoMap without a null check. An installed game uses its GameInfo name
     * with true; any other package uses its app label from ApplicationManager with false.
     */
    public String getDeafultGameSearchKeyword(String packageName) {
        GameInfo game = installedGameInfoMap.get(packageName);
        return game != null ? ImageCrawler.getDefaultSearchKeyword(game.getGameName(), true)
                : ImageCrawler.getDefaultSearchKeyword(ApplicationManager.getName(getContext(), packageName), false);
    }

    public void requestImageUrlsByKeyword(String keyword, GameDataListCallback<String> listener) {
        ImageCrawler.getInstance().getCrawledImageUrl(keyword, listener);
    }

    /**
     * The null check on the map lets this run before initialization. An installed game is crawled
     * by its GameInfo; any other package falls back to a keyword search on its app label.
     */
    public void requestImageUrlsByPackageName(String packageName, GameDataListCallback<String> listener) {
        GameInfo game = null;
        if (installedGameInfoMap != null) {
            game = installedGameInfoMap.get(packageName);
        }

        if (game != null) {
            ImageCrawler.getInstance().getCrawledImageUrl(game, listener);
        } else {
            String keyword = ApplicationManager.getName(getContext(), packageName);
            requestImageUrlsByKeyword(keyword, listener);
        }
    }

    /**
     * The static cancel methods only forward to each helper's cancel call and do not depend on the
     * state of this instance.
     */
    public static void cancelRequestImageUrls() {
        ImageCrawler.getInstance().cancelCrawledImageUrl();
    }

    public static void cancelAllInstalledGames() {
        NetworkManager.getsInstance().cancelAllGames();
    }

    public static void cancelGameInfo() {
        NetworkManager.getsInstance().cancelPackageInfo();
    }

    public static void cancelGameDetail() {
        NetworkManager.getsInstance().cancelPackageDetail();
    }

    public static void cancelRecommendedGames() {
        NetworkManager.getsInstance().cancelRecommendedGames();
    }

    public static void cancelGameServiceInstall() {
        UpdateManager.getInstance().cancelUpdateManager();
    }

    /**
     * Returns null before initialization, unlike getInstalledGamePackageNameList, which returns an
     * empty list then.
     */
    public List<String> getAllInstalledGamePackageNames() {
        if (installedGameInfoMap != null) {
            return getInstalledGamePackageNameList();
        } else {
            android.util.Log.e(TAG, "getAllInstalledGamePackageNames : installedGameInfoMap is null");
        }
        return null;
    }

    public int getInstalledGamesCount() {
        return installedGameInfoMap == null ? 0 : installedGameInfoMap.size();
    }

    /**
     * Returns true when the preference has never been written.
     */
    public boolean isShowingToolsFloatingButton() {
        return Pref.getBoolean("tools_floating_button", true);
    }

    /**
     * Also defaults to true when the key is missing.
     */
    public boolean isGameHomeIsDefault() {
        return Pref.getBoolean("default_home_game", true);
    }

    public void sendLog(Category category, Action action) {
        AnalyticsManager.getInstance(getContext()).hitEvent(category, action);
    }

    public void sendLog(Category category, Action action, int value) {
        AnalyticsManager.getInstance(getContext()).hitEvent(category, action, value);
    }

    public void sendLog(Category category, Action action, Label label) {
        AnalyticsManager.getInstance(getContext()).hitEvent(category, action, label);
    }

    public void sendLog(Category category, Action action, String label) {
        AnalyticsManager.getInstance(getContext()).hitEvent(category, action, label);
    }

    /**
     * The on/off state is sent as Label.ON or Label.OFF.
     */
    public void sendLog(Category category, Action action, boolean isOn) {
        AnalyticsManager.getInstance(getContext()).hitEvent(category, action, isOn ? Label.ON : Label.OFF);
    }

    public String getTermsOfService() {
        return TextUtil.getTermsOfService(getContext());
    }

    public void startGameStatUpdate() {
        GameStat.getInstance().startUpdate();
    }

    public void stopGameStatUpdate() {
        GameStat.getInstance().stopUpdate();
    }

    /**
     * killGames calls onStarted first, then onFinished or onFailed depending on
     * GameService.killGames.
     */
    public interface OnKillGamesListener {
        void onStarted();

        void onFailed();

        void onFinished();
    }

    /**
     * clearRam calls onStarted, then onFinished after the delay from calcClearRamFinishDelay.
     */
    public interface OnRamClearListener {
        void onStarted();

        void onFinished();
    }

    /**
     * Called once by the start-up chain, either with onInitialized or with the Reason of the step
     * that failed.
     */
    public interface OnInitializeListener {
        void onInitialized();

        void onInitializeFailed(Reason reason);
    }

    /**
     * onRestorationStarted comes first, then the GameService outcome is forwarded as finished or
     * failed.
     */
    public interface OnRestorationListener {
        void onRestorationStarted(Reason reason);

        void onRestorationFailed(Reason reason);

        void onRestorationFinished();
    }

    /**
     * This class itself creates NETWORK_ERROR_DETECTED, GAME_SERVICE_NOT_INSTALLED,
     * OLD_GAME_SERVICE_DETECTED, RESTORE_REQUEST_DETECTED and GAME_SERVICE_UNBOUND_BY_SYSTEM;
     * values received from GameService listeners are passed on unchanged. UNKNOWN is used inside
     * the validation step as the signal to continue.
     */
    public enum Reason {
        UNKNOWN,
        NETWORK_ERROR_DETECTED,
        GAME_SERVICE_NOT_SUPPORTED,
        GAME_SERVICE_NOT_INSTALLED,
        GAME_SERVICE_APP_LIST_INITIALIZE_FAILED,
        OLD_GAME_SERVICE_DETECTED,
        GAME_SERVICE_BIND_FAILED,
        GAME_INTENT_RECEIVER_REGISTER_FAILED,
        GAME_SERVICE_UNBOUND_BY_SYSTEM,
        RESTORE_REQUEST_DETECTED,
    }

    /**
     * Wraps a single package in a list for the shared kill path.
     */
    public void killGames(final String packageName, final OnKillGamesListener listener) {
        List<String> packageNameList = new ArrayList<>();
        packageNameList.add(packageName);

        killGames(packageNameList, listener);
    }

    /**
     * Targets every running game process that ApplicationManager reports at the time of the call.
     */
    public void killGames(final OnKillGamesListener listener) {
        List<String> packageNameList = new ArrayList<>();
        packageNameList.addAll(ApplicationManager.getRunningGameProcess(context));

        killGames(packageNameList, listener);
    }


    /**
     * Posted to a Handler on the calling thread's Looper, so the caller needs a Looper and the
     * callbacks run there. The boolean from GameService.killGames chooses between onFinished and
     * onFailed.
     */
    private void killGames(final List<String> packageNameList, final OnKillGamesListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStarted();
                }

                if (GameService.getInstance().killGames(packageNameList)) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    public void launchGame(final String packageName) {
        launchGame(packageName, null);
    }

    /**
     * With no launch intent nothing starts; a toast is shown only when gameName is given. The play
     * count is updated only after a successful start.
     */
    public void launchGame(final String packageName, final String gameName) {
        Intent executeGameIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);

        if (executeGameIntent != null) {
            getContext().startActivity(executeGameIntent);
            updatePlayGameCount(packageName);

            // When DateUtil says the launch should be muted, a toast is shown and music volume is
            // set to 0 with flags 0, so no volume panel appears.
            if (DateUtil.isLaunchOnMute()) {
                Toast.makeText(getContext(), com.sec.game.gamebox.R.string.settings_menu_silent_launch, Toast.LENGTH_SHORT).show();
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        } else if (gameName != null) {
            Toast.makeText(getContext(), getContext().getString(com.sec.game.gamebox.R.string.is_deleted, gameName), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks a random installed game, optionally leaving out those played today. Example: 4
     * installed with 1 played today leaves 3 to choose from; if none are left, a toast is shown
     * and nothing launches.
     */
    public void launchRandomGame(boolean exceptTodayPlayedGame) {
        List<String> packageNameList = getInstalledGamePackageNameList();
        List<String> todayPlayedGamePackageList = new ArrayList<>();
        if (exceptTodayPlayedGame) {
            List<GameItem> todayPlayedGameList = getTodayPlayedGameList();
            if (todayPlayedGameList != null && todayPlayedGameList.size() > 0) {
                for (GameItem game : todayPlayedGameList) {
                    todayPlayedGamePackageList.add(game.getPackageName());
                }
            }
            // Changes the copy returned by getInstalledGamePackageNameList, not the map.
            packageNameList.removeAll(todayPlayedGamePackageList);
        }

        if (packageNameList.size() > 0) {
            Random random = new Random();
            // nextInt's bound is exclusive, so the index is always a valid position, from 0 to
            // size - 1.
            int index = random.nextInt(packageNameList.size());
            launchGame(packageNameList.get(index));
        } else {
            Toast.makeText(getContext(), com.sec.game.gamebox.R.string.can_not_launch_game, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns this app's version name, or an empty string if its own package lookup fails.
     */
    public String getVersion() {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null ? packageInfo.versionName : "";
    }
}
