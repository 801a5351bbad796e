/*
 * Runs named database commands against a writable SQLite database and returns a Bundle only for
 * the two count queries. call resolves the method string case-insensitively to a DbCall and runs
 * the matching routine. Most routines renumber screens in the favorites, appGame or appOrder
 * tables: they delete a screen's rows and shift higher screens down by one, shift screens up to
 * make room, or swap two screens. All screen edits run inside a transaction that is committed only
 * when every step finishes, and for a swap only when every step changed at least one row.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;

final class DbCallExecutor {
    private static final String TAG = DbCallExecutor.class.getSimpleName();

    private DbCallExecutor() {}

    private static final String IDS_SPACE = " ";
    private static final String IDS_UPDATE = " update ";
    /**
     * Selection bound to one screen value, shared by the swap updates and by the favorites and
     * appGame screen deletes.
     */
    private static final String IDS_SCREEN_FAVORITES_QUERY_PARAMETER = "screen" + "=?";
    private static final String IDS_SCREEN_APPTRAY_CONTAINER_NOT_FOLDER = " AND container=-1";
    /**
     * Restricts the appOrder delete to top-level rows (container -1), so rows inside folders on
     * that screen are kept.
     */
    private static final String IDS_SCREEN_APPTRAY_QUERY_PARAMETER = "screen" + "=? " + " AND " +
            "container" + "=" + "-1";
    /**
     * Needs a table name before it and a threshold after it; removing screen 2 turns screen 3 into
     * 2 and screen 4 into 3.
     */
    private static final String IDS_SQL_SCREEN_DECREASE = " set screen=screen-1 where screen >";
    /**
     * Callers append the bound screen; with 2, screens 2 and 3 become 3 and 4, which leaves screen
     * 2 free.
     */
    private static final String IDS_SQL_SCREEN_INCREASE_FAVORITES = "update favorites set screen=screen+1 where screen >=";
    /**
     * Placeholder screen value used during a swap; rows that already hold it would be moved by the
     * last swap step as well.
     */
    private static final String IDS_INVALID_SCREEN_ID = "-12345";
    private static final String IDS_SQL_GAME_MEDIA_COUNT = "SELECT count(_id) FROM appGameMedia WHERE reference_id = ? AND type = ?";
    /**
     * Matches rows whose type equals the NOTIFICATION ordinal; the caller appends the bound date
     * parameter.
     */
    private static final String IDS_SQL_GAME_MEDIA_NOTIFICATION_COMPONENT_NAME_COUNT = "SELECT count(_id) "
            + " FROM appGameMedia WHERE type = " + LauncherValues.GameMediaType.NOTIFICATION.ordinal() + " AND date = ";

    /**
     * Maps each action string received by call to the routine that handles it.
     */
    private enum DbCall {
        EMETHOD_APPGAME_RESIZE_FIRST_GAME("game resize top"),
        EMETHOD_APPGAME_ALLOW_TO_NOTIFICATION("game allow notification"),
        EMETHOD_APPTRAY_REMOVE_EMPTY_FOLDERS("removeEmptyFolder"),
        EMETHOD_SCREEN_REMOVE_APPTRAY("screenRemoveAppTray"),
        EMETHOD_SCREEN_REMOVE_GAMESCENE("screenRemoveGameScene"),
        EMETHOD_SCREEN_REMOVE_FAVORITES("screenRemoveFavorites"),
        EMETHOD_SCREEN_REMOVE_FOLDER("screenRemoveFolder"),
        EMETHOD_SCREEN_INCREASE_FOR_INSERT_FAVORITES("screenInsertFavorites"),
        EMETHOD_SCREEN_SWAP("screenSWAP"),
        EMETHOD_GAME_MEDIA_COUNT("gameMediaCount"),
        EMETHOD_GAME_NOTIFICATION_COUNT("gameNotifCount");

        private String mAction;

        DbCall(String action) {
            mAction = action;
        }

        @NonNull
        public String getAction() {
            return mAction;
        }

        @Nullable
        public static DbCall fromString(String action) {
            // Matching ignores case; a null or unknown action never matches, so null is returned.
            for (DbCall call : DbCall.values()) {
                if (call.getAction().equalsIgnoreCase(action)) {
                    return call;
                }
            }
            return null;
        }
    }

    /**
     * The meaning of arg depends on the method, and extras is read only for folder screen removal.
     * The result is null for unknown methods, for every write command, and for counts of zero.
     */
    public static Bundle call(String method, String arg, Bundle extras,
                              SQLiteDatabase wsdb) {
        Bundle bundle = null;
        DbCall dbCall = DbCall.fromString(method);
        if (dbCall == null) {
            // An unknown method is logged with an exception to record the stack trace, but nothing
            // is thrown and null is returned.
            Log.e(TAG, "call: unable to resolve" + method,
                    new IllegalStateException("call " + method));
        } else {
            switch (dbCall) {
                case EMETHOD_APPGAME_RESIZE_FIRST_GAME: {
                    resizeAppGameFirstItem(wsdb);
                }
                break;
                case EMETHOD_APPGAME_ALLOW_TO_NOTIFICATION: {
                    allowAllGamesToNotification(wsdb);
                }
                break;
                case EMETHOD_APPTRAY_REMOVE_EMPTY_FOLDERS: {
                    removeEmptyFoldersAppTray(wsdb);
                }
                break;
                case EMETHOD_SCREEN_REMOVE_APPTRAY: {
                    callRemoveScreenAppTray(arg, wsdb);
                }
                break;
                case EMETHOD_SCREEN_REMOVE_GAMESCENE: {
                    callRemoveScreenGameScene(arg, wsdb);
                }
                break;
                case EMETHOD_SCREEN_REMOVE_FAVORITES: {
                    callRemoveScreenFavorites(arg, wsdb);
                }
                break;
                case EMETHOD_SCREEN_REMOVE_FOLDER:
                    callRemoveScreenFolder(extras, wsdb);
                    break;
                case EMETHOD_SCREEN_INCREASE_FOR_INSERT_FAVORITES:
                    callIncreaseFroInsertScreenFavorites(arg, wsdb);
                    break;
                case EMETHOD_SCREEN_SWAP:
                    callSwapScreeen(arg, wsdb);
                    break;
                case EMETHOD_GAME_MEDIA_COUNT:
                    bundle = callGetGameMediaCount(arg, wsdb);
                    break;
                case EMETHOD_GAME_NOTIFICATION_COUNT:
                    bundle = callGetGameNotificationCount(arg, wsdb);
                    break;
            }
        }
        return bundle;
    }

    private static void allowAllGamesToNotification(@NonNull SQLiteDatabase database) {
        try (Cursor notificationExtendTileItem = database.rawQuery("select _id from appGame where itemSubType="
                + AppGameDataType.NOTIFICATION_EXTEND_TILE.ordinal(), null)) {
            // Only the first matching row is used; if there is none, nothing is changed.
            if (notificationExtendTileItem != null && notificationExtendTileItem.moveToFirst()) {
                int itemId = notificationExtendTileItem.getInt(0);
                DbMigrator.applyAllGamesToNotificationExtend(itemId, database);
            }
        }
    }

    private static void resizeAppGameFirstItem(@NonNull SQLiteDatabase database) {
        // Sets span_X to 2 on the itemSubType 0 row with the lowest screen; when several rows
        // share that screen, SQL does not fix which one is chosen.
        String sqlUpdate = IDS_UPDATE + "appGame set span_X=2 where "
                + "_id in (select _id from appGame where "
                + "itemSubType=0 order by "
                + "screen asc limit 1)";

        database.execSQL(sqlUpdate);

    }

    /**
     * Reads the "screen" and "folder" ints from extras, where a missing key reads as 0. It only
     * shifts screens above screenId inside that folder and deletes no rows.
     */
    private static void callRemoveScreenFolder(Bundle bundle, SQLiteDatabase writableDatabase) {
        if (bundle == null) {
            Log.e(TAG, "callRemoveScreenFolder: ");
        } else {
            int screenId = bundle.getInt("screen");
            int container = bundle.getInt("folder");
            writableDatabase.beginTransaction();
            try {
                // With screen 3 and folder 57 this builds "update appOrder set screen=screen-1
                // where screen >3 and container=57".
                String sqlUpdate = IDS_UPDATE + "appOrder"
                        + IDS_SQL_SCREEN_DECREASE + screenId + " and "
                        + "container" + "=" + container;
                writableDatabase.execSQL(sqlUpdate);
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    // Swaps two screen ids by passing through a temporary invalid id.
    private static void callSwapScreeen(String arg, SQLiteDatabase wsdb) {
        // arg carries two screen values in ComponentName's "a/b" form, so "1/4" gives package "1"
        // and class "4". It must contain a slash for unflattenFromString to return a component.
        ComponentName swapComponentName = ComponentName.unflattenFromString(arg);
        wsdb.beginTransaction();
        try {
            // The parameter array and ContentValues are reused by all three updates;
            // innerSwapUpdate overwrites both on each step.
            final String[] params = new String[1];
            ContentValues v = new ContentValues();
            // For "1/4": screen 4 goes to the placeholder, screen 1 goes to 4, and the placeholder
            // goes to 1. Each step must change a row, so swapping with an empty screen rolls
            // everything back.
            if (innerSwapUpdate(IDS_INVALID_SCREEN_ID, swapComponentName.getClassName(), params,
                    v, wsdb)) {
                if (innerSwapUpdate(swapComponentName.getClassName(),
                        swapComponentName.getPackageName(), params, v, wsdb)) {
                    if (innerSwapUpdate(swapComponentName.getPackageName(), IDS_INVALID_SCREEN_ID,
                            params, v, wsdb)) {
                        wsdb.setTransactionSuccessful();
                    }
                }
            }
        } finally {
            wsdb.endTransaction();
        }
    }

    /**
     * Writes newRef into screen for every favorites row whose screen equals oldRef, and returns
     * true when at least one row changed.
     */
    private static boolean innerSwapUpdate(String newRef, String oldRef, String[] queryParameter,
                                           ContentValues cv, SQLiteDatabase wsdb) {
        queryParameter[0] = oldRef;
        cv.put("screen", newRef);
        return (wsdb.update("favorites", cv, IDS_SCREEN_FAVORITES_QUERY_PARAMETER,
                queryParameter) > 0);
    }

    private static void callIncreaseFroInsertScreenFavorites(String arg, SQLiteDatabase writableDatabase) {
        // A null or empty screen value is ignored and no transaction is opened.
        if (arg != null && !arg.isEmpty()) {
            writableDatabase.beginTransaction();
            try {
                writableDatabase.execSQL(IDS_SQL_SCREEN_INCREASE_FAVORITES.concat("?"), new Object[]{arg});
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    private static void callRemoveScreenGameScene(String arg, SQLiteDatabase writableDatabase) {
        callRemoveSceenGameFavorites("appGame", arg, writableDatabase);
    }

    private static void callRemoveScreenFavorites(String arg, SQLiteDatabase writableDatabase) {
        callRemoveSceenGameFavorites("favorites", arg, writableDatabase);
    }


    /**
     * item is a table name joined into the SQL, while the screen value is bound. With favorites
     * and "2", rows on screen 2 are deleted and higher screens move down by one.
     */
    private static void callRemoveSceenGameFavorites(String item, String arg, SQLiteDatabase db) {
        final String execArgument = IDS_UPDATE +
                item +
                IDS_SQL_SCREEN_DECREASE +
                "?";
        callDeleteAndUpdate(item, arg, IDS_SCREEN_FAVORITES_QUERY_PARAMETER, execArgument, db);
    }

    private static void callRemoveScreenAppTray(String arg, SQLiteDatabase writableDatabase) {
        final String execArgument = IDS_UPDATE
                + "appOrder"
                + IDS_SQL_SCREEN_DECREASE
                + "?"
                + IDS_SCREEN_APPTRAY_CONTAINER_NOT_FOLDER;
        // Both the delete and the shift are limited to top-level rows, so screen numbers of folder
        // contents stay unchanged.
        callDeleteAndUpdate("appOrder", arg, IDS_SCREEN_APPTRAY_QUERY_PARAMETER, execArgument, writableDatabase);
    }

    /**
     * The delete must come first, because shifting first would move screen+1 into the removed
     * screen and those rows would then be deleted as well.
     */
    private static void callDeleteAndUpdate(String item, String screen, String selection,
                                            String execArgument, SQLiteDatabase wsdb) {
        wsdb.beginTransaction();
        try {
            wsdb.delete(item, selection, new String[]{screen});
            wsdb.execSQL(execArgument, new Object[]{screen});
            wsdb.setTransactionSuccessful();
        } finally {
            wsdb.endTransaction();
        }
    }

    private static Bundle callGetGameMediaCount(String arg, SQLiteDatabase db) {
        // arg is "referenceId type" split on single spaces, for example "12 3", and must yield the
        // two values bound to the two placeholders.
        final String args[] = arg.split(IDS_SPACE);
        Bundle bundle = null;
        db.beginTransaction();
        try {
            try (Cursor query = db.rawQuery(IDS_SQL_GAME_MEDIA_COUNT, args)) {
                if (query != null && query.moveToFirst()) {
                    int gameMediaCount = query.getInt(0);
                    // A count of zero leaves the bundle null, so null stands both for zero and for
                    // no result row.
                    if (gameMediaCount != 0) {
                        bundle = new Bundle();
                        bundle.putInt("gameMediaCount", gameMediaCount);
                    }

                }

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return bundle;
    }

    private static Bundle callGetGameNotificationCount(String arg, SQLiteDatabase db) {
        Bundle bundle = null;
        db.beginTransaction();
        try {
            // The date column has no affinity and holds numbers, so the post time is bound as a
            // number.
            try (SQLiteStatement query = db.compileStatement(
                    IDS_SQL_GAME_MEDIA_NOTIFICATION_COMPONENT_NAME_COUNT + "?")) {
                // arg must be a decimal long; otherwise NumberFormatException propagates and the
                // transaction ends without being marked successful.
                query.bindLong(1, Long.parseLong(arg));
                // The count is narrowed to int before it is stored in the bundle.
                int result = (int) query.simpleQueryForLong();
                if (result != 0) {
                    bundle = new Bundle();
                    bundle.putInt("gameNotifCount", result);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return bundle;
    }

    /**
     * Runs two statements with no transaction. First, any container with exactly one child has
     * that child moved to the top level (container -1, cells -1, screen -100). Then rows with a
     * NULL componentName that no row references as a container are deleted. This order lets a
     * folder emptied by the first step be removed by the second; for example, folder 57 holding
     * one app loses the app, and folder 57 is deleted.
     */
    public static void removeEmptyFoldersAppTray(SQLiteDatabase db) {
        final String execSQL = "update appOrder set "
                + "container=-1,"
                + "cell_x=-1,"
                + "cell_y=-1,"
                + "screen=-100"
                + " where _id in ("
                + "select _id from appOrder"
                + " where container > -1"
                + " group by container"
                + " having count(*) == 1)";
        db.execSQL(execSQL);

        final String execSQLDelFldr = "DELETE FROM appOrder "
                + " WHERE componentName"
                + " IS NULL AND _id"
                + " NOT IN (SELECT DISTINCT container"
                + " from appOrder)";
        db.execSQL(execSQLDelFldr);
    }
}
