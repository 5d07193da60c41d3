package ru.lorvelia.habittraining.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.model.History;

/**
 * ORMLite helper with the habit, event and history tables and their DAOs.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "habit.db";
    private static final int DATABASE_VERSION = 1;

    private HabitDao habitDao;
    private EventDao eventDao;
    private HistoryDao historyDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Habit.class);
            TableUtils.createTable(connectionSource, Event.class);
            TableUtils.createTable(connectionSource, History.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // There is only the first version of the schema.
    }

    public HabitDao getHabitDAO() throws SQLException {
        if (habitDao == null) {
            habitDao = new HabitDao(getConnectionSource(), Habit.class);
        }
        return habitDao;
    }

    public EventDao getEventDAO() throws SQLException {
        if (eventDao == null) {
            eventDao = new EventDao(getConnectionSource(), Event.class);
        }
        return eventDao;
    }

    public HistoryDao getHistroryDAO() throws SQLException {
        if (historyDao == null) {
            historyDao = new HistoryDao(getConnectionSource(), History.class);
        }
        return historyDao;
    }
}
