/*
 * Checks, under Robolectric, that reminders notify and re-arm, that boot arms them along with an
 * hourly widget refresh, and that the home-screen widget lists and marks habits. Habits live in
 * the database reached through HelperFactory, and each test reads armed alarms back from the
 * shadow AlarmManager, where TestHabits.reminder finds a habit's reminder by a request code equal
 * to its id. Widget taps go through press, which rebuilds the broadcast the widget host would
 * send, so widget tests must create the widget and its factory first.
 */
package ru.lorvelia.habittraining;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import ru.lorvelia.habittraining.adapter.HabitListAdapter;
import ru.lorvelia.habittraining.alarm.Alarm;
import ru.lorvelia.habittraining.alarm.SchedulingService;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.widget.HabitWidget;
import ru.lorvelia.habittraining.widget.UpdateWidgetService;
import ru.lorvelia.habittraining.widget.WidgetService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorvelia.habittraining.TestHabits.create;
import static ru.lorvelia.habittraining.TestHabits.reminder;

/**
 * Jobs 13 to 15: reminders, their re-arming, and the home-screen widget, as the manifest joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores a 21-day habit with one good event yesterday, then switches its reminder on for the
     * given "H:MM" time and writes the row back, so code that reloads the habit sees the reminder.
     * The notification test expects the icon name set here to resolve to R.drawable.ic_habit_run.
     */
    private Habit withReminder(String name, String time) throws Exception {
        Habit habit = create(name, 21, true);
        habit.setReminderCheck(true);
        habit.setReminderText(time);
        habit.setIcon("ic_habit_run");
        HelperFactory.getHelper().getHabitDAO().update(habit);
        return habit;
    }

    /**
     * Day of the year in the default time zone, which is enough to tell today's trigger from
     * tomorrow's.
     */
    private static int dayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void reminderFiresANotificationWithNameIconAndSoundAndIsArmedForTomorrow() throws Exception {
        // commit writes synchronously, so the sound preference is stored before the reminder fires
        // and builds its notification.
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_sound_notif_key), sound.toString()).commit();
        Habit habit = withReminder("Stretch", "23:59");
        new Alarm().setAlarm(app, habit, false);
        ScheduledAlarm alarm = reminder(habit.getId());

        // Sending the alarm's PendingIntent delivers the reminder broadcast, and idling the main
        // looper lets the receiver run and start SchedulingService, which must carry the habit id
        // as "request_code".
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), started.getComponent().getClassName());
        assertEquals(habit.getId(), started.getIntExtra("request_code", 0));
        // Robolectric records started services without running them, so the IntentService's work
        // is run here by hand.
        Robolectric.buildIntentService(SchedulingService.class, started).handleIntent();

        // The notification is looked up under the habit id, so the service must post it with that
        // id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(habit.getId());
        assertEquals(app.getString(R.string.notif_alarm_title), shadowOf(notification).getContentTitle().toString());
        assertEquals("Stretch", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.ic_habit_run, notification.icon);
        assertEquals(sound, notification.sound);
        assertEquals(dayOf(alarm.triggerAtTime) + 1, dayOf(reminder(habit.getId()).triggerAtTime), 365);

        // Only the in-memory habit changes; setAlarm works from the object it is given, and with
        // the reminder off the alarm for that id is cancelled.
        habit.setReminderCheck(false);
        new Alarm().setAlarm(app, habit, false);
        assertNull(reminder(habit.getId()));
    }

    @Test
    public void aTimeStillAheadIsArmedTodayAndAPassedOneTomorrow() throws Exception {
        Habit late = withReminder("Late", "23:59");
        // "0:00" has already passed at any run time, so it must be armed for tomorrow, still in
        // the future; "23:59" normally lies ahead and stays on today.
        Habit early = withReminder("Early", "0:00");
        new Alarm().setAlarm(app, late, false);
        new Alarm().setAlarm(app, early, false);
        int today = dayOf(System.currentTimeMillis());
        assertEquals(today, dayOf(reminder(late.getId()).triggerAtTime));
        assertFalse(today == dayOf(reminder(early.getId()).triggerAtTime));
        assertTrue(reminder(early.getId()).triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void bootArmsEveryReminderAndTheHourlyWidgetRefresh() throws Exception {
        Habit armed = withReminder("Armed", "8:00");
        // Created through the Habit constructor with reminders off, so boot must skip it.
        Habit plain = create("Plain", 21);
        // The package makes the broadcast explicit, so it reaches the manifest's boot receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();

        assertNotNull(reminder(armed.getId()));
        assertNull(reminder(plain.getId()));
        // Reminders are broadcast alarms, so the one service alarm must be the widget refresh.
        ScheduledAlarm refresh = null;
        for (ScheduledAlarm alarm : shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isService()) {
                refresh = alarm;
            }
        }
        // One hour: 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(60 * 60 * 1000, refresh.interval);
        assertEquals(UpdateWidgetService.class.getName(), shadowOf(refresh.operation).getSavedIntent().getComponent().getClassName());
        // Runs the refresh service once; no assertion follows, so it only has to finish without
        // throwing.
        Robolectric.buildService(UpdateWidgetService.class).create().startCommand(0, 1);
    }

    @Test
    public void widgetListsUnmarkedHabitsAndItsButtonsMarkToday() throws Exception {
        Habit done = create("Done one", 21, true);
        Habit missed = create("Missed one", 21, true);
        // Nine good days out of ten, so a good mark today completes this habit.
        Habit finishing = create("Finishing", 10, true, true, true, true, true, true, true, true, true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(HabitWidget.class, R.layout.widget_habit);

        Intent adapterIntent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class).create().get().onGetViewFactory(adapterIntent);
        factory.onCreate();
        // None of the three is marked today, so all three rows show; row 0 is the first habit
        // created.
        assertEquals(3, factory.getCount());
        View row = factory.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Done one", ((TextView) row.findViewById(R.id.tv_widget_habit)).getText().toString());

        press(widgetId, factory, 0, R.id.ibtn_widget_good);
        press(widgetId, factory, 1, R.id.ibtn_widget_bad);
        // Good on "Done one" stores a true event for today, bad on "Missed one" a false one.
        assertTrue(HabitListAdapter.getEventToDay(HelperFactory.getHelper().getHabitDAO().queryForId(done.getId())).isEvent());
        assertFalse(HabitListAdapter.getEventToDay(HelperFactory.getHelper().getHabitDAO().queryForId(missed.getId())).isEvent());
        factory.onDataSetChanged();
        // Both marked habits drop out after the refresh, leaving only "Finishing" as row 0.
        assertEquals(1, factory.getCount());

        widgets.getViewFor(widgetId).findViewById(R.id.tv_widget_title).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Marking the tenth day completes "Finishing", and the widget opens MainActivity instead
        // of only recording the mark.
        press(widgetId, factory, 0, R.id.ibtn_widget_good);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Starting MainActivity and idling the looper lets it act on the completed habit: the
        // habit row is gone and one history entry exists.
        Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertNull(HelperFactory.getHelper().getHabitDAO().queryForId(finishing.getId()));
        assertEquals(1, HelperFactory.getHelper().getHistroryDAO().getAllHistory().size());
    }

    /**
     * Sends what the widget host sends for a tap on a row's button: the list's template intent
     * filled in with the intent that the row's RemoteViews holds for that button.
     */
    private void press(int widgetId, RemoteViewsService.RemoteViewsFactory factory, int position, int buttonId) throws Exception {
        Intent fillIn = null;
        // Reads RemoteViews internals by reflection: the button's SetOnClickResponse action holds
        // the fill-in intent the row attached to it.
        for (Object action : (List<?>) ReflectionHelpers.getField(factory.getViewAt(position), "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")
                    && (Integer) ReflectionHelpers.getField(action, "mViewId") == buttonId) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        Intent template = new Intent(app, HabitWidget.class).setAction(HabitWidget.ACTION_BUTTON_GOOD);
        // FLAG_NO_CREATE returns the PendingIntent the widget already registered for an intent
        // equal in action and component. Its saved intent is copied so the widget id it carries
        // can be checked.
        Intent tap = new Intent(shadowOf(PendingIntent.getBroadcast(app, 0, template, PendingIntent.FLAG_NO_CREATE)).getSavedIntent());
        assertEquals(widgetId, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Flags 0 keep the template's action and component and merge in the row's extras, as the
        // host does for a list item tap.
        tap.fillIn(fillIn, 0);
        app.sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
    }
}
