/*
 * Helpers that change a habit's events. writeEventDoneDB sets the done status for one calendar
 * day, either updating the existing events of that day or adding a new one. removeHabitFull
 * deletes a habit's events before the habit itself. SQL errors are printed and swallowed, so
 * callers get no sign of failure.
 */
package ru.lorvelia.habittraining.db;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;

public class UtilsDB {

    /**
     * Static, so it is shared by all calls. Each call sets it to true at the start and clears it
     * once a same-day event is found or a new event is added.
     */
    private static boolean flagWriteNewEvent = false;

    public static void writeEventDoneDB(int habitID,Date date, boolean status){
        // Days are compared as dd-MM-yyyy strings, so the time of day is ignored: 10:00 and 22:30
        // on the same date match.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = sdf.format(date);
        Habit habit;

        try {
            habit = HelperFactory.getHelper().getHabitDAO().queryForId(habitID);
            Collection<Event> events = habit.getEventList();
            // A new event is written only if no event exists for this day
            flagWriteNewEvent = true;
            for (Event event : events) {
                String strDateEvent = sdf.format(event.getDateEvent());
                if (strDateEvent.equals(strDate)) {
                    HelperFactory.getHelper().getEventDAO().updateEventStatus(event, status);
                    flagWriteNewEvent = false;
                }
            }
            if (flagWriteNewEvent || events.size() == 0 ) {
                habit.addEvent(new Event(status, date));
                flagWriteNewEvent = false;
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public static void removeHabitFull(Habit habit){
        try {
            if (habit.getEventList() != null || habit.getEventList().size() > 0) {
                HelperFactory.getHelper().getEventDAO().deleteEventByHabitId(habit);
            }
            // Events are removed first, so no event row is left pointing at the deleted habit id.
            HelperFactory.getHelper().getHabitDAO().delete(habit);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

}
