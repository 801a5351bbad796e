/*
 * Upgrades the launcher's SQLite schema and data from any version between 31 and 42 to version 43.
 * Everything runs in one transaction, with each single-version step run in order through a
 * fall-through switch. Steps add columns and rebuild tables by copying rows into a temporary table
 * made by DbTableCreator, then dropping the old table and renaming the copy. Other steps recreate
 * the media delete triggers, and the last step rearranges home screens and inserts the Top 5 and
 * notification extend tiles. Later steps rely on earlier ones: the triggers recreated in
 * migrate38To39 fire when migrate41To42 deletes rows, and the tiles query appOrder columns renamed
 * in migrate37To38.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.datautils.DataInitUtils;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.datamanager.EGameStateFlags;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DbMigrator {
    private static final String TAG = DbMigrator.class.getSimpleName();
    private static final String IDS_TMP_KEY = "_TMP";
    private static final String IDS_EQUAL = "=";

    /**
     * Temporary names such as appOrder_TMP, used while a table is rebuilt; the copy takes the real
     * name once the old table is dropped.
     */
    private static final String TABLE_APPORDER_TMP = "appOrder".concat(IDS_TMP_KEY);
    private static final String TABLE_GAME_TMP = "appGame".concat(IDS_TMP_KEY);
    private static final String TABLE_FAVORITES_TMP = "favorites".concat(IDS_TMP_KEY);

    private DbMigrator() {
    }

    /**
     * Runs every step from oldVersion upward; for example, oldVersion 40 runs migrate40To41,
     * migrate41To42 and migrate42To43. Any exception is logged and rethrown, and since
     * setTransactionSuccessful was not reached, endTransaction rolls back every step, leaving the
     * database as it was. Versions outside 31 to 42 reach default and commit with no change.
     */
    static void migrateToNew(@NonNull SQLiteDatabase db,
            int oldVersion,
            @NonNull Context ctx) {
        db.beginTransaction();
        try {
            switch (oldVersion) {
                // after each migration, we need to continue with next dated migration
                case 31:
                    migrate31To32(db);
                case 32:
                    migrate32To33(db);
                case 33:
                    migrate33To34(db);
                case 34:
                    migrate34To35(db);
                case 35:
                    migrate35To36(db, ctx);
                case 36:
                    migrate36To37(db);
                case 37:
                    migrate37To38(db, oldVersion);
                case 38:
                    migrate38To39(db);
                case 39:
                    migrate39To40(db);
                case 40:
                    migrate40To41(db);
                case 41:
                    migrate41To42(db);
                case 42:
                    // Every database starting from 31 to 42 reaches this step through the
                    // fall-through.
                    migrate42To43(db, ctx);
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "migrateToNew: ", ex);
            throw ex;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts two tiles on screen 0, each 2 cells wide and 1 high: Top 5 at row 4, then
     * notifications at row 5. Each tile gets media rows linking it to apps, so appGame, appOrder
     * and appGameMedia must already have their current columns.
     */
    public static void initTop5Widgets(SQLiteDatabase db, Context context) {
        applyTop5(db, context);
        applyNotifications(db, context);
    }

    /**
     * Screens are shifted before the tiles are inserted, so the new tiles at rows 4 and 5 of
     * screen 0 are not moved down by makeScreensShift.
     */
    private static void migrate42To43(SQLiteDatabase db, Context context) {
        makeScreensShift(db);
        initTop5Widgets(db, context);
        applyCoverFit(db, context);
    }

    /**
     * Preference key holding a comma-separated list of package names, read with the empty string
     * as default.
     */
    private static final String NOTIFICATION_RECEPTION_PACKAGE_NAME =
            "notification_reception_package_Name";
    private static final String PREF_DEFAULT_NOTIFICATION_RECEPTION_PACKAGE_NAME = "";

    /**
     * Sets the normal-cover flag on every game whose image path is under /data/user/. It then sets
     * or clears FIX_TO_WIDTH on those same rows, based on the width-to-height ratio of a game grid
     * cell.
     */
    private static void applyCoverFit(SQLiteDatabase db, Context context) {
        PointF size = Utils.getGridCellSize(context.getResources(), EViewType.Game);

        int normal = EGameStateFlags.NORMAL_COVER_STATE.mask();
        String makeFit = "update appGame set media_item_state=media_item_state|" + normal
                + " where url_image like '/data/user/%'";
        db.execSQL(makeFit);

        int fit = EGameStateFlags.FIX_TO_WIDTH.mask();
        // Example: a 320x160 cell gives 2.0, above 16/9 (about 1.78), so the flag is set; a 160x90
        // cell gives exactly 16/9, so the flag is cleared.
        float xy = size.x / size.y;
        if (xy > 16f / 9f) {
            makeFit = "update appGame set media_item_state=media_item_state|"
                    + fit + " where url_image like '/data/user/%'";
        } else {
            // ~fit has every bit set except the FIX_TO_WIDTH bits, so the AND clears only that
            // flag and keeps the rest of media_item_state.
            makeFit = "update appGame set media_item_state=media_item_state&"
                    + ~fit + " where url_image like '/data/user/%'";
        }
        db.execSQL(makeFit);
    }

    /**
     * Links every appOrder row with container -1 and screen -1 to the new tile as a type 3 media
     * row. uri_resource holds the app's componentName and key holds its appOrder _id, while
     * reference_table keeps its column default of 0.
     */
    private static void applyTop5(SQLiteDatabase db, Context context) {
        AppGameData appGameData = new AppGameData();
        String title = context.getString(R.string.MIDS_GB_BUTTON_EXTEND_TILE_ABB);
        appGameData.setTitle(title);
        appGameData.setType(EModelItemType.GameItem);
        appGameData.setAppGameDataType(AppGameDataType.TOP5_EXTEND_TILE);
        appGameData.setScreen(0);
        appGameData.setSpanX(2);
        appGameData.setSpanY(1);
        appGameData.setCellX(0);
        appGameData.setCellY(4);

        ContentValues values = appGameData.getContentValues();
        // insert returns the new row id, which becomes reference_id of every media row linked
        // below.
        final long id = db.insert("appGame", null, values);

        String sql = "insert into appGameMedia"
                + " ('reference_id', 'type', 'uri_resource', 'key')"
                + " select " + id + ", 3, componentName, _id from appOrder"
                + "  where container=-1 and screen=-1";
        db.execSQL(sql);
    }

    /**
     * Reads the package list and inserts the tile, then replaces all type 2 media. It links
     * matching appOrder apps and all plain games to the tile, and finally removes links that have
     * no uri_resource.
     */
    private static void applyNotifications(SQLiteDatabase db, Context context) {
        Pref.init(context);
        String prefPackageNames = Pref.getString(NOTIFICATION_RECEPTION_PACKAGE_NAME,
                PREF_DEFAULT_NOTIFICATION_RECEPTION_PACKAGE_NAME);

        // This only logs and the method goes on. An empty value split on "," gives one empty
        // string, so the loop still runs once, with the pattern "/%".
        if (TextUtils.isEmpty(prefPackageNames)) {
            com.samsung.android.game.gamebox.util.Log.i(TAG, "migrate42To43: Preference List is Empty ");
        }
        AppGameData appGameData = new AppGameData();
        String title = context.getString(R.string.MIDS_GB_BUTTON_EXTEND_TILE_ABB);
        appGameData.setTitle(title);
        appGameData.setType(EModelItemType.GameItem);
        appGameData.setAppGameDataType(AppGameDataType.NOTIFICATION_EXTEND_TILE);
        appGameData.setScreen(0);
        appGameData.setSpanX(2);
        appGameData.setSpanY(1);
        appGameData.setCellX(0);
        appGameData.setCellY(5);
        ContentValues values = appGameData.getContentValues();
        final long id = db.insert("appGame", null, values);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "applyNotifications: migrated id " + id);
        // This removes type 2 rows for every reference_id, not only for this tile.
        String sql = "delete from appGameMedia where type=2";
        db.execSQL(sql);
        List<String> prefList = new ArrayList<>();
        Collections.addAll(prefList, prefPackageNames.split(","));
        // Each name is bound as the LIKE pattern "name/%", matching componentName values of that
        // package. These links use reference_table 1, the value the appOrder delete trigger
        // matches.
        for (String pkgName : prefList) {
            sql = "insert into appGameMedia"
                    + " ('reference_id', 'type', 'uri_resource', 'key', 'reference_table') "
                    + " select distinct " + id + ", 3, componentName, _id, 1 "
                    + " from appOrder"
                    + " where componentName like ?";
            db.execSQL(sql, new Object[]{pkgName + "/%"});
        }
        applyAllGamesToNotificationExtend(id, db);

        // clean up items without uri
        sql = "delete from appGameMedia where type=3 and uri_resource IS NULL";
        db.execSQL(sql);
        int occasions = db.delete("appGameMedia", "type=3 and uri_resource IS NULL", null);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "applyNotifications: ocasion " + occasions);
    }

    /**
     * Links every appGame row with itemSubType 0 and a componentName to the tile with the given
     * id, using reference_table 0. Deleting the tile removes these rows through the appGame
     * trigger's reference_id match. Deleting a game removes them through the trigger's
     * componentName match.
     */
    public static void applyAllGamesToNotificationExtend(long id, SQLiteDatabase db) {
        String sql;
        sql = "insert into appGameMedia"
                + " ('reference_id', 'type', 'uri_resource', 'key', 'reference_table') "
                + " select  distinct "
                + id
                + ", 3, componentName, _id, 0 "
                + " from appGame"
                + " where itemSubType=0"
                + " AND componentName IS NOT NULL";
        db.execSQL(sql);
    }

    /**
     * Order matters. Screen -1 items are placed at row 0 only after screen 0 has moved down, and
     * the renumbering runs last, on the odd screens left by the second step. Example: an item on
     * old screen 4 at row 1 goes to screen 3 row 4, then to screen 1+3/2=2 by integer division.
     * Old screen 3 also becomes 2, so each pair of old screens 2k-1 and 2k merges into screen k,
     * with the even one three rows lower.
     */
    private static void makeScreensShift(SQLiteDatabase db) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "makeScreensShift: ");
        // items on screen 0 move one row down
        String sql = "update appGame set cell_y=(cell_y+1) where screen=0";
        db.execSQL(sql);
        // items on even screens (except 0) move to the previous screen, three rows down
        sql = "update appGame set cell_y=(cell_y+3), screen=(screen-1)"
                + " where screen%2=0 and screen!=0";
        db.execSQL(sql);
        // items on screen -1 go to the top of screen 0
        sql = "update appGame set screen=0, cell_x=0, cell_y=0, span_x=2, span_y=1"
                + " where screen=-1";
        db.execSQL(sql);

        // and finally renumber the remaining screens
        sql = "update appGame set screen=(1 + screen/2) where screen>1";
        db.execSQL(sql);
    }

    /**
     * Deleting these rows fires the appGame trigger from migrate38To39, which also removes media
     * rows that reference them with reference_table 0.
     */
    private static void migrate41To42(SQLiteDatabase db) {
        String sql = "delete from  appGame where itemType=3 and itemSubType=5";
        db.execSQL(sql);
    }

    /**
     * Keeps only the low seven bits of media_item_state; for example, 200 becomes 72.
     */
    private static void migrate40To41(SQLiteDatabase db) {
        db.execSQL("UPDATE appGame SET media_item_state=media_item_state&127");
    }

    // adds the icon_bmp column if favorites does not have it yet
    private static void migrate39To40(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(favorites)", null)) {
            if (cursor.moveToFirst()) {
                int col = cursor.getColumnIndex("name");
                do {
                    String name = cursor.getString(col);
                    com.samsung.android.game.gamebox.util.Log.i(TAG, "migrate39To40: present " + name);
                    if (name.equals("icon_bmp")) {
                        return;
                    }
                } while (cursor.moveToNext());
                // adding new column
                db.execSQL("ALTER TABLE favorites ADD COLUMN icon_bmp BLOB ");
                db.execSQL("ALTER TABLE appGame ADD COLUMN icon_bmp BLOB ");
            }
        }
    }

    /**
     * Replaces the single delete_mediadata trigger with one trigger per table. It runs after
     * migrate37To38 because SQLite drops a table's triggers along with the table. Because the new
     * triggers use "if not exists", an existing trigger of the same name is kept as it is.
     */
    private static void migrate38To39(SQLiteDatabase db) {
        db.execSQL("DROP trigger IF EXISTS delete_mediadata");
        db.execSQL(DbTableCreator.deleteMediaDataTriggerGame());
        db.execSQL(DbTableCreator.deleteMediaDataTriggerAppTray());
    }

    /**
     * Copies appOrder by position: the n-th old column fills the n-th new column, which renames
     * folder_id to container and title to name. Both arrays must therefore keep the same length
     * and order. The _id values are copied, so media keys that hold appOrder ids stay valid.
     */
    private static void migrate37To38(@NonNull SQLiteDatabase db,
            int oldVersion) {
        // rebuild appOrder with renamed columns
        DbTableCreator.createAppOrderTable(db, TABLE_APPORDER_TMP);

        final String[] oldProjection = {
                "_id",           // 0
                "folder_id",     // 1
                "screen",        // 2
                "cell_x",        // 3
                "cell_y",        // 4
                "hidden",        // 5
                "title",         // 6
                "componentName", // 7
                "color",         // 8
                "isSystemApp",   // 9
                "badgecount",    // 10
                "launch_time"    // 11
        };
        final String[] newProjection = {
                "_id",           // 0
                "container",     // 1
                "screen",        // 2
                "cell_x",        // 3
                "cell_y",        // 4
                "hidden",        // 5
                "name",          // 6
                "componentName", // 7
                "color",         // 8
                "isSystemApp",   // 9
                "badgecount",    // 10
                "launch_time"    // 11
        };

        db.execSQL("INSERT INTO  " + TABLE_APPORDER_TMP + " "
                + projectionToString(newProjection, true)
                + " SELECT "
                + projectionToString(oldProjection, false)
                + " FROM appOrder");
        dropTable(db, "appOrder");
        renameTable(db, TABLE_APPORDER_TMP, "appOrder");
    }

    /**
     * SQLite needs a non-null default to add a NOT NULL column, and existing rows receive 0.
     */
    private static void addIntegerColumn(@NonNull SQLiteDatabase db,
            @NonNull String tableName,
            @NonNull String columnName) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " INTEGER NOT NULL DEFAULT 0");
    }

    /**
     * IF EXISTS makes dropping a missing table a no-op instead of an error.
     */
    static void dropTable(@NonNull SQLiteDatabase db, @NonNull String dbName) {
        db.execSQL("DROP TABLE IF EXISTS " + dbName);
    }

    private static void renameTable(@NonNull SQLiteDatabase db,
            @NonNull String from,
            @NonNull String to) {
        db.execSQL("ALTER TABLE " + from + " RENAME TO " + to);
    }

    private static void migrate32To33(@NonNull SQLiteDatabase db) {
        // adding new column
        addIntegerColumn(db, "appGameMedia", "reference_table");
    }

    /**
     * Existing rows receive the default in key.
     */
    private static void migrate31To32(@NonNull SQLiteDatabase db) {
        db.execSQL("ALTER TABLE appGameMedia ADD COLUMN key TEXT NOT NULL DEFAULT -1");
    }

    private static void migrate33To34(@NonNull SQLiteDatabase db) {
        // adding new column
        addIntegerColumn(db, "appOrder", "launch_time");
    }

    private static void migrate36To37(@NonNull SQLiteDatabase db) {
        updateGame36To37(db);
        updateFavorites36To37(db);
    }

    /**
     * Rebuilds favorites with the appGame schema, renaming title, cellX, cellY, spanX, spanY and
     * icon by position, as in migrate37To38.
     */
    private static void updateFavorites36To37(@NonNull SQLiteDatabase db) {
        DbTableCreator.createAppGameTable(db, TABLE_FAVORITES_TMP);

        final String[] oldProjection = {
                "_id",           // 0
                "title",         // 1
                "itemType",      // 2
                "itemSubType",   // 3
                "screen",        // 4
                "cellX",         // 5
                "cellY",         // 6
                "spanX",         // 7
                "spanY",         // 8
                "intent",        // 9
                "componentName", // 10
                "appWidgetId",   // 11
                "icon"           // 12
        };
        final String[] newProjection = {
                "_id",           // 0
                "name",          // 1
                "itemType",      // 2
                "itemSubType",   // 3
                "screen",        // 4
                "cell_x",        // 5
                "cell_y",        // 6
                "span_x",        // 7
                "span_y",        // 8
                "intent",        // 9
                "componentName", // 10
                "appWidgetId",   // 11
                "icon_bmp"       // 12
        };

        // itemSubType is NOT NULL in the new table, so NULLs are set to 0 first; otherwise the
        // copy would fail on that constraint.
        db.execSQL("UPDATE favorites SET itemSubType =0 WHERE itemSubType IS NULL");
        db.execSQL("INSERT INTO  " + TABLE_FAVORITES_TMP + " "
                + projectionToString(newProjection, true)
                + " SELECT "
                + projectionToString(oldProjection, false)
                + " FROM favorites");
        dropTable(db, "favorites");
        renameTable(db, TABLE_FAVORITES_TMP, "favorites");
    }

    /**
     * Rebuilds appGame, moving game_data_type into itemSubType; columns not listed take their
     * defaults in the new table.
     */
    private static void updateGame36To37(@NonNull SQLiteDatabase db) {
        DbTableCreator.createAppGameTable(db, TABLE_GAME_TMP);

        final String[] oldProjection = {
                "_id",              // 0
                "name",             // 1
                "game_data_type",   // 2
                "screen",           // 3
                "cell_x",           // 4
                "cell_y",           // 5

                "componentName",    // 6
                "url_image",        // 7
                "url_icon",         // 8
                "launch_time",      // 9
                "media_item_state"  // 10
        };
        final String[] newProjection = {
                "_id",              // 0
                "name",             // 1
                "itemSubType",      // 2
                "screen",           // 3
                "cell_x",           // 4
                "cell_y",           // 5

                "componentName",    // 6
                "url_image",        // 7
                "url_icon",         // 8
                "launch_time",      // 9
                "media_item_state"  // 10
        };

        // media_item_state is NOT NULL in the new table, so NULLs become 0 before the copy.
        db.execSQL("UPDATE appGame SET media_item_state =0 WHERE media_item_state IS NULL");
        db.execSQL("INSERT INTO  " + TABLE_GAME_TMP + " "
                + projectionToString(newProjection, true)
                + " SELECT "
                + projectionToString(oldProjection, false)
                + " FROM appGame");
        // itemType is not in the copied columns, so every row is set to the GameItem ordinal.
        db.execSQL("UPDATE " + TABLE_GAME_TMP + " SET itemType"
                + "=" + EModelItemType.GameItem.ordinal());
        dropTable(db, "appGame");
        renameTable(db, TABLE_GAME_TMP, "appGame");
    }

    /**
     * Example: {"a","b"} gives "(a,b)" with braces, for the insert column list, and "a,b" without,
     * for the SELECT list.
     */
    private static String projectionToString(String[] projection, boolean braces) {
        String joined = TextUtils.join(",", projection);
        if (braces) {
            joined = "(" + joined + ")";
        }
        return joined;
    }

    /**
     * Removes the separate widgets.db file and its journal, then recreates the widgets in a
     * widgetsItem table inside this database. The file deletions are not part of the SQLite
     * transaction, so a rollback does not bring them back.
     */
    private static void migrate35To36(@NonNull SQLiteDatabase db,
            @NonNull Context ctx) {
        deleteDB("widgets.db", ctx);
        deleteDB("widgets.db-journal", ctx);

        DbTableCreator.createWidgetsTable(db, "widgetsItem");
        insertInitWidgets(ctx, db);
    }

    /**
     * Inserts each row from DataInitUtils.getInitWidgets into widgetsItem, which must already
     * exist.
     */
    static void insertInitWidgets(@NonNull Context context, SQLiteDatabase db) {
        List<ContentValues> appsValues = DataInitUtils.getInitWidgets(context);
        for (ContentValues values : appsValues) {
            db.insert("widgetsItem", null, values);
        }
    }

    /**
     * Deletes the file only when it exists, then logs whether File.delete succeeded. A failed
     * delete does not stop the migration.
     */
    private static void deleteDB(@NonNull String dbname, @NonNull Context ctx) {
        File databasePath = ctx.getDatabasePath(dbname);
        if (databasePath != null && databasePath.exists()) {
            boolean deleted = databasePath.delete();
            com.samsung.android.game.gamebox.util.Log.i(TAG,
                    "deleteDB: " + databasePath.getAbsolutePath() + " deleted: " + deleted);
        }
    }

    private static void migrate34To35(@NonNull SQLiteDatabase db) {
        // adding new column
        addIntegerColumn(db, "appGameMedia", "source_type");
    }
}
