/*
 * ORMLite DAO for History rows; besides the base CRUD methods, it only adds a helper that returns
 * every row unfiltered.
 */
package ru.lorvelia.habittraining.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.lorvelia.habittraining.model.History;

public class HistoryDao extends BaseDaoImpl<History,Integer> {

    protected HistoryDao(ConnectionSource connectionSource, Class<History> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<History> getAllHistory() throws SQLException{
        return queryForAll();
    }
}
