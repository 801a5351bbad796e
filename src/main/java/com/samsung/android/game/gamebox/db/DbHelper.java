/*
 * Opens the local SQLite database through ORMLite. On first install it creates the game, daily
 * history and monthly history tables, and onUpgrade migrates older schemas one step at a time. The
 * DAOs for the three tables are built lazily and held in static fields, so every DbHelper instance
 * shares them until close clears them. SQL errors are printed and swallowed throughout, so callers
 * see a null DAO or a partly migrated schema rather than an exception.
 */
package com.samsung.android.game.gamebox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.samsung.android.game.gamebox.db.data.DailyHistoryItem;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.db.data.MonthlyHistoryItem;

import java.sql.SQLException;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "gamebox.db";

    /**
     * Raising this makes Android call onUpgrade with the stored version, so each new version needs
     * its own oldVersion check there.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Shared by all instances: built on the first getter call and reset to null by close.
     */
    private static GameDao mGameDao = null;
    private static DailyHistoryDao mDailyHistoryDao = null;
    private static MonthlyHistoryDao mMonthlyHistoryDao = null;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

     @Override
     public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
         // One try covers all three tables, so a failure on one table skips the tables after it.
         try {
             TableUtils.createTable(connectionSource, GameItem.class);
             TableUtils.createTable(connectionSource, DailyHistoryItem.class);
             TableUtils.createTable(connectionSource, MonthlyHistoryItem.class);
          } catch (SQLException e) {
            e.printStackTrace();
          }

     }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // These checks are not else-branches: upgrading from version 1 runs all three blocks in
        // order, while upgrading from 3 runs only the last. Each block has its own try, so a
        // failing block does not stop the next one.
        if (oldVersion < 2) {
            try {
                getGameDao().executeRaw("ALTER TABLE 'gameitem' ADD COLUMN genre_id VARCHAR;");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 3) {
            try {
                getGameDao().executeRaw("ALTER TABLE 'gameitem' ADD COLUMN deleted_time INTEGER;");
                // Databases older than version 3 lack the history tables, so they are created
                // here; onCreate covers only fresh installs.
                TableUtils.createTable(connectionSource, DailyHistoryItem.class);
                TableUtils.createTable(connectionSource, MonthlyHistoryItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 4) {
            try {
                // DEFAULT 0 gives existing rows false, matching the non-null isVoted column in
                // GameItem.
                getGameDao().executeRaw("ALTER TABLE 'gameitem' ADD COLUMN isVoted BOOLEAN DEFAULT 0;");
                getGameDao().executeRaw("ALTER TABLE 'gameitem' ADD COLUMN publisher VARCHAR;");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public GameDao getGameDao() {
        if (mGameDao != null)
            return mGameDao;

        // If construction throws, the field stays null and null is returned; the next call tries
        // again.
        try {
            mGameDao = new GameDao(getConnectionSource(), GameItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return mGameDao;
    }

    public DailyHistoryDao getDailyHistoryDao() {
        if (mDailyHistoryDao != null)
            return mDailyHistoryDao;

        try {
            mDailyHistoryDao = new DailyHistoryDao(getConnectionSource(), DailyHistoryItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return mDailyHistoryDao;
    }

    public MonthlyHistoryDao getMonthlyHistoryDao() {
        if (mMonthlyHistoryDao != null)
            return mMonthlyHistoryDao;

        try {
            mMonthlyHistoryDao = new MonthlyHistoryDao(getConnectionSource(), MonthlyHistoryItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return mMonthlyHistoryDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared after the superclass closes, so the next getter builds a new DAO instead of
        // reusing one from the closed helper.
        mGameDao = null;
        mDailyHistoryDao = null;
        mMonthlyHistoryDao = null;
    }
}
