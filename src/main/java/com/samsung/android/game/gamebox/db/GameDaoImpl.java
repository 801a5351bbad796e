package com.samsung.android.game.gamebox.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * T and ID only label the type. The base class is used raw, so its methods take and return Object.
 */
public abstract class GameDaoImpl<T, ID> extends BaseDaoImpl {
    protected GameDaoImpl(Class dataClass) throws SQLException {
        super(dataClass);
    }

    protected GameDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    protected GameDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
