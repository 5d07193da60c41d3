/*
 * Binds the new-habit form's two text fields, the day-count picker, the reminder box and reminder
 * text, and the three buttons into NewHabitFragment. Clicks on the reminder box and on the OK,
 * cancel and icon buttons go to that fragment's handlers. Each view is required, so a layout
 * missing any of these ids fails injection rather than leaving a null field. reset nulls all eight
 * fields.
 */
package ru.lorvelia.habittraining.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.lorvelia.habittraining.R;

public class NewHabitFragment$$ViewInjector<T extends NewHabitFragment> implements ButterKnife.Injector<T> {
  /**
   * Views are looked up in source, the root view passed to ButterKnife.inject, and cast to each
   * field's declared type. A layout widget of the wrong type fails at castView with the field's
   * description.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_habit, "field 'habitEdit'");
    target.habitEdit = finder.castView(view, R.id.et_habit, "field 'habitEdit'");
    view = finder.findRequiredView(source, R.id.et_motivation, "field 'motivationEdit'");
    target.motivationEdit = finder.castView(view, R.id.et_motivation, "field 'motivationEdit'");
    view = finder.findRequiredView(source, R.id.number_day_count, "field 'numberPicker'");
    target.numberPicker = finder.castView(view, R.id.number_day_count, "field 'numberPicker'");
    view = finder.findRequiredView(source, R.id.cb_reminder, "field 'reminderCheck' and method 'reminderCheckOnClick'");
    target.reminderCheck = finder.castView(view, R.id.cb_reminder, "field 'reminderCheck'");
    // A CheckBox toggles itself before its click listener runs, so reminderCheckOnClick sees the new
    // checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reminderCheckOnClick(p0);
      }
    });
    // reminderText gets no click handler; it is bound only so the fragment and the time picker can
    // read and write it.
    view = finder.findRequiredView(source, R.id.tv_reminder_text, "field 'reminderText'");
    target.reminderText = finder.castView(view, R.id.tv_reminder_text, "field 'reminderText'");
    view = finder.findRequiredView(source, R.id.btn_new_habit_ok, "field 'btnOk' and method 'btnOkOnClick'");
    target.btnOk = finder.castView(view, R.id.btn_new_habit_ok, "field 'btnOk'");
    // Debouncing drops rapid repeat clicks, so a double tap on OK does not save the habit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOkOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_new_habit_cancel, "field 'btnCancel' and method 'btnCancelOnClick'");
    target.btnCancel = finder.castView(view, R.id.btn_new_habit_cancel, "field 'btnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCancelOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_choose_icon, "field 'iconButton' and method 'btnIconChoseOnClick'");
    target.iconButton = finder.castView(view, R.id.btn_choose_icon, "field 'iconButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnIconChoseOnClick(p0);
      }
    });
  }

  /**
   * Nulls every field set by inject, so the fragment keeps no reference to the old view hierarchy.
   */
  @Override public void reset(T target) {
    target.habitEdit = null;
    target.motivationEdit = null;
    target.numberPicker = null;
    target.reminderCheck = null;
    target.reminderText = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.iconButton = null;
  }
}
