package ru.lorvelia.habittraining;

import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.lorvelia.habittraining.adapter.HabitListAdapter;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.fragments.HistoryFragment;
import ru.lorvelia.habittraining.fragments.MainFragment;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.model.History;
import ru.lorvelia.habittraining.utils.SettingUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorvelia.habittraining.TestHabits.click;
import static ru.lorvelia.habittraining.TestHabits.row;

/**
 * Jobs 11 and 12: the history and the settings, opened from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {

    private static void history(String name, int days, int retries) throws Exception {
        History history = new History();
        history.setHabitName(name);
        history.setLearn_days(days);
        history.setRetries(retries);
        HelperFactory.getHelper().getHistroryDAO().create(history);
    }

    @Test
    public void historyListsRowsRemovesThemAndBackReturnsToTheList() throws Exception {
        history("Read", 23, 2);
        history("Run", 30, 0);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_history);
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) main.findViewById(R.id.list_view_history);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HistoryFragment);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Read", ((TextView) row(list, 0).findViewById(R.id.tv_history_name_habit)).getText().toString());
        assertEquals("23", ((TextView) row(list, 0).findViewById(R.id.history_tv_days)).getText().toString());
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.history_tv_retries_values)).getText().toString());

        click(row(list, 0).findViewById(R.id.history_btn_remove));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Run", HelperFactory.getHelper().getHistroryDAO().getAllHistory().get(0).getHabitName());
        click(row(list, 0).findViewById(R.id.history_btn_remove));
        assertNull(list.getAdapter());
        assertTrue(HelperFactory.getHelper().getHistroryDAO().getAllHistory().isEmpty());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }

    @Test
    public void settingsChangeWeekStartCompactRowsAndSound() throws Exception {
        Habit habit = TestHabits.create("Read", 21, true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().recreate().get();
        assertNotNull(settings.findViewById(R.id.toolbar_settings));
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.container_settings)).getChildCount());
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container_settings);

        ListPreference week = (ListPreference) screen.findPreference(settings.getString(R.string.pref_begin_week_key));
        assertEquals("Monday", week.getSummary().toString());
        week.setValue("4");
        assertEquals(settings.getResources().getStringArray(R.array.week_text)[3], week.getSummary().toString());
        ((CheckBoxPreference) screen.findPreference(SettingUtils.PREF_COMPACT_UI)).setChecked(true);
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putString(settings.getString(R.string.pref_sound_notif_key), sound.toString()).commit();
        assertEquals(sound, SettingUtils.getSound(settings));

        settings.finish();
        shadowOf(main).receiveResult(settingsIntent, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) main.findViewById(R.id.list_habit);
        assertNull(row(list, 0).findViewById(R.id.btn_row_edit));
        click(row(list, 0).findViewById(R.id.btn_row_good));
        assertTrue(HabitListAdapter.getEventToDay(HelperFactory.getHelper().getHabitDAO().queryForId(habit.getId())).isEvent());
        click(row(list, 0).findViewById(R.id.btn_row_calendar));
        CaldroidFragment calendar = (CaldroidFragment) main.getSupportFragmentManager().findFragmentByTag("CalendarDialog");
        assertEquals(4, calendar.getArguments().getInt("startDayOfWeek"));
    }
}
