/*
 * ORMLite data access for Event rows: it lists all events, sets the status column of a habit's
 * event on a given date, and deletes all of a habit's events. Rows are matched by the column names
 * dateEvent and habit_id, so these strings must follow the Event table mapping.
 */
package ru.lorvelia.habittraining.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;

public class EventDao extends BaseDaoImpl<Event,Integer> {

    protected EventDao(ConnectionSource connectionSource, Class<Event> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Event> getAllEvent() throws SQLException{
        return queryForAll();
    }

    /**
     * Rows are matched by date and habit id, not by the event's own id. Every row for that habit
     * whose dateEvent equals the given value exactly, time included, gets the new status.
     */
    public void updateEventStatus(Event event, boolean status) throws SQLException{
        UpdateBuilder<Event,Integer> updateBuilder = updateBuilder();
        updateBuilder.updateColumnValue("event",status)
        .where().eq("dateEvent",event.getDateEvent())
        .and().eq("habit_id",event.getHabit().getId());
        PreparedUpdate<Event> preparedDelete = updateBuilder.prepare();
        update(preparedDelete);
    }

    public void deleteEventByHabitId(Habit habit) throws SQLException{
        if(habit.getEventList() != null || habit.getEventList().size() > 0) {
            DeleteBuilder<Event, Integer> deleteBuilder = deleteBuilder();
            // Deletes by the foreign key in one statement rather than removing the collection's
            // items one by one.
            deleteBuilder.where().eq("habit_id", habit.getId());
            PreparedDelete<Event> preparedDelete = deleteBuilder.prepare();
            delete(preparedDelete);
        }
    }
}
