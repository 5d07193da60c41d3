/*
 * Turns a fired reminder intent, which carries a habit id under "request_code", into a status-bar
 * notification. onHandleIntent loads the habit, resolves its stored icon name to a drawable and
 * posts a notification whose id is the habit id, so each habit has its own slot and a repeat
 * replaces the earlier one. A null intent or an id of 0 falls back to a nameless notification with
 * the ic_alarm_on icon. On Android 6.0 (M) and later, it also schedules that habit's next alarm
 * through Alarm.setAlarm.
 */
package ru.lorvelia.habittraining.alarm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import java.sql.SQLException;

import ru.lorvelia.habittraining.MainActivity;
import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.utils.SettingUtils;

public class SchedulingService extends IntentService {

    private static final String TAG = "SchedulingService.class";

    private NotificationManager mNotificationManager;
    /**
     * Used as the notify id. It starts at 1 and is overwritten with the habit id before each habit
     * notification, so the empty notification uses whatever value this instance last held.
     */
    public int notification_id = 1;

    public SchedulingService() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if( intent == null ){
            sendEmptyNotification();
        }else {
            // An id of 0 means no habit and leads to the empty notification below.
            int request_id = intent.getExtras().getInt("request_code");
            if( request_id != 0) {
                Habit habit;
                try {
                    habit = HelperFactory.getHelper().getHabitDAO().queryForId(request_id);
                    if (habit != null) {
                        String habitName = habit.getHabitName();
                        // getIdentifier returns 0 when no drawable has the stored name.
                        int icon_id = getResources().getIdentifier(habit.getIcon(), "drawable", getPackageName());
                        notification_id = request_id;
                        sendNotification(habitName, icon_id);
                        // The true flag makes setAlarm add a day in all cases, because the alarm
                        // that just fired belongs to today.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Alarm al = new Alarm();
                            al.setAlarm(getApplicationContext(), habit, true);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else{
                sendEmptyNotification();
            }
        }
    }

    private void sendEmptyNotification(){
        String habitName = "";
        int icon_id = getResources().getIdentifier("ic_alarm_on", "drawable", getPackageName());
        sendNotification(habitName,icon_id);
    }

    /**
     * The sound comes from the user's settings through SettingUtils. Tapping the notification
     * opens MainActivity, and auto-cancel removes it. Posting with an id already shown replaces
     * that notification rather than adding a second one.
     */
    private void sendNotification(String msg,@DrawableRes int icon_id) {

        Uri mAlarmSound = SettingUtils.getSound(getApplicationContext());

        mNotificationManager = (NotificationManager)
        getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
        Resources res = getApplicationContext().getResources();

        // The habit name fills both the collapsed text and the expanded big-text view. The title
        // is a fixed string resource.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(icon_id)
                        .setLargeIcon(BitmapFactory.decodeResource(res, icon_id))
                        .setContentTitle(getString(R.string.notif_alarm_title))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

        mBuilder.setSound(mAlarmSound, AudioManager.STREAM_NOTIFICATION);  /* sound to be played upon notification receipt */
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(notification_id, mBuilder.build());
    }

    private String getFileNameFromUri(Uri uri){
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
        return r.getTitle(getApplicationContext()).replace("_", " ");
    }
}
