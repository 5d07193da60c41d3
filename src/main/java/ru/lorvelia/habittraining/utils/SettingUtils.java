/*
 * Reads and writes the app's user settings in one private SharedPreferences file: the compact-UI
 * flag, the notification sound URI and the begin-week value. Each getter and setter opens that
 * file by PREFERENCES_NAME, and the setters use commit, so the value is written before they
 * return.
 */
package ru.lorvelia.habittraining.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import ru.lorvelia.habittraining.R;

public class SettingUtils {
    public static final String PREFERENCES_NAME = "ru.lorvelia.habittraining_preferences";
    public static final String PREF_COMPACT_UI = "compact_ui";

    public static boolean getPrefCompactUi(Context context) {
        return getPreferences(context).getBoolean(PREF_COMPACT_UI, false);
    }

    public static void setPrefCompactUi(Context context, boolean isCompact) {
        getEditor(context).putBoolean(PREF_COMPACT_UI, isCompact).commit();
    }

    public static Uri getSound(Context context){
        // Falls back to the system default notification sound when no sound has been saved, and
        // turns the stored string back into a Uri.
        return Uri.parse(getPreferences(context).getString(context.getString(R.string.pref_sound_notif_key), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
    }

    public static void setSound(Context context, Uri uri) {
        getEditor(context).putString(context.getString(R.string.pref_sound_notif_key), uri.toString()).commit();
    }

    public static String getPrefBeginWeek(Context context) {
        // Returns the stored string as it is, or "2" when the key is unset.
        return getPreferences(context).getString(context.getString(R.string.pref_begin_week_key), "2");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
