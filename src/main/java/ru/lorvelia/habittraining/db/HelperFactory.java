package ru.lorvelia.habittraining.db;

import android.content.Context;

/**
 * Holds the app's single database helper, set up by HabitApplication.
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }
}
