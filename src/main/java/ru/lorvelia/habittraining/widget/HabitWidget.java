/*
 * Drives a home-screen list widget that lets the user mark habits as done or failed for today.
 * onUpdate binds each widget's list to WidgetService and installs a click template. Taps on a
 * row's buttons come back through onReceive, which loads the habit, writes or updates today's
 * Event, and calls updateWidget so the lists reload. A good mark that completes the day's count
 * also opens MainActivity. The list rows themselves come from HabitWidgetRemoteViewsFactory.
 */
package ru.lorvelia.habittraining.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.sql.SQLException;
import java.util.Date;

import ru.lorvelia.habittraining.MainActivity;
import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.adapter.HabitListAdapter;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.model.Statistic;

/**
 * Implementation of App Widget functionality.
 */
public class HabitWidget extends AppWidgetProvider {
    /**
     * Action of the broadcast template; both row buttons arrive with this action, and the "Btn"
     * extra tells which one was pressed.
     */
    public final static String ACTION_BUTTON_GOOD = "ru.lorvelia.habittraining.widget.ACTION_BUTTON_GOOD";
    public final static String ACTION_BUTTON_BAD = "ru.lorvelia.habittraining.widget.ACTION_BUTTON_BAD";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_habit);

            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Extras are ignored when intents are compared, so putting the intent's own URI into
            // its data makes the intents for different widget ids unequal, and each widget gets
            // its own adapter.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            remoteViews.setRemoteAdapter(R.id.lv_widget_habit, intent);

            initClickTitle(context, remoteViews, intent);
            initClickButtons(context, appWidgetIds[i], remoteViews, intent);
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (intent.getAction().equals(ACTION_BUTTON_GOOD)) {
            // The habit id and "Btn" come from the fill-in intent set for each row in
            // HabitWidgetRemoteViewsFactory.getViewAt; a missing id reads as 0.
            int idItem = intent.getIntExtra("IdHabit", 0);
            if (intent.getStringExtra("Btn").equals(ACTION_BUTTON_GOOD)) {
                writeGood(context, idItem);
            } else if (intent.getStringExtra("Btn").equals(ACTION_BUTTON_BAD)) {
                writeBad(context, idItem);
            }
        }
        super.onReceive(context, intent);
    }

    public static void updateWidget(Context context) {
        // Notifies every placed instance of this widget, so the list service calls
        // onDataSetChanged and rebuilds its rows.
        int[] widgetIDs = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, HabitWidget.class));
        for (int id : widgetIDs) {
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(id, R.id.lv_widget_habit);
        }
    }

    private void initClickButtons(Context context, int appWidgetId, RemoteViews remoteViews, Intent intent) {
        Intent intentGood = new Intent(context, HabitWidget.class);
        intentGood.setAction(ACTION_BUTTON_GOOD);
        intentGood.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // Row taps merge their fill-in extras into this single template broadcast, which is sent
        // back to this provider.
        final PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, 0,
                intentGood, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setPendingIntentTemplate(R.id.lv_widget_habit, buttonPendingIntent);

    }

    private void initClickTitle(Context context, RemoteViews remoteViews, Intent intent) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        // Tapping the widget title opens MainActivity in a new task.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.tv_widget_title, mainPendingIntent);
    }

    private void writeBad(Context context, int idItem) {
        Habit habit = null;
        try {
            habit = HelperFactory.getHelper().getHabitDAO().queryForId(idItem);
            goodOrBadWriteDB(context, habit, false);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void writeGood(Context context, int idItem) {
        Habit habit = null;
        try {
            habit = HelperFactory.getHelper().getHabitDAO().queryForId(idItem);
            goodOrBadWriteDB(context, habit, true);
            // Checked only after a good mark, never after a bad one.
            checkCongratulation(context, habit);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void checkCongratulation(Context context, Habit habit) {
        // When the day's progress has reached the day's target count, the app is opened.
        Statistic statistic = new Statistic(habit);
        // Check completed day
        if (statistic.getProgress_day() >= statistic.getCount_day()) {
            openActivity(context);
        }
    }

    private void openActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // A new task flag is needed because the start comes from a receiver context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void goodOrBadWriteDB(Context context, Habit habit, boolean status) {
        // An existing event for today is changed in place rather than a second one being added, so
        // this path keeps at most one event per habit per day.
        Event event = HabitListAdapter.getEventToDay(habit);
        if (event == null) {
            event = new Event(status, new Date());
            try {
                // If the lookup found no habit, the insert is skipped but the widget is still
                // refreshed.
                if (habit != null) {
                    habit.addEvent(event);
                }
                updateWidget(context);
            } catch (final SQLException e) {
                e.printStackTrace();
            }

        } else {
            event.setEvent(status);
            try {
                // Updates the stored status as well as the in-memory event, then reloads the
                // widget list.
                HelperFactory.getHelper().getEventDAO().updateEventStatus(event, status);
                updateWidget(context);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
