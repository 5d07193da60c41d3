/*
 * Binds the history list view from the inflated layout into HistoryFragment's listViewHistory
 * field. It clears that field again on reset.
 */
package ru.lorvelia.habittraining.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import ru.lorvelia.habittraining.R;

public class HistoryFragment$$ViewInjector<T extends HistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.list_view_history, "field 'listViewHistory'");
    target.listViewHistory = finder.castView(view, R.id.list_view_history, "field 'listViewHistory'");
  }

  @Override public void reset(T target) {
    target.listViewHistory = null;
  }
}
