/*
 * Maps one dated yes/no outcome of a habit to a database row through ORMLite field annotations;
 * each Event points to its owning Habit, which holds its events as a foreign collection. The
 * static sortByDate comparator orders events oldest first, and Statistic uses it before walking
 * the events to count streaks and retries.
 */
package ru.lorvelia.habittraining.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Comparator;
import java.util.Date;

public class Event {

    public static final String FIELD_EVENT="event";
    public static final String FIELD_DATE="dateEvent";
    /**
     * Matches the column ORMLite gives the foreign habit field, its name plus "_id", so queries
     * can filter events by habit.
     */
    public static final String FIELD_HABIT_ID="habit_id";

    /**
     * Lets the DAO delete or update one event by its row.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * With auto refresh, reading an event also loads its full Habit row rather than only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Habit habit;

    @DatabaseField(canBeNull = false, columnName = FIELD_EVENT, dataType = DataType.BOOLEAN)
    private boolean event;

    /**
     * Stored as a dd-MM-yyyy string, so the time of day is dropped; two events saved on the same
     * day compare equal after reload.
     */
    @DatabaseField(dataType = DataType.DATE_STRING, format = "dd-MM-yyyy")
    private Date dateEvent;

    public Event() {
    }

    public Event(boolean event, Date dateEvent) {
        this.event = event;
        this.dateEvent = dateEvent;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public Date getDateEvent() {
        return dateEvent;
    }

    public void setDateEvent(Date dateEvent) {
        this.dateEvent = dateEvent;
    }

    public Habit getHabit() {
        return habit;
    }

    public void setHabit(Habit habit) {
        this.habit = habit;
    }

    private static Comparator<Event> dateComparator = null;
    /**
     * return comparator object implements sort by date_event
     *
     * @return comparator object
     */
    public static Comparator<Event> sortByDate(){
        if(dateComparator == null){
            dateComparator = new DateComparator();
        }
        return dateComparator;
    }

    private static class DateComparator implements Comparator<Event>{
        public int compare(Event p1, Event p2) {
            Long eventDate1 = p1.getDateEvent().getTime();
            Long eventDate2 = p2.getDateEvent().getTime();
            return eventDate1.compareTo(eventDate2);
        }
    }

    @Override
    public String toString() {
        return "Event{" +
                "habit=" + habit +
                ", event=" + event +
                ", dateEvent=" + dateEvent +
                '}';
    }
}
