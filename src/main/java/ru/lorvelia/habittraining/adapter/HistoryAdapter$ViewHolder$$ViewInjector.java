/*
 * Fills HistoryAdapter.ViewHolder from a row view: each of the four fields is looked up by its id
 * in source and cast to the field's type, and a missing id stops injection with an error naming
 * that field. reset nulls all four fields, so the holder no longer keeps the row's views.
 */
package ru.lorvelia.habittraining.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.lorvelia.habittraining.R;

public class HistoryAdapter$ViewHolder$$ViewInjector<T extends ru.lorvelia.habittraining.adapter.HistoryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_history_name_habit, "field 'habitText'");
    target.habitText = finder.castView(view, R.id.tv_history_name_habit, "field 'habitText'");
    view = finder.findRequiredView(source, R.id.history_tv_days, "field 'dayTrainingText'");
    target.dayTrainingText = finder.castView(view, R.id.history_tv_days, "field 'dayTrainingText'");
    view = finder.findRequiredView(source, R.id.history_tv_retries_values, "field 'retriesText'");
    target.retriesText = finder.castView(view, R.id.history_tv_retries_values, "field 'retriesText'");
    // removeBtn is cast to ImageButton, so the history_btn_remove view must be one.
    view = finder.findRequiredView(source, R.id.history_btn_remove, "field 'removeBtn'");
    target.removeBtn = finder.castView(view, R.id.history_btn_remove, "field 'removeBtn'");
  }

  @Override public void reset(T target) {
    target.habitText = null;
    target.dayTrainingText = null;
    target.retriesText = null;
    target.removeBtn = null;
  }
}
