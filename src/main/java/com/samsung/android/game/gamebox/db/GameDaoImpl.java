/*
 * Generic base that passes its type parameters through to BaseDaoImpl, so subclasses get typed
 * create, query, update and delete methods. Each constructor only forwards.
 */
package com.samsung.android.game.gamebox.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public abstract class GameDaoImpl<T, ID> extends BaseDaoImpl<T, ID> {
    protected GameDaoImpl(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    protected GameDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Uses an explicit table config rather than the annotations on the item class.
     */
    protected GameDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
