/*
 * ORMLite DAO for GameItem rows, keyed by the package-name string that GameItem marks as its id.
 * DbHelper creates it through the connection-source constructor.
 */
package com.samsung.android.game.gamebox.db;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.samsung.android.game.gamebox.db.data.GameItem;

import java.sql.SQLException;

public class GameDao extends GameDaoImpl<GameItem, String> {
    /**
     * Has no connection source yet; one must be set before the DAO can run queries.
     */
    protected GameDao(Class<GameItem> dataClass) throws SQLException {
        super(dataClass);
    }

    protected GameDao(ConnectionSource connectionSource, Class<GameItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    protected GameDao(ConnectionSource connectionSource, DatabaseTableConfig<GameItem> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

}
