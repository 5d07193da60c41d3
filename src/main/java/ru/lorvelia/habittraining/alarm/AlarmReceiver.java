package ru.lorvelia.habittraining.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Arms and cancels each habit's reminder, keyed by the habit id. A fired reminder starts
 * SchedulingService with that id in "request_code"; after a boot every reminder is armed again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String EXTRA_REQUEST_CODE = "request_code";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new Alarm().setAllAlarm(context);
            Alarm.setWidgetUpdate(context);
        } else {
            Intent service = new Intent(context, SchedulingService.class);
            service.putExtra(EXTRA_REQUEST_CODE, intent.getIntExtra(EXTRA_REQUEST_CODE, 0));
            context.startService(service);
        }
    }

    /**
     * Below API 23 the alarm repeats daily; from 23 on it fires once and SchedulingService arms
     * the next day.
     */
    public void setAlarm(Context context, Calendar calendar, int habitId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, habitId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public void cancelAlarmFromId(Context context, int habitId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getPendingIntent(context, habitId));
    }

    private PendingIntent getPendingIntent(Context context, int habitId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_REQUEST_CODE, habitId);
        return PendingIntent.getBroadcast(context, habitId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
