/*
 * Typed ORMLite DAO for MonthlyHistoryItem rows keyed by their integer id. DbHelper constructs and
 * caches it, and every constructor simply forwards to the superclass.
 */
package com.samsung.android.game.gamebox.db;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.samsung.android.game.gamebox.db.data.MonthlyHistoryItem;

import java.sql.SQLException;

public class MonthlyHistoryDao extends MonthlyHistoryDaoImpl<MonthlyHistoryItem, Integer> {
    /**
     * Builds the DAO without a connection source, which ORMLite needs set before any query.
     */
    protected MonthlyHistoryDao(Class<MonthlyHistoryItem> dataClass) throws SQLException {
        super(dataClass);
    }

    protected MonthlyHistoryDao(ConnectionSource connectionSource, Class<MonthlyHistoryItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    protected MonthlyHistoryDao(ConnectionSource connectionSource, DatabaseTableConfig<MonthlyHistoryItem> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
