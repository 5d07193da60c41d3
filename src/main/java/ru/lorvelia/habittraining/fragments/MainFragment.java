/*
 * Shows the user's habits in a reorderable list and reacts to each row's buttons. onCreateView
 * binds the views and fills a HabitListAdapter from the habit DAO. Row actions arrive through
 * onCallRowButton, which opens the edit screen or a dialog, or reloads the list. Results from the
 * edit screen and the congratulation dialog come back through onActivityResult and onCallButtonOk,
 * which rebuild the adapter.
 */
package ru.lorvelia.habittraining.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melnykov.fab.FloatingActionButton;
import com.mobeta.android.dslv.DragSortListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelia.habittraining.NewHabitActivity;
import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.adapter.HabitListAdapter;
import ru.lorvelia.habittraining.alarm.AlarmReceiver;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.db.UtilsDB;
import ru.lorvelia.habittraining.dialog.CalendarDialog;
import ru.lorvelia.habittraining.dialog.CongratulationDialog;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.widget.HabitWidget;

public class MainFragment extends Fragment implements
		HabitListAdapter.OnCallRowListener,
		CalendarDialog.OnChangeCalendarListener,
		CongratulationDialog.OnCallCongratulationDialogLisner {

	@InjectView(R.id.fab) FloatingActionButton fab;
	@InjectView(R.id.list_habit) DragSortListView listView;
	
 	private static final String TAG = "MainFragment.java";
 	/**
 	 * Replaced only when a reload returns at least one habit. An empty reload keeps the previous
 	 * adapter, or null.
 	 */
 	private HabitListAdapter adapter;

 	/**
 	 * Kept so closeCalendar can close the open calendar on pause or before the congratulation
 	 * dialog.
 	 */
 	private CalendarDialog	calendarDialog;

 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_main, container, false);
		ButterKnife.inject(this, rootView);
		setDataToAdapter();
		fab.attachToListView(listView);
		rootView.setTag("MainFragment");

		return rootView;
	}
	
	private void setDataToAdapter () {
		List<Habit> habitList = getHabitsList();
		
		// A null list from a failed query or an empty list leaves the list view as it is. Drop
		// handling and single-choice mode are set again on every non-empty reload.
		if (habitList != null && habitList.size() > 0) {
			adapter = new HabitListAdapter();
			
			adapter.setListHabit(this, habitList);
			listView.setAdapter(adapter);
			
			listView.setDropListener(onDrop);
			listView.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
		}
	}
	
	/**
	 * Moves the dragged row; HabitListAdapter.insert stores the new order, so a reload keeps it.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				// The item is read before removal so the same habit is reinserted. For example,
				// dragging from 1 to 3 removes position 1, then inserts that habit at position 3
				// of the shortened list.
				Habit item = (Habit) adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
				
				// Moves the checked mark with the row, so in single-choice mode the selected habit
				// stays selected.
				listView.moveCheckState(from, to);
				Log.d("DSLV", "Selected item is " + listView.getCheckedItemPosition());
			}
		}
	};
	
	
	/**
	 * Returns the DAO's full list, or null when the query throws SQLException.
	 */
	private List<Habit> getHabitsList () {
		List<Habit> habitList = new ArrayList<Habit>();
		try {
			habitList = HelperFactory.getHelper().getHabitDAO().getAllHabit();
		} catch (SQLException e) {
			e.printStackTrace();
			habitList = null;
		}
		return habitList;
	}


	@OnClick(R.id.fab)
	public void fabOnClick(View view) {
		Log.d(TAG, "Fab onClick before");
		
		Intent intent = new Intent(getActivity(), NewHabitActivity.class);			
		// No 'flag' extra is sent, so NewHabitFragment reads -1 and shows a blank create form.
		startActivityForResult(intent, NewHabitFragment.CREATE_HABIT);
		
		Log.d(TAG, "Fab onClick after");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, matching it against CREATE_HABIT and EDIT_HABIT. The list
		// is rebuilt only when the returned intent also carries the matching success extra set to
		// true.
		switch (resultCode) {
		
		case NewHabitFragment.CREATE_HABIT:
			if (data != null) {
				if (data.getBooleanExtra("create_habit_ok", false)) {
					setDataToAdapter();
				}
			}
			break;

		case NewHabitFragment.EDIT_HABIT:
			if (data != null) {
				if (data.getBooleanExtra("update_habit_ok", false)) {
					setDataToAdapter();
				}
			}
			break;
		}
	}
	
	@Override
	public void onCallRowButton(int buttonId, Habit habit) {
		switch (buttonId) {
		case HabitListAdapter.CLICK_REMOVE:
			showRemoveAlertDialog(habit);
			break;
		case HabitListAdapter.CLICK_EDIT:
			// The EDIT_HABIT flag and 'habitId' extras make NewHabitFragment load this habit into
			// the form and save it by update.
			Intent intent = new Intent(getActivity(), NewHabitActivity.class);			
			intent.putExtra("flag", NewHabitFragment.EDIT_HABIT );
			intent.putExtra("habitId", habit.getId());
			startActivityForResult(intent, NewHabitFragment.EDIT_HABIT);
			break;
		case HabitListAdapter.CLICK_CALENDAR:
			createCaldroidCalendar(habit.getId());
			break;
		case HabitListAdapter.CLICK_GOOD:
			// Good and bad marks re-read all habits into the existing adapter, then refresh the
			// home screen widget.
			adapter.setListHabit(this, getHabitsList());
			HabitWidget.updateWidget(getActivity());
			break;
		case HabitListAdapter.CLICK_BAD:
			adapter.setListHabit(this, getHabitsList());
			HabitWidget.updateWidget(getActivity());
			break;
		case HabitListAdapter.CLICK_UPDATE:
			//update main screen
			onChangeDataDB(true);
			HabitWidget.updateWidget(getActivity());
			break;

		case HabitListAdapter.CLICK_CONGRATULATION:

			//open congratulation dialog
			closeCalendar();
			CongratulationDialog congratulationDialog = new CongratulationDialog();
			// The dialog gets this fragment, which implements its listener and rebuilds the list
			// in onCallButtonOk.
			congratulationDialog.setmFragment(MainFragment.this);
			congratulationDialog.show(getFragmentManager(),"CongratulationDialog");
			HabitWidget.updateWidget(getActivity());

			break;

		default:
			break;
		}
	}

	private void showRemoveAlertDialog (final Habit habit) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.title_alert_dialog);
		builder.setMessage(R.string.msg_remove_habit);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, 
		  new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		    
			// Removes the habit through UtilsDB, then cancels the alarm kept under the habit's id.
			UtilsDB.removeHabitFull(habit);
			AlarmReceiver alarmReceiver = new AlarmReceiver();
			alarmReceiver.cancelAlarmFromId(getActivity(), habit.getId());
			// Cleared first because setDataToAdapter sets no adapter for an empty list, so after
			// removing the last habit its row would stay visible.
			listView.setAdapter(null);
			HabitWidget.updateWidget(getActivity());
			setDataToAdapter();
		   }

		  });

		builder.setNegativeButton(R.string.text_cancel,
		  new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		   }
		  });
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChangeDataDB (boolean flag) {
		List<Habit> habitList = getHabitsList();
		
		if (habitList != null) {
			adapter.setListHabit(habitList);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			listView.refreshDrawableState();
		}
	}
	
	
	private void createCaldroidCalendar(int habitId) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// 'begin_week' is stored as text with default "2" and parsed, so a non-numeric stored
		// value throws NumberFormatException.
		String weekBegin = sharedPref.getString("begin_week", "2");
		int weekBeginToInt = Integer.parseInt(weekBegin);

		calendarDialog = new CalendarDialog(this, getFragmentManager(), habitId, weekBeginToInt);
		
		try {
			calendarDialog.show();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private void closeCalendar () {
		if (calendarDialog != null) {
			calendarDialog.close();
			calendarDialog = null;
		}
	}
	
	@Override
	public void onPause() {
		closeCalendar();
		super.onPause();
	}

	@Override
	public void onCallButtonOk() {
		// Same clear-then-reload as removal, so an empty result clears the screen.
		listView.setAdapter(null);
		setDataToAdapter();

	}


}
