package ru.lorvelia.habittraining.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import ru.lorvelia.habittraining.utils.ConvertTime;

/**
 * Time picker for a habit's reminder. A time set is written into the reminder text as "9:05" and
 * checks the reminder box.
 */
public class TimePinkerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private TextView reminderText;
    private CheckBox reminderCheck;

    /**
     * Must be called before show(), since onTimeSet writes into these views.
     */
    public void setReminderTextView(TextView textView, CheckBox checkBox) {
        reminderText = textView;
        reminderCheck = checkBox;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        reminderText.setText(ConvertTime.convertToString(hourOfDay, minute));
        reminderCheck.setChecked(true);
    }
}
