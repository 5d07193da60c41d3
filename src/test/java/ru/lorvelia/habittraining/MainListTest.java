package ru.lorvelia.habittraining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.lorvelia.habittraining.adapter.HabitListAdapter;
import ru.lorvelia.habittraining.alarm.Alarm;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.db.UtilsDB;
import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.model.History;
import ru.lorvelia.habittraining.model.Statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.lorvelia.habittraining.TestHabits.click;
import static ru.lorvelia.habittraining.TestHabits.create;
import static ru.lorvelia.habittraining.TestHabits.daysAgo;
import static ru.lorvelia.habittraining.TestHabits.reminder;
import static ru.lorvelia.habittraining.TestHabits.row;

/**
 * Jobs 6 to 10: the list's rows delete, mark today, open the calendar, finish and reorder habits.
 */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    private MainActivity main;

    @Before
    public void clearDialogs() {
        ShadowAlertDialog.reset();
    }

    private ListView open() {
        main = Robolectric.setupActivity(MainActivity.class);
        return (ListView) main.findViewById(R.id.list_habit);
    }

    private static Habit load(int id) throws Exception {
        return HelperFactory.getHelper().getHabitDAO().queryForId(id);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Habit) list.getAdapter().getItem(i)).getHabitName());
        }
        return names;
    }

    private static Habit withReminder(Habit habit, String time) throws Exception {
        habit.setReminderCheck(true);
        habit.setReminderText(time);
        HelperFactory.getHelper().getHabitDAO().update(habit);
        new Alarm().setAlarm(org.robolectric.RuntimeEnvironment.getApplication(), habit, false);
        return habit;
    }

    @Test
    public void removeAsksThenDeletesHabitEventsAndAlarm() throws Exception {
        Habit keep = create("Keep", 21, true);
        Habit gone = withReminder(create("Gone", 21, true, false), "7:30");
        assertNotNull(reminder(gone.getId()));
        ListView list = open();

        click(row(list, 1).findViewById(R.id.btn_row_remove));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_remove_habit), org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, list.getAdapter().getCount());

        click(row(list, 1).findViewById(R.id.btn_row_remove));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(load(gone.getId()));
        assertEquals(1, HelperFactory.getHelper().getEventDAO().getAllEvent().size());
        assertNull(reminder(gone.getId()));
        assertEquals(1, list.getAdapter().getCount());

        click(row(list, 0).findViewById(R.id.btn_row_remove));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(load(keep.getId()));
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    @Test
    public void thumbsMarkTodayOnceAndTheOtherThumbChangesIt() throws Exception {
        Habit habit = create("Swim", 21, true, true);
        ListView list = open();

        click(row(list, 0).findViewById(R.id.btn_row_good));
        Event today = HabitListAdapter.getEventToDay(load(habit.getId()));
        assertTrue(today.isEvent());
        assertFalse(row(list, 0).findViewById(R.id.btn_row_good).isEnabled());
        assertTrue(row(list, 0).findViewById(R.id.btn_row_bad).isEnabled());
        assertEquals(3, new Statistic(load(habit.getId())).getProgress_day());

        click(row(list, 0).findViewById(R.id.btn_row_bad));
        assertEquals(3, load(habit.getId()).getEventList().size());
        assertFalse(HabitListAdapter.getEventToDay(load(habit.getId())).isEvent());
        assertFalse(row(list, 0).findViewById(R.id.btn_row_bad).isEnabled());
        assertTrue(row(list, 0).findViewById(R.id.btn_row_good).isEnabled());
        assertEquals(0, new Statistic(load(habit.getId())).getProgress_day());

        Habit stored = load(habit.getId());
        stored.removeEvent(HabitListAdapter.getEventToDay(stored));
        assertNull(HabitListAdapter.getEventToDay(load(habit.getId())));
        assertEquals(2, load(habit.getId()).getEventList().size());
    }

    @Test
    public void calendarStartsOnTheSetWeekDayColoursEventsAndStoresAChosenDay() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("begin_week", "4").commit();
        Habit habit = create("Draw", 21, true, false, true);
        ListView list = open();

        click(row(list, 0).findViewById(R.id.btn_row_calendar));
        CaldroidFragment calendar = (CaldroidFragment) main.getSupportFragmentManager().findFragmentByTag("CalendarDialog");
        assertEquals(4, calendar.getArguments().getInt("startDayOfWeek"));
        assertEquals(main.getString(R.string.cal_title_text), calendar.getArguments().getString("dialogTitle"));
        assertEquals(ContextCompat.getColor(main, R.color.btn_calendar_color_bad),
                ((ColorDrawable) calendar.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(daysAgo(2)))).getColor());
        assertEquals(3, calendar.getBackgroundForDateTimeMap().size());

        calendar.getCaldroidListener().onSelectDate(daysAgo(2), null);
        ShadowLooper.idleMainLooper();
        DialogFragment change = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ChangeCalendarAlertDialog");
        click(((AlertDialog) change.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(3, load(habit.getId()).getEventList().size());
        assertEquals(3, new Statistic(load(habit.getId())).getProgress_day());
        assertEquals(ContextCompat.getColor(main, R.color.btn_calendar_color_good),
                ((ColorDrawable) calendar.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(daysAgo(2)))).getColor());
        assertEquals(3, ((Habit) list.getAdapter().getItem(0)).getEventList().size());
    }

    @Test
    public void reachingTheDaysMakesOneHistoryRowAndCongratulates() throws Exception {
        Habit habit = create("Learn", 10, false, true, true, true, true, true, true, true, true, true);
        ListView list = open();
        create("Other", 21);

        click(row(list, 0).findViewById(R.id.btn_row_good));
        ShadowLooper.idleMainLooper();
        list.requestLayout();
        ShadowLooper.idleMainLooper();

        List<History> history = HelperFactory.getHelper().getHistroryDAO().getAllHistory();
        assertEquals(1, history.size());
        assertEquals("Learn", history.get(0).getHabitName());
        assertEquals(11, history.get(0).getLearn_days());
        assertEquals(1, history.get(0).getRetries());
        assertNull(load(habit.getId()));

        DialogFragment congratulation = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CongratulationDialog");
        click(congratulation.getDialog().findViewById(R.id.congrat_dialog_button));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Other", names(list).get(0));
        assertEquals(1, HelperFactory.getHelper().getHistroryDAO().getAllHistory().size());
    }

    @Test
    public void draggedRowKeepsItsPlaceEventsAndReminder() throws Exception {
        Habit a = withReminder(create("A habit", 21, true), "6:00");
        create("B habit", 21, true, true);
        create("C habit", 21);
        ListView list = open();

        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(list)).drop(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("[B habit, C habit, A habit]", names(list).toString());
        click(row(list, 2).findViewById(R.id.btn_row_good));

        list = open();
        assertEquals("[B habit, C habit, A habit]", names(list).toString());
        Habit moved = (Habit) list.getAdapter().getItem(2);
        assertEquals(2, moved.getEventList().size());
        assertEquals(2, ((Habit) list.getAdapter().getItem(0)).getEventList().size());
        assertNotNull(reminder(moved.getId()));
        if (moved.getId() != a.getId()) {
            assertNull(reminder(a.getId()));
        }
        assertEquals(4, HelperFactory.getHelper().getEventDAO().getAllEvent().size());
    }

    @Test
    public void streakResetsOnAMissedDayAndRetriesCountIt() throws Exception {
        Statistic statistic = new Statistic(create("S", 21, true, true, false, true));
        assertEquals(1, statistic.getProgress_day());
        assertEquals(1, statistic.getRetries());
        assertEquals(4, statistic.getLearnDays());
        assertEquals(21, statistic.getCount_day());
        Statistic none = new Statistic(create("N", 21));
        assertEquals(0, none.getProgress_day());
    }

    @Test
    public void dayMatchingUpdatesThatDayOrAddsANewOne() throws Exception {
        Habit habit = create("M", 21, true, true);
        Calendar lateYesterday = Calendar.getInstance();
        lateYesterday.setTime(daysAgo(1));
        lateYesterday.set(Calendar.HOUR_OF_DAY, 23);
        lateYesterday.set(Calendar.MINUTE, 59);
        UtilsDB.writeEventDoneDB(habit.getId(), lateYesterday.getTime(), false);
        assertEquals(2, load(habit.getId()).getEventList().size());
        assertEquals(1, new Statistic(load(habit.getId())).getRetries());

        UtilsDB.writeEventDoneDB(habit.getId(), daysAgo(3), true);
        assertEquals(3, load(habit.getId()).getEventList().size());
    }

    @Test
    public void eventOfTodayIsFoundOnlyForToday() throws Exception {
        assertNull(HabitListAdapter.getEventToDay(null));
        assertNull(HabitListAdapter.getEventToDay(create("E", 21)));
        Habit habit = create("T", 21, false, true);
        assertNull(HabitListAdapter.getEventToDay(habit));
        habit.addEvent(new Event(true, new Date()));
        Event today = HabitListAdapter.getEventToDay(load(habit.getId()));
        assertTrue(today.isEvent());
        assertEquals(CalendarHelper.convertDateToDateTime(new Date()), CalendarHelper.convertDateToDateTime(today.getDateEvent()));
    }
}
