/*
 * Serves the launcher's SQLite database through a content provider and builds, migrates or
 * rebuilds its five tables. Static URIs address each table and differ only in their notify and
 * package-update query flags, while call() passes named operations to DbCallExecutor on the
 * writable database. The inner helper opens the database in its constructor, so creation or
 * migration runs as soon as createDatabaseHelper is invoked. First-time creation seeds app order,
 * favorites, widgets and media triggers from the installed launcher activities, and part of the
 * app list is built on a worker thread that must finish before its rows are inserted. Old,
 * equal-version or downgraded schemas are dropped and created again.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.sgi.app.launcher.contentproviders.datautils.DataInitUtils;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LauncherProvider extends ProviderBase {
    // DB名/DB VER
    public static final String DATABASE_NAME = "launcher.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade for existing installs, which
     * migrates only from VERSION_START_UPGRADE onward.
     */
    public static final int DATABASE_VERSION = 43;
    // プロバイダ AUTHORITY
    public static final String AUTHORITY = "com.samsung.sgi.launcher.providers.LauncherProvider";

    // テーブル名
    public static final String TABLE_FAVORITES = "favorites";
    public static final String TABLE_APPORDER = "appOrder";
    public static final String TABLE_APP_GAME = "appGame";
    public static final String TABLE_APP_GAME_MEDIA = "appGameMedia";
    public static final String TABLE_WIDGETS = "widgetsItem";

    public static final String IDS_SPACE = " ";

    // ソート条件
    public static final String APPS_SORT_CELL =
            LauncherValues.AppOrder.CONTAINER
                    + ","
                    + LauncherValues.AppOrder.CELL_Y
                    + ","
                    + LauncherValues.AppOrder.CELL_X
                    + " ASC";
    // URI
    public static Uri WIDGETS_CONTENT_URI;
    public static Uri WIDGETS_CONTENT_URI_NOT_NOTIFY;
    public static Uri WIDGETS_CONTENT_URI_UPDATE;
    public static Uri FAVORITES_URI;
    public static Uri FAVORITES_URI_NOT_NOTIFY;
    public static Uri FAVORITES_URI_UPDATE;
    public static Uri APPS_URI;
    public static Uri APPS_URI_NOT_NOTIFY;
    public static Uri APPS_URI_UPDATE;
    public static Uri APPS_URI_UPDATE_NOT_NOTIFY;
    public static Uri APPS_GAME_URI;
    public static Uri APPS_GAME_URI_NOT_NOTIFY;
    public static Uri APPS_GAME_URI_UPDATE;
    public static Uri APPS_GAME_URI_UPDATE_NOT_NOTIFY;
    public static Uri APPS_GAME_MEDIA_URI;
    public static Uri APPS_GAME_MEDIA_URI_NOT_NOTIFY;
    public static Uri APPS_GAME_MEDIA_URI_UPDATE;
    public static Uri APPS_GAME_MEDIA_URI_UPDATE_NOT_NOTIFY;

    // query parameter
    public static final String METHOD_APPGAME_ALLOW_TO_NOTIFICATION = "game allow notification";
    public static final String METHOD_APPGAME_RESIZE_FIRST_GAME = "game resize top";
    public static final String METHOD_GAME_NOTIFICATION_COUNT = "gameNotifCount";
    public static final String METHOD_GAME_MEDIA_COUNT = "gameMediaCount";
    public static final String METHOD_APPTRAY_REMOVE_EMPTY_FOLDERS = "removeEmptyFolder";
    public static final String PARAMETER_PACKAGE_UPDATE = "packageUpdate";
    public static final String METHOD_SCREEN_SWAP = "screenSWAP";
    public static final String METHOD_SCREEN_REMOVE_APPTRAY = "screenRemoveAppTray";
    public static final String METHOD_SCREEN_REMOVE_GAMESCENE = "screenRemoveGameScene";
    public static final String METHOD_SCREEN_INCREASE_FOR_INSERT_FAVORITES =
            "screenInsertFavorites";
    public static final String METHOD_SCREEN_REMOVE_FOLDER = "screenRemoveFolder";
    public static final String METHOD_SCREEN_REMOVE_FAVORITES = "screenRemoveFavorites";
    /**
     * Lowest stored schema version that onUpgrade migrates in place; anything older is dropped and
     * recreated.
     */
    private static final int VERSION_START_UPGRADE = 31;

    // アプリトレイのデータ初期後の時間
    private static final long ID_APPTRAY_INIT_DELAY = 6000L;
    /**
     * Fixed AppWidgetHost id; the same id must be used everywhere the launcher hosts widgets, or
     * deleteHost in onCreate would clear the wrong host.
     */
    private static final int ID_LAUNCHER_WIDGET_HOST_ID = 1026;

    static {
        WIDGETS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_WIDGETS + "?" + "notify"
                + "=true");

        WIDGETS_CONTENT_URI_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_WIDGETS + "?" +
                "notify=false");

        WIDGETS_CONTENT_URI_UPDATE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_WIDGETS + "?" +
                "notify" + "=true&" + PARAMETER_PACKAGE_UPDATE + "=true");

        FAVORITES_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES + "?" + "notify"
                + "=true");

        FAVORITES_URI_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES + "?" +
                "notify=false");

        FAVORITES_URI_UPDATE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES + "?" +
                "notify" + "=true&" + PARAMETER_PACKAGE_UPDATE + "=true");

        APPS_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APPORDER + "?" + "notify"
                + "=true");

        APPS_URI_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APPORDER + "?" +
                "notify=false");

        APPS_URI_UPDATE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APPORDER + "?" +
                "notify" + "=true&" + PARAMETER_PACKAGE_UPDATE + "=true");

        APPS_URI_UPDATE_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APPORDER + "?" +
                "notify=false" + "&" + PARAMETER_PACKAGE_UPDATE + "=true");

        APPS_GAME_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME + "?" + "notify"
                + "=true");

        APPS_GAME_URI_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME + "?" +
                "notify=false");

        APPS_GAME_URI_UPDATE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME + "?" +
                "notify" + "=true&" + PARAMETER_PACKAGE_UPDATE + "=true");

        APPS_GAME_URI_UPDATE_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME + "?" +
                "notify=false" + "&" + PARAMETER_PACKAGE_UPDATE + "=true");

        APPS_GAME_MEDIA_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME_MEDIA + "?" +
                "notify" + "=true");

        APPS_GAME_MEDIA_URI_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME_MEDIA + "?" +
                "notify=false");

        APPS_GAME_MEDIA_URI_UPDATE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME_MEDIA + "?" +
                "notify" + "=true&" + PARAMETER_PACKAGE_UPDATE + "=true");

        APPS_GAME_MEDIA_URI_UPDATE_NOT_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_GAME_MEDIA +
                "?" + "notify=false" + "&" + PARAMETER_PACKAGE_UPDATE + "=true");
    }

    @Override
    protected SQLiteOpenHelper createDatabaseHelper() {
        return new LauncherDatabaseHelper(getContext());
    }

    @Override
    public Bundle call(String method, String arg, Bundle extra) {
        // Asking for the writable database here may first run onCreate or onUpgrade if the helper
        // has not opened the file yet.
        SQLiteDatabase db = this.getDatabaseHelper().getWritableDatabase();

        // 呼び出しメソッド毎で対応する処理を実行
        return DbCallExecutor.call(method, arg, extra, db);
    }

    /**
     * Inserts the rows built by the worker thread in onCreate; it must run only after the latch is
     * released, because appList is filled on that thread.
     */
    private void insertInitApps(List<ContentValues> apps, SQLiteDatabase db) {
        for (ContentValues values : apps) {
            db.insert(TABLE_APPORDER, null, values);
        }
    }

    /**
     * Deleting the host also releases every widget id it held, so widget ids left from a previous
     * database do not survive a rebuild.
     */
    private void deleteApplicationWidgetHost() {
        AppWidgetHost appWidgetHost =
                new AppWidgetHost(getContext(), ID_LAUNCHER_WIDGET_HOST_ID);
        appWidgetHost.deleteHost();
    }

    /**
     * The constant names match the table-name strings exactly, so name() can be used as a table
     * name.
     */
    public enum E_TABLE_TYPE {
        // お気に入り
        favorites,
        // アプリトレイ
        appOrder,
        // ゲームシーン
        appGame,
        // メディア情報
        appGameMedia,
        // ウィジェット情報
        widgetsItem,
    }

    /**
     * Owns the schema lifecycle; onCreate, onUpgrade and onDowngrade all rebuild through the same
     * dropTables and onCreate pair when migration is not possible.
     */
    private class LauncherDatabaseHelper extends SQLiteOpenHelper {
        public LauncherDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

            // Opening the database in the constructor forces creation or migration to happen at
            // provider setup rather than on the first query.
            getWritableDatabase();
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db = super.getWritableDatabase();
            // A database opened read-only cannot take the seeding or migration writes, so the app
            // is told through Utils.databaseReadOnly; the same instance is still returned.
            if (db.isReadOnly()) {
                Context context = getContext();
                if (context != null) {
                    Utils.databaseReadOnly(context);
                }
            }

            return db;
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            long startTime = System.currentTimeMillis();

            // Runs before any table exists, so a freshly created database never points at widget
            // ids from an older host.
            deleteApplicationWidgetHost();

            // Favorites is created with the appGame schema, matching LauncherValues.Favorites,
            // which inherits every AppGame column.
            DbTableCreator.createAppGameTable(db, TABLE_FAVORITES);
            DbTableCreator.createAppOrderTable(db, TABLE_APPORDER);
            DbTableCreator.createAppGameTable(db, TABLE_APP_GAME);
            DbTableCreator.createAppGameMediaTable(db);
            DbTableCreator.createWidgetsTable(db, TABLE_WIDGETS);

            Context context = getContext();

            if (context == null) {
                Shall.fail();
            } else {

                PackageManager pm = context.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Lists every activity that answers MAIN with the LAUNCHER category; this one list
                // seeds app order, the worker thread and favorites.
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

                List<ComponentName> componentList = new ArrayList<>();
                List<ContentValues> appList = new ArrayList<>();

                // The latch makes this thread wait for the worker, and countDown/await also makes
                // the worker's additions to appList visible here.
                CountDownLatch init = new CountDownLatch(1);
                // Runs synchronously before the worker starts, and the worker later receives the
                // same componentList and activity list.
                DataInitUtils.initAppOrder(context, db, componentList, list);

                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            appList.addAll(DataInitUtils.getInitApps(context, componentList, list));
                        } catch (Exception e) {
                            Log.e("Launcher.Provider", "run: exception ", e);
                        }
                        // Called outside the try, so the latch is released even when getInitApps
                        // throws; in that case appList stays empty and await does not hang.
                        init.countDown();
                    }
                });
                t.start();

                // Favorites and widgets are written on this thread while the worker builds the app
                // list, overlapping the two pieces of work.
                DataInitUtils.initFavourites(context, db, list);
                DbMigrator.insertInitWidgets(context, db);

                try {
                    // If interrupted, the wait ends early and insertion continues with whatever
                    // appList holds at that moment.
                    init.await();
                } catch (InterruptedException e) {
                    com.samsung.android.game.gamebox.util.Log.i("Launcher.Provider",
                            "LauncherDatabaseHelper onCreate: InterruptedException ", e);
                }

                insertInitApps(appList, db);

                // Runs after every app row is in place, so a folder is judged empty against the
                // complete app-tray contents.
                DbCallExecutor.removeEmptyFoldersAppTray(db);

                String query = "SELECT count(*) FROM " + TABLE_APPORDER + " WHERE container=-1 AND screen=-1";
                long appCount = DatabaseUtils.longForQuery(db, query, null);
                // When no top-level app (container -1) has screen -1 yet, up to four top-level
                // rows that have a componentName are given screen -1; with 10 such rows, only the
                // first 4 returned by the subquery change.
                if (appCount == 0) {
                    db.execSQL("UPDATE " + TABLE_APPORDER
                            + " SET screen=-1 WHERE rowid IN (" +
                            "SELECT rowid FROM appOrder WHERE container=-1 AND componentName IS NOT NULL LIMIT 4)");
                }
                DbMigrator.initTop5Widgets(db, getContext());

                // Triggers are added last, so the seeding inserts above run before they exist.
                db.execSQL(DbTableCreator.deleteMediaDataTriggerGame());
                db.execSQL(DbTableCreator.deleteMediaDataTriggerAppTray());
            }

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
            com.samsung.android.game.gamebox.util.Log.i("Launcher.Provider",
                    "onUpgrade: from " + oldVersion + " to " + newVersion);
            // Rebuild cases: for example, 30 to 43 is below the minimum, 43 to 43 has nothing to
            // migrate, and a target above 43 is refused; 35 to 43 migrates in place.
            if (oldVersion < VERSION_START_UPGRADE || // unsupported version
                    oldVersion == newVersion ||
                    newVersion > DATABASE_VERSION // impossible situation
                    ) {
                dropTables(db);
                onCreate(db);
            } else {
                Context context = getContext();
                // Migration needs a Context, so without one the schema is rebuilt and user data is
                // lost.
                if (context == null) {
                    Log.e("Launcher.Provider", "onUpgrade: null context!", new IllegalStateException());
                    dropTables(db);
                    onCreate(db);
                } else {
                    DbMigrator.migrateToNew(db, oldVersion, context);
                    // Records the new version under "db.version" in shared preferences, but only
                    // after a successful in-place migration.
                    setVersionToSharedPreference(newVersion);
                    com.samsung.android.game.gamebox.util.Log.i("Launcher.Provider", "onUpgrade: finished");
                }
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            com.samsung.android.game.gamebox.util.Log.i("Launcher.Provider",
                    "onDowngrade: from " + oldVersion + " to " + newVersion);
            // Downgrades never migrate; every table is dropped and seeded again.
            dropTables(db);
            onCreate(db);
        }

        private void dropTables(@NonNull SQLiteDatabase db) {
            // Triggers are dropped first, so none can fire while the tables are being removed.
            db.execSQL("DROP trigger IF EXISTS delete_mediadata");
            db.execSQL("DROP trigger IF EXISTS delete_mediadata_game");
            db.execSQL("DROP trigger IF EXISTS delete_mediadata_apptray");
            DbMigrator.dropTable(db, TABLE_APPORDER);
            DbMigrator.dropTable(db, TABLE_FAVORITES);
            DbMigrator.dropTable(db, TABLE_APP_GAME_MEDIA);
            DbMigrator.dropTable(db, TABLE_APP_GAME);
            DbMigrator.dropTable(db, TABLE_WIDGETS);
        }

        private void setVersionToSharedPreference(int newVersion) {
            ApplicationConfiguration.SharedPreferencesConfiguration.setInt(getContext(), "db.version",
                    newVersion);
        }
    }
}
