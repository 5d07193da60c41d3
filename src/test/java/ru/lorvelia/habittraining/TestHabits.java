package ru.lorvelia.habittraining;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: stored habits, clicks as a user makes them, and the rows the list shows.
 */
public class TestHabits {

    /**
     * Stores a habit whose events, oldest first, end yesterday.
     */
    public static Habit create(String name, int days, boolean... events) throws Exception {
        Habit habit = new Habit(name, "why " + name, days, false, "", "ic_toggle_check_box", daysAgo(events.length));
        HelperFactory.getHelper().getHabitDAO().create(habit);
        habit = HelperFactory.getHelper().getHabitDAO().queryForId(habit.getId());
        for (int i = 0; i < events.length; i++) {
            habit.addEvent(new Event(events[i], daysAgo(events.length - i)));
        }
        return HelperFactory.getHelper().getHabitDAO().queryForId(habit.getId());
    }

    public static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    /**
     * Clicks and lets the main looper run, which also lets ButterKnife's debounced clicks through
     * again.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The reminder alarm armed for a habit id, or null.
     */
    public static ScheduledAlarm reminder(int habitId) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).isBroadcast()
                    && shadowOf(alarm.operation).getRequestCode() == habitId) {
                return alarm;
            }
        }
        return null;
    }
}
