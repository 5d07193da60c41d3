/*
 * ORMLite DAO for Habit with two reads: all habits, and only those whose reminder_check column is
 * true. Alarm.setAllAlarm uses the second to register reminders again.
 */
package ru.lorvelia.habittraining.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.lorvelia.habittraining.model.Habit;

public class HabitDao extends BaseDaoImpl<Habit,Integer> {

    protected HabitDao(ConnectionSource connectionSource, Class<Habit> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Habit> getAllHabit() throws SQLException{
        return queryForAll();
    }

    public List<Habit> getAllReminderHabit() throws SQLException{
        QueryBuilder<Habit,Integer> qb = queryBuilder();
        // The string must match the column name mapped on Habit.
        qb.where().eq("reminder_check",true);
        PreparedQuery<Habit> prepareQuery = qb.prepare();
        return query(prepareQuery);
    }
}
