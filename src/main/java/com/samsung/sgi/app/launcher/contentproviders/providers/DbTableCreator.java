/*
 * Builds the SQL for the launcher tables and for the triggers that remove appGameMedia rows when
 * the row they belong to is deleted. Table methods take a name so DbMigrator can create a
 * temporary copy and later rename it. Trigger methods only return SQL, which the caller runs. In
 * appGameMedia, reference_table 0 marks rows belonging to appGame and 1 rows belonging to
 * appOrder, the values the two triggers match.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

final class DbTableCreator {
    final static String TAG = DbTableCreator.class.getSimpleName();

    private DbTableCreator() {

    }

    /**
     * Position columns default to -1. The plain CREATE fails if a table of that name already
     * exists.
     */
    static void createAppOrderTable(@NonNull SQLiteDatabase db,
            @NonNull String tName) {
        db.execSQL("CREATE table "
                + tName
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "container INTEGER NOT NULL DEFAULT -1,"
                + "screen INTEGER NOT NULL DEFAULT -1,"
                + "cell_x INTEGER NOT NULL DEFAULT -1,"
                + "cell_y INTEGER NOT NULL DEFAULT -1,"
                + "hidden INTEGER,"
                + "name TEXT,"
                + "componentName TEXT,"
                + "color INTEGER NOT NULL DEFAULT -1,"
                + "isSystemApp INTEGER,"
                + "badgecount INTEGER,"
                + "launch_time INTEGER NOT NULL DEFAULT 0);");
    }

    /**
     * Used for both appGame and favorites. Most columns are NOT NULL with defaults, so a copy that
     * inserts NULL into them fails, while omitted columns take their defaults.
     */
    static void createAppGameTable(@NonNull SQLiteDatabase db,
            @NonNull String tableName) {

        db.execSQL("CREATE table "
                + tableName
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "itemType INTEGER NOT NULL DEFAULT 0,"
                + "itemSubType INTEGER NOT NULL DEFAULT 0,"
                + "container INTEGER NOT NULL DEFAULT -1,"
                + "screen INTEGER NOT NULL DEFAULT 0,"
                + "hidden INTEGER NOT NULL DEFAULT 0,"
                + "cell_x INTEGER NOT NULL DEFAULT -1,"
                + "cell_y INTEGER NOT NULL DEFAULT -1,"
                + "span_x INTEGER NOT NULL DEFAULT 1,"
                + "span_y INTEGER NOT NULL DEFAULT 1,"
                + "intent TEXT,"
                + "componentName TEXT,"
                + "url_image TEXT,"
                + "url_icon TEXT,"
                + "launch_time INTEGER NOT NULL DEFAULT 0,"
                + "badgecount INTEGER NOT NULL DEFAULT 0,"
                + "appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + "color INTEGER NOT NULL DEFAULT 0,"
                + "media_item_state INTEGER NOT NULL DEFAULT 0, "
                + "icon_bmp BLOB "
                + ");");
    }

    /**
     * date defaults to the insert time in Unix seconds via strftime('%s','now'). reference_table
     * defaults to 0, the appGame value matched by the game trigger.
     */
    static void createAppGameMediaTable(@NonNull SQLiteDatabase db) {
        db.execSQL("CREATE table appGameMedia"
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "reference_id INTEGER NOT NULL DEFAULT -1,"
                + "type INTEGER NOT NULL DEFAULT -1,"
                + "uri_resource TEXT,"
                + "title TEXT,"
                + "body TEXT,"
                + "key TEXT NOT NULL DEFAULT -1,"

                + "date DEFAULT (strftime('%s', 'now')),"
                + "system_media_data_id INTEGER NOT NULL DEFAULT -1,"
                + "reference_table INTEGER NOT NULL DEFAULT 0,"
                + "source_type INTEGER NOT NULL DEFAULT 0"
                + ");");
    }

    static void createWidgetsTable(@NonNull SQLiteDatabase db,
            @NonNull String tableName) {
        db.execSQL("CREATE table "
                + tableName
                + "("
                + "_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT,"
                + "shortcut INTEGER NOT NULL DEFAULT 0,"
                + "spanX INTEGER NOT NULL DEFAULT 1,"
                + "spanY INTEGER NOT NULL DEFAULT 1,"
                + "componentName TEXT,"
                + "screen INTEGER NOT NULL DEFAULT -1,"
                + "themeName TEXT"
                + ");");
    }

    /**
     * reference_table 0 ties this trigger to media rows owned by appGame.
     */
    static String deleteMediaDataTriggerGame() {
        return deleteMediaDataTrigger("delete_mediadata_game",
                "appGame",
                0);
    }

    /**
     * reference_table 1 ties this trigger to media rows owned by appOrder.
     */
    static String deleteMediaDataTriggerAppTray() {
        return deleteMediaDataTrigger("delete_mediadata_apptray",
                "appOrder",
                1);
    }

    /**
     * Example for appGame: after a row is deleted, media with reference_id equal to its _id and
     * reference_table 0 are removed. Then type 3 media whose uri_resource equals its componentName
     * are removed, but only when its itemSubType is 0. For appOrder the second delete has no
     * subtype condition, since appOrder has no itemSubType column.
     */
    private static String deleteMediaDataTrigger(@NonNull String triggerName,
            @NonNull String tableName,
            int referenceTable) {
        String deleteMediadata = "CREATE TRIGGER if not exists "
                + triggerName
                + " AFTER DELETE "
                + " ON[" + tableName + "] "
                + " for each row "
                + " BEGIN"
                + "   delete from appGameMedia"
                + " where reference_id = old._id"
                + "          AND reference_table = " + referenceTable
                + ";"
                + "   delete from appGameMedia"
                + " where type = 3 ";

        // game rows only drop icon media for plain games
        if (referenceTable == 0) {
            deleteMediadata += " AND old.itemSubType = 0 ";
        }
        deleteMediadata += " AND uri_resource = old.componentName ; ";
        deleteMediadata += " END; ";
        return deleteMediadata;
    }
}
