/*
 * Asks whether the habit was done on one chosen day. Each button writes the status through
 * UtilsDB.writeEventDoneDB and then reports it to the CalendarDialog given in setDateSelect, which
 * repaints that day. The write comes before the callback, so the listener reacts to data that is
 * already stored.
 */
package ru.lorvelia.habittraining.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.db.UtilsDB;

public class ChangeCalendarAlertDialog extends DialogFragment {

    private Date dateSelect;
    private int habitId;
    private AlertDialog.Builder builder;
    private OnChangeCalendarAlertDialogListener mCallback;


    public interface OnChangeCalendarAlertDialogListener {
        void onChangeSelected(boolean flag,Date dateSelect);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dlg;

        // After a restore, the fields set by setDateSelect are empty on the new instance. So
        // instead of building the question without a date, it dismisses itself and returns a plain
        // placeholder dialog.
        if (savedInstanceState != null) {
            super.dismiss();
            // Return a simple unused dialog when restored from a saved state
            dlg = new Dialog(getActivity());
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            final String strDateSelect = sdf.format(dateSelect);
            builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.cal_alert_change_title);

            // The date is shown as dd-MM-yyyy and appended directly to the message text.
            builder.setMessage(getResources().getString(R.string.cal_alert_change_status_day) + strDateSelect);

            builder.setPositiveButton(getResources().getString(R.string.cal_alert_btn_done), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    UtilsDB.writeEventDoneDB(habitId,dateSelect,true);
                    mCallback.onChangeSelected(true,dateSelect);
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cal_alert_btn_not_done), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    UtilsDB.writeEventDoneDB(habitId,dateSelect,false);
                    mCallback.onChangeSelected(false,dateSelect);
                }
            });

            dlg = builder.create();
        }
        return dlg;
    }

    /**
     * Must be called before show(), because onCreateDialog and both buttons use these fields.
     * CalendarDialog implements the listener.
     */
    public void setDateSelect(CalendarDialog cd, Date dateSelect, int habitId){
        this.dateSelect = dateSelect;
        this.habitId = habitId;
        mCallback = cd;
    }
}
