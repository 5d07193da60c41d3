/*
 * Gives the widget's list a new HabitWidgetRemoteViewsFactory, built with the application context
 * and the bound intent.
 */
package ru.lorvelia.habittraining.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HabitWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
