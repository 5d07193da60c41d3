/*
 * Supplies the rows of the habit widget list. It keeps only the habits that have no event for
 * today, and reloads them from the database on creation and on every onDataSetChanged, which
 * HabitWidget.updateWidget triggers after a button tap. Each row shows the habit's name and icon
 * and carries fill-in intents that tell HabitWidget which habit and which button was pressed.
 */
package ru.lorvelia.habittraining.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.adapter.HabitListAdapter;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;

public class HabitWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory  {
    private Context context = null;
    /**
     * Replaced as a whole on each reload; if the query throws, it stays empty or keeps the
     * previous list.
     */
    private List<Habit> widgetList = new ArrayList<Habit>();

    private int appWidgetId;

    public HabitWidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

    }

    private void updateWidgetListView() {
        try {
            List<Habit> habitListForWidget = new LinkedList<>();
            List<Habit> habitList;
            habitList = HelperFactory.getHelper().getHabitDAO().getAllHabit();
            for (Habit habit : habitList) {
                Event event = HabitListAdapter.getEventToDay(habit);
                // A habit drops off the widget as soon as it has any event for today, good or bad.
                if (event == null) habitListForWidget.add(habit);
            }
            widgetList = habitListForWidget;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        updateWidgetListView();
    }

    @Override
    public void onDataSetChanged() {
        updateWidgetListView();
    }

    @Override
    public void onDestroy() {
        widgetList.clear();
    }

    @Override
    public int getCount() {
        return widgetList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.row_widget_habit);

        remoteViews.setTextViewText(R.id.tv_widget_habit, widgetList.get(position).getHabitName());

        // The icon is looked up by the drawable name stored on the habit.
        int icon = context.getResources().getIdentifier(widgetList.get(position).getIcon(), "drawable", context.getPackageName());
        remoteViews.setImageViewResource(R.id.iv_widget_habit, icon);

        Intent intentGood = new Intent();
        // Both intents carry the same id and differ only in "Btn", which HabitWidget.onReceive
        // reads to choose between a good mark and a bad one.
        intentGood.putExtra("IdHabit", widgetList.get(position).getId());
        intentGood.putExtra("Btn", HabitWidget.ACTION_BUTTON_GOOD);

        Intent intentBad = new Intent();
        intentBad.putExtra("IdHabit", widgetList.get(position).getId());
        intentBad.putExtra("Btn", HabitWidget.ACTION_BUTTON_BAD);

        remoteViews.setOnClickFillInIntent(R.id.ibtn_widget_good, intentGood);
        remoteViews.setOnClickFillInIntent(R.id.ibtn_widget_bad, intentBad);

        return remoteViews;
    }


    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, which shift whenever a reload removes a habit, so they are
        // reported as not stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
