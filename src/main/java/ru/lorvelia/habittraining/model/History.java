/*
 * Maps a history row with a generated id, a habit name and two counters, learn days and retries,
 * to the history table through ORMLite. It has no foreign link to Habit; rows relate to a habit
 * only through the name string.
 */
package ru.lorvelia.habittraining.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "history")
public class History {

    public final static String FIELD_HABIT_NAME = "habitName";
    public final static String FIELD_LEARN_DAYS="learn_days";
    public final static String FIELD_RETRIES="retries";

    /**
     * Generated on insert and has no setter; the implicit no-argument constructor lets ORMLite
     * create instances when reading.
     */
    @DatabaseField(generatedId = true)
    private int Id;

    @DatabaseField(canBeNull = false, columnName = FIELD_HABIT_NAME, dataType = DataType.STRING)
    private String habitName;

    @DatabaseField(canBeNull = false, columnName = FIELD_LEARN_DAYS, dataType = DataType.INTEGER)
    private int learn_days;

    @DatabaseField(canBeNull = false, columnName = FIELD_RETRIES, dataType = DataType.INTEGER)
    private int retries;

    public int getId() {
        return Id;
    }

    public String getHabitName() {
        return habitName;
    }

    public void setHabitName(String habitName) {
        this.habitName = habitName;
    }

    public int getLearn_days() {
        return learn_days;
    }

    public void setLearn_days(int learn_days) {
        this.learn_days = learn_days;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
