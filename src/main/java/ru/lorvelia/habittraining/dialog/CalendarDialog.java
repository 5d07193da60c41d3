/*
 * Shows a Caldroid month calendar for one habit, with each recorded day painted in a "good" or
 * "bad" color. show() loads the habit, limits selectable dates to the range from its last edit
 * date to today, paints each event's date and opens the calendar. Tapping a date opens
 * ChangeCalendarAlertDialog with this object as its listener. Once the user picks a status,
 * onChangeSelected repaints that day, notifies the owning fragment through
 * OnChangeCalendarListener and refreshes the home-screen widget.
 */
package ru.lorvelia.habittraining.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.Event;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.widget.HabitWidget;

public class CalendarDialog implements ChangeCalendarAlertDialog.OnChangeCalendarAlertDialogListener, Serializable {

    private CaldroidFragment dialogCaldroid;
    private FragmentManager fm;
    private int habitId;
    private Context mContext;
    private Habit mHabit;
    /**
     * Set at the end of show() from the fragment. onChangeSelected uses it, so show() must have
     * run first.
     */
    private OnChangeCalendarListener mCallback;
    private Fragment mFragment;
    private int weekBegin;

    public interface OnChangeCalendarListener {
        void onChangeDataDB(boolean status);
    }

    /**
     * The alert dialog receives this CalendarDialog, so the chosen status comes back to
     * onChangeSelected.
     */
    private final CaldroidListener listener = new CaldroidListener() {
        @Override
        public void onSelectDate(Date date, View view) {
            ChangeCalendarAlertDialog changeCalendarAlertDialog = new ChangeCalendarAlertDialog();
            changeCalendarAlertDialog.setDateSelect(CalendarDialog.this,date, mHabit.getId());
            changeCalendarAlertDialog.show(fm, "ChangeCalendarAlertDialog");
        }
    };

    /**
     * Only stores the arguments; nothing is queried until show(). weekBegin is passed to Caldroid
     * as the first day of the week.
     */
    public CalendarDialog(Fragment fragment, FragmentManager fm, int habitId,int weekBegin) {
        this.habitId = habitId;
        this.mContext = fragment.getActivity();
        this.fm = fm;
        this.mFragment = fragment;
        this.weekBegin = weekBegin;
    }

    public void show() throws SQLException {

        Bundle bundle = new Bundle();
        bundle.putInt("startDayOfWeek",weekBegin);

        mHabit = HelperFactory.getHelper().getHabitDAO().queryForId(habitId);

        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(new Date());
        // Calendar.MONTH counts from 0, while Caldroid expects 1 to 12, hence the +1: January is 0
        // here and is passed as 1.
        int currentMonth = calCurrent.get(Calendar.MONTH) + 1;
        int currentYear = calCurrent.get(Calendar.YEAR);
        dialogCaldroid = CaldroidFragment.newInstance(mContext.getResources().getString(R.string.cal_title_text), currentMonth, currentYear);
        // Days before the habit's last edit date or after today cannot be selected.
        dialogCaldroid.setMinDate(mHabit.getLastEditDate());
        dialogCaldroid.setMaxDate(new Date());

        Collection<Event> eventCollection = mHabit.getEventList();
        for (Event event : eventCollection) {
            if (event.isEvent()) {
                dialogCaldroid.setBackgroundDrawableForDate(ContextCompat.getDrawable(mContext, R.color.btn_calendar_color_good), event.getDateEvent());
            } else {
                dialogCaldroid.setBackgroundDrawableForDate(ContextCompat.getDrawable(mContext, R.color.btn_calendar_color_bad), event.getDateEvent());
            }
        }

        // Added to the arguments newInstance set, so the title, month and year stay.
        dialogCaldroid.getArguments().putAll(bundle);
        dialogCaldroid.setCaldroidListener(listener);
        //Show
        dialogCaldroid.show(fm, "CalendarDialog");
        // CallBack
        try {
            // The fragment must implement OnChangeCalendarListener; otherwise a ClassCastException
            // is thrown after the calendar is already on screen.
            mCallback = (OnChangeCalendarListener) mFragment;
        } catch (Exception e) {
            throw new ClassCastException("must implement OnHeadlineSelectedListener");
        }

    }

    /**
     * Repaints only the chosen day instead of reloading all events. The database write has already
     * happened in the alert dialog's button handler.
     */
    @Override
    public void onChangeSelected(boolean flag, Date dateSelect) {
        //Refresh CalendarDialog
        if(flag)
            dialogCaldroid.setBackgroundDrawableForDate(ContextCompat.getDrawable(mContext, R.color.btn_calendar_color_good), dateSelect);
        else
            dialogCaldroid.setBackgroundDrawableForDate(ContextCompat.getDrawable(mContext, R.color.btn_calendar_color_bad), dateSelect);
        dialogCaldroid.refreshView();
        //Call back
        mCallback.onChangeDataDB(true);

        //Refresh Widget
        HabitWidget.updateWidget(mContext);
    }

    /**
     * Does nothing if show() never ran. Errors while dismissing are printed, not thrown.
     */
    public void close(){
        if(dialogCaldroid != null) {
            try {
                Dialog dialog = dialogCaldroid.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
