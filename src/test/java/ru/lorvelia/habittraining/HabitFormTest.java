package ru.lorvelia.habittraining;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.fragments.NewHabitFragment;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.utils.ConvertTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorvelia.habittraining.TestHabits.click;
import static ru.lorvelia.habittraining.TestHabits.row;

/**
 * Jobs 2 to 5: the habit form opened from the list, to add, choose an icon, set a reminder, edit.
 */
@RunWith(RobolectricTestRunner.class)
public class HabitFormTest {

    private MainActivity main;
    private Intent formIntent;

    private NewHabitActivity openForm(int buttonId, int position) {
        main = Robolectric.setupActivity(MainActivity.class);
        click(position < 0 ? main.findViewById(buttonId) : row(list(), position).findViewById(buttonId));
        formIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NewHabitActivity.class, formIntent).setup().get();
    }

    private void pressOk(NewHabitActivity form) {
        click(form.findViewById(R.id.btn_new_habit_ok));
        assertTrue(form.isFinishing());
        shadowOf(main).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.list_habit);
    }

    private static void type(NewHabitActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static List<Habit> stored() throws Exception {
        return HelperFactory.getHelper().getHabitDAO().getAllHabit();
    }

    @Test
    public void addStoresTheHabitAndTheListShowsIt() throws Exception {
        NewHabitActivity form = openForm(R.id.fab, -1);
        assertEquals(form.getString(R.string.action_bar_add_habit), form.getSupportActionBar().getTitle());
        NumberPicker days = (NumberPicker) form.findViewById(R.id.number_day_count);
        assertEquals(21, days.getValue());
        assertEquals(10, days.getMinValue());
        assertEquals(365, days.getMaxValue());

        type(form, R.id.et_habit, "Read");
        type(form, R.id.et_motivation, "Learn more");
        days.setValue(30);
        pressOk(form);

        Habit habit = stored().get(0);
        assertEquals("Read", habit.getHabitName());
        assertEquals("Learn more", habit.getMotivation());
        assertEquals(30, habit.getCountDays());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Read", ((TextView) row(list(), 0).findViewById(R.id.tv_row_habit)).getText().toString());

        shadowOf(main).receiveResult(formIntent, NewHabitFragment.CREATE_HABIT, null);
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void aOneCharacterNameShowsTheToastAndStoresNothing() throws Exception {
        NewHabitActivity form = openForm(R.id.fab, -1);
        type(form, R.id.et_habit, "R");
        click(form.findViewById(R.id.btn_new_habit_ok));

        assertEquals(form.getString(R.string.toast_validator_message), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void chosenIconShowsOnTheButtonAndIsStored() throws Exception {
        NewHabitActivity form = openForm(R.id.fab, -1);
        click(form.findViewById(R.id.btn_choose_icon));
        DialogFragment chooser = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("iconChoseDialog");
        ListView icons = ((AlertDialog) chooser.getDialog()).getListView();
        assertEquals(form.getResources().getStringArray(R.array.icon_id).length, icons.getAdapter().getCount());
        icons.performItemClick(icons.getAdapter().getView(2, null, icons), 2, 2);
        ShadowLooper.idleMainLooper();

        ImageButton button = (ImageButton) form.findViewById(R.id.btn_choose_icon);
        assertEquals(R.drawable.ic_habit_run, shadowOf(button.getDrawable()).getCreatedFromResId());
        type(form, R.id.et_habit, "Run");
        pressOk(form);

        assertEquals("ic_habit_run", stored().get(0).getIcon());
        ImageView rowIcon = (ImageView) row(list(), 0).findViewById(R.id.row_icon);
        assertEquals(R.drawable.ic_habit_run, shadowOf(rowIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reminderTimeIsShownStoredAndArmedAndUncheckingClearsIt() throws Exception {
        NewHabitActivity form = openForm(R.id.fab, -1);
        CheckBox check = (CheckBox) form.findViewById(R.id.cb_reminder);
        TextView text = (TextView) form.findViewById(R.id.tv_reminder_text);
        click(check);
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("9:05", text.getText().toString());
        assertTrue(check.isChecked());

        click(check);
        assertEquals("", text.getText().toString());
        assertFalse(check.isChecked());

        click(check);
        picker = (TimePickerDialog) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.et_habit, "Stretch");
        pressOk(form);

        Habit habit = stored().get(0);
        assertTrue(habit.getReminderCheck());
        assertEquals("9:05", habit.getReminderText());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(TestHabits.reminder(habit.getId()).triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
    }

    @Test
    public void editFillsTheFormAndStoresChangesOnTheSameHabit() throws Exception {
        Habit old = TestHabits.create("Walk", 40, true, true);
        NewHabitActivity form = openForm(R.id.btn_row_edit, 0);
        assertEquals(2, formIntent.getIntExtra("flag", -1));
        assertEquals(form.getString(R.string.action_bar_edit_habit), form.getSupportActionBar().getTitle());
        assertEquals("Walk", ((EditText) form.findViewById(R.id.et_habit)).getText().toString());
        assertEquals(40, ((NumberPicker) form.findViewById(R.id.number_day_count)).getValue());
        assertEquals(form.getString(R.string.text_ok_update), ((TextView) form.findViewById(R.id.btn_new_habit_ok)).getText().toString());

        type(form, R.id.et_habit, "Walk far");
        pressOk(form);

        List<Habit> habits = stored();
        assertEquals(1, habits.size());
        assertEquals(old.getId(), habits.get(0).getId());
        assertEquals("Walk far", habits.get(0).getHabitName());
        assertEquals(2, habits.get(0).getEventList().size());
        assertEquals("Walk far", ((TextView) row(list(), 0).findViewById(R.id.tv_row_habit)).getText().toString());
    }

    @Test
    public void timesAreWrittenAsHourColonMinutesAndReadBack() {
        assertEquals("9:05", ConvertTime.convertToString(9, 5));
        assertEquals("14:30", ConvertTime.convertToString(14, 30));
        assertEquals("0:05", ConvertTime.convertToString(0, 5));
        Calendar calendar = ConvertTime.convertToCalendar("14:30");
        assertEquals(14, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, calendar.get(Calendar.MINUTE));
    }
}
