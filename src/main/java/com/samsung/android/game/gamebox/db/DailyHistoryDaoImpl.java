/*
 * Abstract base that hands each constructor straight to ORMLite's BaseDaoImpl, leaving every
 * query, insert and update to that library class.
 */
package com.samsung.android.game.gamebox.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public abstract class DailyHistoryDaoImpl<T, ID> extends BaseDaoImpl {
    protected DailyHistoryDaoImpl(Class dataClass) throws SQLException {
        super(dataClass);
    }

    protected DailyHistoryDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Maps the table from a supplied table config instead of reading the item class's annotations.
     */
    protected DailyHistoryDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
