/*
 * Typed ORMLite DAO for DailyHistoryItem rows keyed by their integer id. DbHelper builds it with a
 * connection source and caches it. Each constructor only forwards to the superclass.
 */
package com.samsung.android.game.gamebox.db;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.samsung.android.game.gamebox.db.data.DailyHistoryItem;

import java.sql.SQLException;

public class DailyHistoryDao extends DailyHistoryDaoImpl<DailyHistoryItem, Integer> {
    /**
     * Builds the DAO without a connection source, which ORMLite needs set before any query.
     */
    protected DailyHistoryDao(Class<DailyHistoryItem> dataClass) throws SQLException {
        super(dataClass);
    }

    protected DailyHistoryDao(ConnectionSource connectionSource, Class<DailyHistoryItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    protected DailyHistoryDao(ConnectionSource connectionSource, DatabaseTableConfig<DailyHistoryItem> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
