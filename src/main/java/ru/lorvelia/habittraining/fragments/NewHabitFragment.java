/*
 * Shows a form for creating a habit or editing a stored one and saves it through the habit DAO.
 * onCreateView reads the host activity's intent: with no "flag" extra it shows a blank form, and
 * with EDIT_HABIT it loads the habit named by "habitId" and switches OK to an update. On OK the
 * form becomes a new Habit, which is created or updated. The host activity is then told through
 * OnCloseNewHabitFragmentListener, the reminder alarm is set and the widget refreshed.
 */
package ru.lorvelia.habittraining.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.sql.SQLException;
import java.util.Date;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.alarm.Alarm;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.dialog.TimePinkerFragment;
import ru.lorvelia.habittraining.model.Habit;
import ru.lorvelia.habittraining.ui.IconChoseDialog;
import ru.lorvelia.habittraining.widget.HabitWidget;

public class NewHabitFragment extends Fragment implements IconChoseDialog.OnCallIconListener {

	@InjectView(R.id.et_habit) EditText habitEdit;
	@InjectView(R.id.et_motivation) EditText motivationEdit;
	@InjectView(R.id.number_day_count) NumberPicker numberPicker;
	@InjectView(R.id.cb_reminder) CheckBox reminderCheck;
	@InjectView(R.id.tv_reminder_text) TextView reminderText;
	@InjectView(R.id.btn_new_habit_ok) Button btnOk;
	@InjectView(R.id.btn_new_habit_cancel) Button btnCancel;
	@InjectView(R.id.btn_choose_icon) ImageButton iconButton;
	
	private static final String TAG = "NewHabitFragment.class";
	/**
	 * MainFragment uses these as request codes, and they are also the values passed to
	 * onCloseSelected. EDIT_HABIT is also the intent's 'flag' value.
	 */
	public static final int CREATE_HABIT = 1;
	public static final int EDIT_HABIT = 2;
	
	private Alarm alarm;
	/**
	 * Static, so every instance shares this icon name and it carries over from one form to the
	 * next. btnOkOnClick saves it as the habit's icon.
	 */
	private static String image = "ic_toggle_check_box";
	
	private Habit habit;
	/**
	 * Set only by a successful setDataEdit, and makes btnOkOnClick update instead of create.
	 */
	private boolean flag_edit = false;
	private Habit habitGetById;
	
	OnCloseNewHabitFragmentListener mCallback;
	
	public interface OnCloseNewHabitFragmentListener {
		public void onCloseSelected(int permission);
	}
	
	public NewHabitFragment () {
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_new_habit, container, false);
		ButterKnife.inject(this, rootView);
		
		alarm = new Alarm();
		
		int flag = getActivity().getIntent().getIntExtra("flag", -1);
		
		// -1 means no flag extra, giving a create form with 10 to 365 days, a start value of 21,
		// and the current image as the icon.
		if (flag == -1) {
			numberPicker.setMinValue(10);
			numberPicker.setMaxValue(365);
			numberPicker.setValue(21);
			
			int icon = getActivity().getResources().getIdentifier(image, "drawable", getActivity().getPackageName());
			iconButton.setImageResource(icon);
			iconButton.setTag(image);
		} else {
			if (flag == EDIT_HABIT) {
				setDataEdit();
			}
		}
		try {
			// A host activity that does not implement the interface makes the cast fail, and the
			// failure is rethrown as ClassCastException.
			mCallback = (OnCloseNewHabitFragmentListener) getActivity();
		} catch (Exception e) {
			throw new ClassCastException("must implement OnHeadlineSelectedListener");
		}
		
		return rootView;
	}

	private void setDataEdit() {
		int habitId = getActivity().getIntent().getIntExtra("habitId", -1);
		// A missing 'habitId' (-1) leaves the form as inflated and flag_edit false, so OK would
		// create a new habit.
		if (habitId != -1) {
			try {
				habitGetById = HelperFactory.getHelper().getHabitDAO().queryForId(habitId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// With no habit to edit, the form closes and nothing is stored.
			if (habitGetById == null) {
				getActivity().finish();
				return;
			}
			
			numberPicker.setMaxValue(365);
			numberPicker.setMinValue(10);
			numberPicker.setValue(habitGetById.getCountDays());
			
			habitEdit.setText(habitGetById.getHabitName());
			motivationEdit.setText(habitGetById.getMotivation());
			reminderCheck.setChecked(habitGetById.getReminderCheck());
			reminderText.setText(habitGetById.getReminderText());
			
			btnOk.setText(R.string.text_ok_update);
			int icon = getActivity().getResources().getIdentifier(habitGetById.getIcon(), "drawable", getActivity().getPackageName());
			iconButton.setImageResource(icon);
			iconButton.setTag(habitGetById.getIcon());
			// Copies the stored icon into image so saving keeps it unless another icon is chosen.
			image = habitGetById.getIcon();
			flag_edit = true;
		}
	}

	@OnClick(R.id.cb_reminder)
	public void reminderCheckOnClick(View view) {
		
		// Checking the box sets it back to unchecked and opens the time picker with the text view
		// and the box. Unchecking clears the reminder text.
		if (reminderCheck.isChecked()) {
			reminderCheck.setChecked(false);
			
			TimePinkerFragment reminderDialog = new TimePinkerFragment();
			reminderDialog.setReminderTextView(reminderText, reminderCheck);
			reminderDialog.show(getActivity().getSupportFragmentManager(), "timePicker");
		} else {
			reminderText.setText("");
		}

	}
	
	@OnClick(R.id.btn_choose_icon)
	public void btnIconChoseOnClick (View view) {
		IconChoseDialog dialog = new IconChoseDialog();
		// Makes this fragment the dialog's target; the fragment implements
		// IconChoseDialog.OnCallIconListener through onCallIcon.
		dialog.setTargetFragment(this, 0);
		
		dialog.show(getActivity().getSupportFragmentManager(), "iconChoseDialog");
	}
	
	@OnClick(R.id.btn_new_habit_ok)
	public void btnOkOnClick (View view) {
		
		if (validate()) {
			Habit habit = new Habit();
		
			habit.setHabitName(habitEdit.getText().toString());
			habit.setMotivation(motivationEdit.getText().toString());
			habit.setIcon(image);
			habit.setCountDays(numberPicker.getValue());
			habit.setReminderCheck(reminderCheck.isChecked());
			habit.setReminderText(reminderText.getText().toString());
			// A new habit gets the current date. An update replaces it with the stored date.
			habit.setLastEditDate(new Date());
		
			try {
				if (!flag_edit) {
					HelperFactory.getHelper().getHabitDAO().create(habit);
					mCallback.onCloseSelected(CREATE_HABIT);
					alarm.setAlarm(getActivity(), habit, false);
				} else {
					// Reusing the stored id makes update overwrite the existing row. Copying the
					// stored last-edit date leaves that value unchanged.
					habit.setLastEditDate(habitGetById.getLastEditDate());
					habit.setId(habitGetById.getId());
					HelperFactory.getHelper().getHabitDAO().update(habit);
					mCallback.onCloseSelected(EDIT_HABIT);
					alarm.setAlarm(getActivity(), habit, false);
				}

				Log.d(TAG, "Db record: " + habit.toString());
				HabitWidget.updateWidget(getActivity());
			} catch (SQLException e) {
				// When the DAO throws, the form stays open with a toast, and the callback, alarm
				// and widget refresh are all skipped.
				Log.d(TAG, "Db record failed: " + e.getLocalizedMessage());
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.toast_save_failed, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.toast_validator_message, Toast.LENGTH_LONG).show();
		}
	}
	
	private Boolean validate () {
		// The name must have at least two characters: "a" fails and "ab" passes, with spaces
		// counted.
		return (habitEdit.getText().toString().length() > 1)  ? true : false;
	}
	
	@OnClick(R.id.btn_new_habit_cancel)
	public void btnCancelOnClick (View view) {
		getActivity().finish();
	}
	
	public void changeIcon(int index) {
		Toast.makeText(getActivity(), "fsdf "+index, Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys follow the view ids, and onViewStateRestored reads the same keys back.
		outState.putString("et_habit", habitEdit.getText().toString());
		outState.putString("et_motivation", motivationEdit.getText().toString());
		outState.putBoolean("cb_reminder", reminderCheck.isChecked());
		outState.putString("tv_reminder_text", reminderText.getText().toString());
		outState.putInt("number_day_count", numberPicker.getValue());
		outState.putString("image", image);

	}


	@Override public void onViewStateRestored(Bundle savedInstanceState) {
		// Runs after onCreateView, so saved values replace those taken from the intent or the
		// stored habit.
		if (savedInstanceState != null) {
	    	habitEdit.setText(savedInstanceState.getString("et_habit"));
	    	motivationEdit.setText(savedInstanceState.getString("et_motivation"));
	    	reminderCheck.setChecked(savedInstanceState.getBoolean("cb_reminder"));
	    	reminderText.setText(savedInstanceState.getString("tv_reminder_text"));
	    	numberPicker.setValue(savedInstanceState.getInt("number_day_count"));
	    	image = savedInstanceState.getString("image");
		}
		super.onViewStateRestored(savedInstanceState);
	}


	@Override
	public void onCallIcon(int position) {
		// position indexes the icon_id array of drawable names; position 0 takes the first name.
		TypedArray iconArray = getResources().obtainTypedArray(R.array.icon_id);
		
		String iconStr = iconArray.getString(position);
		// Recycled right after reading, as TypedArray requires; the returned String does not
		// depend on the array.
		iconArray.recycle();
		
		int icon = getActivity().getResources().getIdentifier(iconStr, "drawable", getActivity().getPackageName());
		iconButton.setImageResource(icon);
		// Stored in image so the next save uses this icon.
		image = iconStr;
	}

}
