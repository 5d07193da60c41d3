package ru.lorvelia.habittraining.widget;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class UpdateWidgetService extends Service {
    private static final String TAG = "UpdateWidgetService.class";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("LongLogTag")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Update widget");
        // Only asks the widgets to reload, then stops; the hourly alarm starts it again.
        HabitWidget.updateWidget(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
