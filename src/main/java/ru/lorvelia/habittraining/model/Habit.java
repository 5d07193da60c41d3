/*
 * Defines the ORMLite-mapped habit row: its name, motivation, target day count, reminder settings,
 * icon string and last edit date, plus an eagerly loaded collection of its Event rows. Events are
 * attached through addEvent, which sets the back-reference before adding. They are detached
 * through removeEvent, which also deletes the row via the helper's event DAO. Statistic reads
 * countDays, lastEditDate and the event collection to compute progress.
 */
package ru.lorvelia.habittraining.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

import ru.lorvelia.habittraining.db.HelperFactory;

@DatabaseTable(tableName = "habit")
public class Habit {

    /**
     * Column names used in the annotations below, public so DAO queries can refer to the same
     * strings.
     */
    public final static String FIELD_HABIT_NAME = "habitName";
    public final static String FIELD_MOTIVATION = "motivation";
    public final static String FIELD_COUNT_DAYS = "count_days";
    public final static String FIELD_REMINDER_CHECK="reminder_check";
    public final static String FIELD_REMINDER_TEXT="reminder_text";
    public final static String FIELD_ICON="icon";


    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(canBeNull = false, columnName = FIELD_HABIT_NAME, dataType = DataType.STRING)
    private String habitName;

    @DatabaseField(columnName = FIELD_MOTIVATION, dataType = DataType.STRING)
    private String motivation;

    /**
     * Target number of days, which Statistic copies as count_day.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_COUNT_DAYS, dataType = DataType.INTEGER)
    private int countDays;

    @DatabaseField(canBeNull = false, columnName = FIELD_REMINDER_CHECK, dataType = DataType.BOOLEAN)
    private boolean reminderCheck;

    /**
     * Not nullable, like the name and icon, so inserting a habit with a null reminder text fails
     * at the database.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_REMINDER_TEXT, dataType = DataType.STRING)
    private String reminderText;

    @DatabaseField(canBeNull = false, columnName = FIELD_ICON, dataType = DataType.STRING)
    private String icon;

    /**
     * Kept as a dd-MM-yyyy string, so only the day survives storage; Statistic takes the month and
     * year from it.
     */
    @DatabaseField(dataType = DataType.DATE_STRING, format = "dd-MM-yyyy")
    private Date lastEditDate;

    /**
     * Eager, so the events are read together with the habit from the DAO; on a Habit built with a
     * constructor it stays null until setEventCollect or a load fills it, and addEvent and
     * removeEvent need it filled first.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Event> eventList;

    public Habit() {
    }

    public Habit(String habitName, String motivation, int countDays, boolean reminderCheck, String reminderText, String icon, Date lastEditDate) {
        this.habitName = habitName;
        this.motivation = motivation;
        this.countDays = countDays;
        this.reminderCheck = reminderCheck;
        this.reminderText = reminderText;
        this.icon = icon;
        this.lastEditDate = lastEditDate;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getHabitName() {
        return habitName;
    }

    public void setHabitName(String habitName) {
        this.habitName = habitName;
    }

    public String getMotivation() {
        return motivation;
    }

    public void setMotivation(String motivation) {
        this.motivation = motivation;
    }

    public int getCountDays() {
        return countDays;
    }

    public void setCountDays(int countDays) {
        this.countDays = countDays;
    }

    public boolean getReminderCheck() {
        return reminderCheck;
    }

    public void setReminderCheck(boolean reminderCheck) {
        this.reminderCheck = reminderCheck;
    }

    public String getReminderText() {
        return reminderText;
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Date getLastEditDate() {
        return lastEditDate;
    }

    public void setLastEditDate(Date lastEditDate) {
        this.lastEditDate = lastEditDate;
    }

    public Collection<Event> getEventList() {
        return eventList;
    }

    /**
     * Sets the event's habit first so the stored row carries this habit's id; when the collection
     * is the ORMLite foreign collection, adding the event also inserts it.
     */
    public void addEvent(Event value) throws SQLException {
        value.setHabit(this);
        eventList.add(value);
    }

    public void setEventCollect(Collection<Event> eventList) {
        this.eventList = eventList;
    }

    /**
     * Removes the event from the in-memory collection, then deletes its row, matched by generated
     * id, through the event DAO.
     */
    public void removeEvent(Event value) throws SQLException {
        eventList.remove(value);
        HelperFactory.getHelper().getEventDAO().delete(value);
    }

    /**
     * Leaves out the events, so printing an Event, which prints its habit, does not recurse.
     */
    @Override
    public String toString() {
        return "Habit{" +
                "habitName='" + habitName + '\'' +
                ", motivation='" + motivation + '\'' +
                ", countDays=" + countDays +
                ", reminderCheck=" + reminderCheck +
                ", reminderText='" + reminderText + '\'' +
                ", icon=" + icon +
                ", lastEditDate=" + lastEditDate +
                '}';
    }
}
