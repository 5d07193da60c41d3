package ru.lorvelia.habittraining;

import android.app.Application;

import ru.lorvelia.habittraining.db.HelperFactory;

/**
 * Opens the database helper before any activity, receiver or service of the app runs.
 */
public class HabitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HelperFactory.setHelper(getApplicationContext());
    }
}
