/*
 * Schedules and cancels habit reminder alarms, and starts a repeating hourly widget refresh.
 * setAlarm turns a habit's reminder text into a firing time and hands it to AlarmReceiver under
 * the habit id; when the reminder is off, it cancels that id's alarm instead. setAllAlarm runs
 * setAlarm for each habit the DAO reports as having a reminder. setWidgetUpdate talks to
 * AlarmManager directly to start UpdateWidgetService.
 */
package ru.lorvelia.habittraining.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.utils.ConvertTime;
import ru.lorvelia.habittraining.widget.UpdateWidgetService;

public class Alarm {

    /**
     * When is23Api is true, a day is always added, even if today's time is still ahead.
     * SchedulingService passes true when it reschedules right after an alarm has fired, so the
     * next alarm is one day later.
     */
    public void setAlarm(Context context, Habit habit, boolean is23Api){

        AlarmReceiver am = new AlarmReceiver();
        if(habit.getReminderCheck()) {
            Calendar calendar = ConvertTime.convertToCalendar(habit.getReminderText());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Example: a converted time of 08:00 that falls before now (09:30 the same day) moves
            // to 08:00 on the next day. A converted 08:00 seen at 07:00 stays as it is unless
            // is23Api is true.
            if(calendar.getTimeInMillis() < cal.getTimeInMillis() || is23Api){
                calendar.add(Calendar.DATE,1);
            }
            am.setAlarm(context, calendar, habit.getId());
        }else{
            am.cancelAlarmFromId(context, habit.getId());
        }
    }

    public void setAllAlarm(Context context){
        List<Habit> list = null;
        try {
             list = HelperFactory.getHelper().getHabitDAO().getAllReminderHabit();
            if(list != null || list.size() > 0) {
                for (Habit h : list) {
                    // Passing false means only times already behind now move a day ahead.
                    setAlarm(context, h, false);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancelling first leaves only one repeating alarm after repeated calls. The interval is one
     * hour, and the first run is one interval from now. Elapsed time since boot is used, so
     * changes to the wall clock do not shift it.
     */
    public static void setWidgetUpdate(Context context){
        long alarmStartTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(context, UpdateWidgetService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        long interval = AlarmManager.INTERVAL_HOUR;
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmStartTime + interval, interval, pendingIntent);
    }
}
